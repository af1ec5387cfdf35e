package cn.belvotor.chat.recovery.manager;

import android.view.View;

/**
 * Click of the "back home" button of UrgentDialog.
 */
public interface BackHomeListener extends View.OnClickListener {
}
