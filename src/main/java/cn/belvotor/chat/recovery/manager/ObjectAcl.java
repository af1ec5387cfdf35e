package cn.belvotor.chat.recovery.manager;

/**
 * OSS object access rights.
 */
public class ObjectAcl {
    public static final String PUBLIC_READ = "public-read";
}
