package cn.belvotor.chat.recovery.manager;

import android.widget.CheckBox;

/**
 * A voice row listener that is also told when an item is checked in a group (AudioGroupAdapter).
 */
public interface ItemCheckListener extends OnAudioItemListener {
    void onItemChecked(AudioV2Bean item, boolean isChecked, CheckBox checkBox);
}
