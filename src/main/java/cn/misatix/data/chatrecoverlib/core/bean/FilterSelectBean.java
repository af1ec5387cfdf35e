/*
 * A serializable holder for one choice in a filter list: display text, a sub text, a selected flag
 * and an integer id.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * One choice of a single-select filter list.
 */
public class FilterSelectBean implements java.io.Serializable {
    public String text;
    public String text_sub;
    public boolean selected;
    /**
     * Gives the choice an id that does not depend on its display text; it is 0 unless it is set.
     */
    public int filterId;

    /**
     * Leaves both strings null, selected false and filterId 0.
     */
    public FilterSelectBean() {
    }

    /**
     * Sets all four fields in one step.
     */
    public FilterSelectBean(String text, String text_sub, boolean selected, int filterId) {
        this.text = text;
        this.text_sub = text_sub;
        this.selected = selected;
        this.filterId = filterId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_sub() {
        return text_sub;
    }

    public void setText_sub(String text_sub) {
        this.text_sub = text_sub;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }
}
