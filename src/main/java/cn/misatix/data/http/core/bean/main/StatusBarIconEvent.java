package cn.misatix.data.http.core.bean.main;

/**
 * Posted on RxBus to switch the status bar icons between white and dark.
 */
public class StatusBarIconEvent {
    private boolean white;

    public StatusBarIconEvent(boolean white) {
        this.white = white;
    }

    public boolean isWhite() {
        return white;
    }
}
