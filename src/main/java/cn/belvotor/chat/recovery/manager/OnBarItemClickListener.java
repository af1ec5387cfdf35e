/*
 * Callback taking a selected bar item from the justbar library and an int.
 */
package cn.belvotor.chat.recovery.manager;

import com.irozon.justbar.BarItem;

public interface OnBarItemClickListener {
    void onBarItemSelected(BarItem barItem, int i);
}
