package cn.belvotor.chat.recovery.manager;

/**
 * Style variant of the engineer-order screens: 1 and 2 pick the alternative layouts, 0 the
 * default. Nothing in this app configures another variant, so it is the default.
 */
public class AppModeUtil {
    public static int getMode() {
        return 0;
    }
}
