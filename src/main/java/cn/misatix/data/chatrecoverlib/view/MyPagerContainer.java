/*
 * Wraps a ViewPager and turns short taps on the container into page changes or item clicks.
 * onFinishInflate takes the first child as the pager and registers the container as its page
 * change listener. Touches are classified in onTouchEvent and then always handed on to the pager.
 * The scrolling flag, set from scroll state changes, decides whether page scroll callbacks redraw.
 * When overlap is enabled, each page selection raises the selected page's elevation and flattens
 * its neighbours, then notifies the optional PageSelectListener.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.belvotor.chat.recovery.manager.AppUtils;
import cn.belvotor.chat.recovery.manager.PageItemClickListener;

/**
 * 包裹viewPager的view
 */
public class MyPagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
  public ViewPager viewPager;
  /**
   * True from the first non-idle scroll state until the pager returns to idle; onPageScrolled only
   * redraws while it is set.
   */
  public  boolean scrolling = false;
  /**
   * Half of the latest size from onSizeChanged.
   */
  public Point center = new Point();
  public boolean overlapEnabled = false;
  /*上一次按下的时间*/
  public long lastDownTime;
  /*按下后移动距离未超出范围，仍可能是点击操作*/
  public boolean tapCandidate;
  /**
   * Recomputed on every touch event. downX and upX are x coordinates relative to this container.
   */
  public float downX,upX,halfPageWidth,halfContainerWidth;
  public PageItemClickListener pageItemClickListener;
  public PageSelectListener pageSelectListener;
  /*获取viewPager*/
  public ViewPager getViewPager() {
    return viewPager;
  }
  public MyPagerContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }
  public MyPagerContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }
  public MyPagerContainer(Context context) {
    super(context);
    initView();
  }
  /**
   * Clipping is turned off so that content outside the pager's bounds, such as neighbouring pages
   * or raised shadows, can still be drawn inside the container. Drawing also goes through a
   * software layer.
   */
  public final void initView(){
    setClipChildren(false);
    setLayerType(LAYER_TYPE_SOFTWARE,null);
  }

  /**
   * The first child must be a ViewPager. A wrong type or a missing child fails the cast or the
   * listener call, and that exception is rethrown as an IllegalStateException that names the
   * layout rule.
   */
  @SuppressLint("MissingSuperCall")
  @Override public void onFinishInflate() {
    try {
      viewPager = (ViewPager) getChildAt(0);
      viewPager.addOnPageChangeListener(this);
    } catch (Exception e) {
      throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (scrolling) {
      invalidate();
    }
  }

  /**
   * Visits indices from position-2, clamped to 0, up to position+1, skipping any at or past the
   * adapter count. For example, position 3 visits 1 through 4, and position 0 visits 0 and 1,
   * because the do-while runs at least once. The selected page gets elevation 8 and the others get
   * 0. Fragment pages whose view is not yet created are left alone.
   */
  @Override public void onPageSelected(int position) {
      if (overlapEnabled){
          int i = position >= 2 ? position - 2 : 0;
          do{
              if (i < viewPager.getAdapter().getCount()) {
                  // instantiateItem is used to look up the page object for index i, whether it is
                  // a Fragment or a View.
                  Object obj = viewPager.getAdapter().instantiateItem(viewPager,i);
                  if (obj instanceof Fragment){
                      Fragment fragment = (Fragment)obj;
                      if (fragment.getView() == null){
                          // 页面视图尚未创建，跳过
                      } else if (i == position){
                          ViewCompat.setElevation(fragment.getView(),8);
                      } else {
                          ViewCompat.setElevation(fragment.getView(),0);
                      }
                  } else if (obj instanceof ViewGroup) {
                      ViewGroup obj2 = (ViewGroup)obj;
                      if (i == position){
                          ViewCompat.setElevation(obj2,8);
                      } else {
                          ViewCompat.setElevation(obj2,0);
                      }
                  } else {
                      View view = (View)obj;
                      if (i == position){
                          ViewCompat.setElevation(view,8);
                      } else {
                          ViewCompat.setElevation(view,0);
                      }
                  }
              }
              i = i + 1;
          }while (i < position + 2);
      }
      if (pageSelectListener != null){
          pageSelectListener.onPageSelected(position);
      }
  }

  /**
   * Any state other than idle, meaning dragging or settling, counts as scrolling.
   */
  @Override public void onPageScrollStateChanged(int state) {
    scrolling = (state != ViewPager.SCROLL_STATE_IDLE);
  }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w / 2;
        center.y = h / 2;
    }

  /**
   * A gesture counts as a tap only if it lasts under 1000 ms, never strays more than 10dp from
   * downX, and ends less than 10 px from it. Example: with a 1080 px container and an 800 px
   * pager, the halves are 540 and 400. An up event at x above 940 goes to the next page, below 140
   * goes to the previous one, and between 140 and 940 clicks the current page. Every path still
   * dispatches the event to the pager.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // getWidth()/2 is integer division, so odd widths lose half a pixel before the result is
    // stored as a float.
    halfPageWidth = viewPager.getWidth() / 2;
    halfContainerWidth = getWidth() / 2;
    switch (ev.getAction()) {
      /*记录按下和抬起的位置与时间，判断是否为点击操作*/
      case MotionEvent.ACTION_DOWN:
        lastDownTime = System.currentTimeMillis();
        downX = ev.getX();
        tapCandidate = true;
      // ACTION_DOWN has no break and falls into this check; on a down event the distance is 0, so
      // tapCandidate stays true.
      case MotionEvent.ACTION_MOVE:
        if (tapCandidate && Math.abs(ev.getX() - downX) > AppUtils.dp2px(10.0F,getContext())) {
          tapCandidate = false;
        }
        break;
      case MotionEvent.ACTION_UP:
        if (System.currentTimeMillis() - lastDownTime < 1000 && tapCandidate) {
          upX = ev.getX();
          if (Math.abs(upX - downX) < 10){
            int currentItem = viewPager.getCurrentItem();
            if (upX > halfPageWidth + halfContainerWidth && currentItem < viewPager.getAdapter().getCount()){
              viewPager.setCurrentItem(currentItem + 1);
              return viewPager.dispatchTouchEvent(ev);
            } else if(upX < halfContainerWidth - halfPageWidth && (currentItem > 0)){
              viewPager.setCurrentItem(currentItem - 1);
              return viewPager.dispatchTouchEvent(ev);
            } else if(upX < halfContainerWidth + halfPageWidth && upX > halfContainerWidth - halfPageWidth){
              if (pageItemClickListener != null){
                pageItemClickListener.onItemClick(findCurrentPageView(),currentItem);
              }
              return viewPager.dispatchTouchEvent(ev);
            }
          }
        }

    }
    return viewPager.dispatchTouchEvent(ev);
  }

  /**
   * Picks the non-decor pager child whose horizontal centre is closest to the centre of the
   * pager's visible scroll window. Returns null when the pager has no such child, and the click
   * listener then receives null.
   */
  private View findCurrentPageView() {
    View best = null;
    int target = viewPager.getScrollX() + viewPager.getWidth() / 2;
    int bestDist = Integer.MAX_VALUE;
    for (int k = 0; k < viewPager.getChildCount(); k++) {
      View child = viewPager.getChildAt(k);
      if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
        continue;
      }
      int dist = Math.abs((child.getLeft() + child.getRight()) / 2 - target);
      if (dist < bestDist) {
        bestDist = dist;
        best = child;
      }
    }
    return best;
  }

  /**
   * 是否在选中页面时设置层级（elevation）效果
   * @param overlapEnabled 是否启用层级效果
   */
  public void setOverlapEnabled(boolean overlapEnabled) {
    this.overlapEnabled = overlapEnabled;
  }

  /**
   * 外部需要拿到点击后哪个item被点击了
   * @param pageItemClickListener 点击的监听器
   */
  public void setPageItemClickListener(PageItemClickListener pageItemClickListener) {
    this.pageItemClickListener = pageItemClickListener;
  }

  /**
   * 页面滑动选中后的监听
   * @param pageSelectListener 选中页面监听器
   */
  public void setPageSelectListener(PageSelectListener pageSelectListener) {
    this.pageSelectListener = pageSelectListener;
  }

    /**
     * 页面滑动选中后的监听
     */
  public interface PageSelectListener{
    /**
     * 滑动选中了某一页
     * @param position 页号
     */
    void onPageSelected(int position);
  }
}
