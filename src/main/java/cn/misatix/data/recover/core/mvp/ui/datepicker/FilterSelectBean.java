package cn.misatix.data.recover.core.mvp.ui.datepicker;

import java.io.Serializable;

/**
 * One option of a filter popup: its label, sub label, whether it is checked and its id.
 */
public class FilterSelectBean implements Serializable {
    private String text;
    private String text_sub;
    private boolean selected;
    private int filterId;

    public FilterSelectBean(String text, String text_sub, boolean selected, int filterId) {
        this.text = text;
        this.text_sub = text_sub;
        this.selected = selected;
        this.filterId = filterId;
    }

    public String getText() {
        return text;
    }

    public String getText_sub() {
        return text_sub;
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
}
