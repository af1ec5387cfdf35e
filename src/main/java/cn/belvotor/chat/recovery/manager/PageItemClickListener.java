package cn.belvotor.chat.recovery.manager;

import android.view.View;

/**
 * Told which page of the pager container was tapped.
 */
public interface PageItemClickListener {
    void onItemClick(View page, int position);
}
