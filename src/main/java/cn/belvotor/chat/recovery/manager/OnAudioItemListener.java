package cn.belvotor.chat.recovery.manager;

import android.widget.CheckBox;

/**
 * Taps on one row of the voice list (AudioV2Adapter).
 */
public interface OnAudioItemListener {
    void onCheckedChanged(AudioV2Bean item, boolean isChecked, CheckBox checkBox);

    void onRenameClick(AudioV2Bean item);

    void onOnlyWatchClick(AudioV2Bean item);

    void onShareClick(AudioV2Bean item);

    void onItemClick(AudioV2Bean item);
}
