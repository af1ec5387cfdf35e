package cn.belvotor.chat.recovery.manager;

import android.widget.CheckBox;

/**
 * The voice screens' row listener: a row's check box change counts as the item being checked.
 */
public abstract class AudioItemListener implements ItemCheckListener {

    @Override
    public void onCheckedChanged(AudioV2Bean item, boolean isChecked, CheckBox checkBox) {
        onItemChecked(item, isChecked, checkBox);
    }

    @Override
    public void onItemChecked(AudioV2Bean item, boolean isChecked, CheckBox checkBox) {
    }
}
