/*
 * Cover-flow Gallery that sets depth by distance from centre, fades children in three bands and
 * keeps the selected child on top. A GestureDetector sees every touch first and turns single taps
 * into item clicks. A tap in the centre third of the screen width reports 0 to itemClickListener.
 * A tap to the right of that moves the gallery one step through a synthetic fling and a right
 * d-pad key, then reports 1. All other touches go on to Gallery.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.belvotor.chat.recovery.manager.AppUtil;

public class MainCoverFlow extends Gallery {
	/**
	 * One Camera is shared by all children, bracketed by save and restore in transformChild.
	 */
	public Camera camera = new Camera();
	public int maxRotationAngle = 50;   //最大的旋转角度  
	public int maxZoom = -140;			//最大的缩放系数
	public int centerX;
	public boolean alphaMode = true;	//设置相对中心点的透明度效果
	public boolean circleMode = false;

	public MainCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public MainCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	public MainCoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	/** 
	 * 为子View设置缩放、透明度等相关效果
	 * getChildStaticTransformation （需要设置 this.setStaticTransformationsEnabled(true);）
	 * 中用于调用 transformChild方法
	 * @param child 子 View
	 * @param t	Transformation
	 * @param offsetFromCenter 子View 相对于Gallery中心点的距离
	 * @param childIndex  此View的 索引号(未使用)
	 */
	public final void transformChild(final View child, final Transformation t, final int offsetFromCenter, final int childIndex) {
		this.camera.save();
		final Matrix imageMatrix = t.getMatrix();

		if (offsetFromCenter < 0) {   //对称左右两侧效果
			this.camera.translate(0.0f, 0.0f, this.maxZoom + Math.abs(offsetFromCenter) * 2);
		} else {
			this.camera.translate(0.0f, 0.0f, this.maxZoom + Math.abs(offsetFromCenter) * 2);
		}
		if (this.circleMode) {
			this.camera.translate(0.0f, 0.0f, 100.0f);
		}

		// Offsets whose size is strictly between 40 and 60 get a fixed 150; other offsets up to 70
		// fade one step per unit (30 gives 225, 65 gives 190); beyond 70 the child is fully
		// transparent.
		if (this.alphaMode) {

			// **水平方向改变透明度
			if ((offsetFromCenter > -60 && offsetFromCenter < -40) || (offsetFromCenter > 40 && offsetFromCenter < 60)) {
				((ImageView) child).setAlpha(150);
			} else if (offsetFromCenter >= -70 && offsetFromCenter <= 70) {
				//非常接近图图片中心的图片显示完全不透明，
				//其它的，随着距离远，逐渐透明（背后隐藏）
				((ImageView) child).setAlpha(255 - Math.abs(offsetFromCenter) * 1);
			} else {
				((ImageView) child).setAlpha(0);
			}
		}
		this.camera.getMatrix(imageMatrix);
		// The translate pair makes the camera transform act about the point (60, 100).
		imageMatrix.preTranslate(-60.0f, -100.0f);
		imageMatrix.postTranslate(60.0f, 100.0f);
		this.camera.restore();
	}

	/**
	 * 在此方法中，系统自动调用 transformChild方法 为子View设置效果
	 * 此方法由安卓系统自动调用(必须)
	 * @return true和t的Matrix会被应用到绘制中
	 * @param child 子View
	 * @param t Transformation
	 */
	@Override
	public boolean getChildStaticTransformation(final View child, final Transformation t) {
		final int childCenterX = getViewCenter(child);
		final int childWidth = child.getWidth();
		int childIndex = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		final int centerX = this.centerX;

		if (childCenterX == centerX) {   //获取Gallery的中心点，在此进行判断，并处理 左右两侧特研效果
			transformChild(child, t, 0, childIndex);
		} else {
			// Example: centre 540, child centre 390, width 300 gives an offset of 25.
			final int offsetFromCenter = (int) ((centerX - childCenterX) / ((float) childWidth) * this.maxRotationAngle);
			childIndex = (int) Math.floor((centerX - childCenterX) / (childWidth == 0 ? 1 : childWidth));
			transformChild(child, t, offsetFromCenter, childIndex);
		}
		return true;
	}

	private int getCenterOfCoverflow() {
		// Middle of the padded content area, e.g. 540 for width 1080 with 20 px padding on each
		// side.
		return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2 + this.getPaddingLeft();
	}

	public static int getViewCenter(final View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * 此方法由安卓系统在绘制的时候自动调用
	 */
	@Override
	public int getChildDrawingOrder(int childCount, int i) {
		// 确保当前所选择的位置优先显示
		int selectPos = this.getSelectedItemPosition() - this.getFirstVisiblePosition();
		// A negative index means the selection lies before the first child view, so natural order
		// is used.
		if (selectPos < 0) {
			return i;
		}

		// The selected child is drawn last; children from selectPos to the end fill the other
		// slots in reverse. For 5 children and selectPos 1 the order is 0, 4, 3, 2, 1.
		if (i == childCount - 1) {
			return selectPos;
		} else if (i >= selectPos) {
			return childCount - 1 - (i - selectPos);
		} else {
			return i;
		}
	}

	public int getMaxRotationAngle() {
		return this.maxRotationAngle;
	}

	public void setMaxRotationAngle(final int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return this.maxZoom;
	}

	/**
	 * 设置Z方向显示背景
	 */
	public void setMaxZoom(final int maxZoom) {
		this.maxZoom = maxZoom;
	}

	public boolean getAlphaMode() {
		return this.alphaMode;
	}

	public void setAlphaMode(final boolean alphaMode) {
		this.alphaMode = alphaMode;
	}

	public boolean getCircleMode() {
		return this.circleMode;
	}

	public void setCircleMode(final boolean circleMode) {
		this.circleMode = circleMode;
	}

	@Override
	/**
	 * 此方法 由安卓系统自动调用
	 * 当View的尺寸变化时调用此方法
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int screenwidth = AppUtil.getScreenWidth();
			int screenheight = AppUtil.getScreenHeight();
			// The centre zone is one third of the screen width around its midpoint: on a 1080 px
			// screen, x from 360 to 720.
			int maxwidth = AppUtil.getScreenWidth() / 3;
			int maxheight = AppUtil.getScreenHeight() * 260 / 960;
			int centerx = screenwidth / 2;
			if ((centerx - maxwidth / 2 < e.getX()) && (centerx + maxwidth / 2 > e.getX())) {
				itemClickListener.onItemClick(0);
				return true;
			} else if (centerx + maxwidth / 2 < e.getX()) {
				// Two throwaway events are passed to Gallery's own onFling and then recycled, and
				// a right d-pad key follows to step the selection.
				MotionEvent e1 = MotionEvent.obtain(0, 0, 0, 512f, 215f, 0);
				MotionEvent e2 = MotionEvent.obtain(0, 0, 0, 212f, 215f, 0);
				MainCoverFlow.this.onFling(e2, e1, 10f, 200f);
				e1.recycle();
				e2.recycle();
				int keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
				MainCoverFlow.this.onKeyDown(keyCode, null);
				if (e.getX() > centerx) {
					itemClickListener.onItemClick(1);
				}
				return true;
			}
			// Taps left of the centre zone return false, so Gallery receives them through
			// super.dispatchTouchEvent.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		// Returning false for the other gestures leaves them to Gallery.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
	});

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When a tap is handled here, Gallery gets the down event but not the up, because onDown
		// returns false and the handled tap returns true.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Receives 0 for a tap in the centre zone and 1 for a tap to the right of it.
	 */
	public interface GalleryItemClickListener {
		public void onItemClick(int selectId);
	}

	/**
	 * Null until setgallery_item_click runs; it must be set before taps reach the zones handled
	 * above, because onSingleTapUp calls it directly.
	 */
	public GalleryItemClickListener itemClickListener = null;

	public void setgallery_item_click(GalleryItemClickListener listener) {
		itemClickListener = listener;
	}
}
