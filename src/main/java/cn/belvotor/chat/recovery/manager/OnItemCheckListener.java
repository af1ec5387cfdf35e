package cn.belvotor.chat.recovery.manager;

/**
 * Told the adapter position of a row whose check box changed.
 */
public interface OnItemCheckListener {
    void onItemCheck(int position);
}
