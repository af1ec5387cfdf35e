package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;

/**
 * Tells a filter popup which option of its list was picked.
 */
public interface SelectDelegate {
    void onItemSelected(FilterSelectBean item, int position);

    boolean isMultiSelect();
}
