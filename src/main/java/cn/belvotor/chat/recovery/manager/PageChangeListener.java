/*
 * Callbacks for page start, end and error, and for paging scroll state, scroll offset and
 * selection changes.
 */
package cn.belvotor.chat.recovery.manager;

public interface PageChangeListener {
    void onPageStart();
    void onPageEnd();
    void onPageError();
    void onPageScrollStateChanged(int state);
    //参数（当前的页面，偏移的百分比，偏移量）
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
}
