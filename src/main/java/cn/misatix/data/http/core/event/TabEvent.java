package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus to switch the main screen to a tab.
 */
public class TabEvent {
    private int tab;

    public TabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
