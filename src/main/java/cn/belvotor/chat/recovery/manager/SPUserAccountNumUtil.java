package cn.belvotor.chat.recovery.manager;

/**
 * The stored account counts (free recoveries and the like), as the flat presenters name them.
 */
public class SPUserAccountNumUtil extends cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil {
}
