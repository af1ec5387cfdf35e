package cn.belvotor.chat.recovery.manager;

/**
 * One need the user can tick on the engineer filter screen.
 */
public class FilterItem {
    private String name;
    private boolean selected;

    public FilterItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
