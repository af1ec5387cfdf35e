package cn.belvotor.chat.recovery.manager;

/**
 * Holds the album configuration set at start-up.
 */
public class AlbumConfigurer {
    public static AlbumBuilder config;

    public static void init(AlbumBuilder albumConfig) {
        config = albumConfig;
    }
}
