package cn.belvotor.chat.recovery.manager;

/**
 * What the album does with a result: the picked files, or the reason it was cancelled.
 */
public interface AlbumAction<T> {
    void onAction(T result);
}
