/*
 * Callback pair: whether filtering is enabled, and which filter was picked at which position.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.chatrecoverlib.core.bean.FilterSelectBean;

public interface FilterSelectListener {
    boolean isFilterEnabled();

    void onFilterSelected(FilterSelectBean filter, int position);
}
