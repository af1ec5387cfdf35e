// Stand-in for the swipe-back library's listener (not served here): told of edge touches, scroll progress and closing.
package cn.belvotor.chat.recovery.manager;

public interface SwipeListener {
    void onScroll(float percent, int offset);

    void onEdgeTouch();

    void onScrollToClose();
}
