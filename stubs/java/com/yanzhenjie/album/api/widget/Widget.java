// Stand-in for Album (com.yanzhenjie:album, needs the old support libraries, not usable here): the colours an album screen is drawn in.
package com.yanzhenjie.album.api.widget;

import android.content.res.ColorStateList;

public class Widget {
    private final int uiStyle;
    private final int statusBarColor;
    private final int toolBarColor;
    private final int navigationBarColor;
    private final ButtonStyle buttonStyle;

    /** uiStyle 1 is a light screen (dark icons and text). */
    public Widget(int uiStyle, int statusBarColor, int toolBarColor, int navigationBarColor, ButtonStyle buttonStyle) {
        this.uiStyle = uiStyle;
        this.statusBarColor = statusBarColor;
        this.toolBarColor = toolBarColor;
        this.navigationBarColor = navigationBarColor;
        this.buttonStyle = buttonStyle;
    }

    /** The UI style. */
    public int getUiStyle() {
        return uiStyle;
    }

    /** The status bar colour. */
    public int getStatusBarColor() {
        return statusBarColor;
    }

    /** The toolbar colour. */
    public int getToolBarColor() {
        return toolBarColor;
    }

    /** The navigation bar colour. */
    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    /** The style of the screen's buttons. */
    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public static class ButtonStyle {
        private final int uiStyle;
        private final ColorStateList buttonColor;

        /** uiStyle 1 is a light button (dark icon and text). */
        public ButtonStyle(int uiStyle, ColorStateList buttonColor) {
            this.uiStyle = uiStyle;
            this.buttonColor = buttonColor;
        }

        /** The UI style. */
        public int getUiStyle() {
            return uiStyle;
        }

        /** The button's background colours. */
        public ColorStateList getButtonSelector() {
            return buttonColor;
        }
    }
}
