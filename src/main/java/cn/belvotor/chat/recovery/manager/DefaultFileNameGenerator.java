package cn.belvotor.chat.recovery.manager;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Names cache files by the hash code of the image uri.
 */
public class DefaultFileNameGenerator extends HashCodeFileNameGenerator {
}
