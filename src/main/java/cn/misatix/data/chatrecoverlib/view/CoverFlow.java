/*
 * Gallery whose children are pushed back along the camera's Z axis, and faded, by how far their
 * centre lies from the gallery's centre. Every constructor enables static transformations, so
 * Gallery asks getChildStaticTransformation for each child. That method scales the pixel distance
 * into an offset, and transformChild turns the offset into depth and alpha through one shared
 * Camera. centerX is only set in onSizeChanged, so the transforms depend on a size pass having run
 * first.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlow extends Gallery{
	/**
	 * One Camera serves all children; save and restore in transformChild stop one child's
	 * translation from carrying over to the next.
	 */
	public Camera camera = new Camera();
	/**
	 * Scale for the offset: a child one full child-width from centre gets an offset equal to this
	 * value.
	 */
	public int maxRotationAngle = 50;
	/**
	 * Z translation for the centred child; twice the offset is added, so offset 25 gives -140 + 50
	 * = -90.
	 */
	public int maxZoom = -140;
	public int centerX;
	public boolean alphaMode = true;
	public boolean circleMode = false;
	
	public CoverFlow(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}
	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}
	public CoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}
	
	public final void transformChild(final View child, final Transformation t, final int offsetFromCenter, final int childIndex){
		this.camera.save();
		final Matrix imageMatrix = t.getMatrix();
		if ( offsetFromCenter < 0 ){
			// Depth uses the absolute offset, so children on the left and right get the same push.
			this.camera.translate(0.0f, 0.0f, this.maxZoom + Math.abs(offsetFromCenter)*2);
		} else{
			this.camera.translate(0.0f, 0.0f, this.maxZoom + Math.abs(offsetFromCenter)*2);
		}
		if (this.circleMode){
			// Circle mode moves every child a further 100 along Z.
			this.camera.translate(0.0f, 0.0f, 100.0f);
		}
		if (this.alphaMode){
			// Children must be ImageViews while alphaMode is on, or the cast throws. Within ±50
			// the alpha drops one step per unit (offset 30 gives 225); farther out it is a fixed
			// 150.
			if ( offsetFromCenter >= -50 && offsetFromCenter <= 50){
				((ImageView)child).setAlpha(255-Math.abs(offsetFromCenter)*1);
			} else {
				((ImageView)child).setAlpha(150);
			}
		}
		this.camera.getMatrix(imageMatrix);
		// The pre/post translate pair makes the camera transform act about the point (60, 100)
		// instead of the child's top-left corner.
		imageMatrix.preTranslate(-60.0f, -100.0f);
		imageMatrix.postTranslate(60.0f, 100.0f);
		this.camera.restore();
	}
	
	@Override
	public boolean getChildStaticTransformation(final View child, final Transformation t){
		final int childCenterX = getViewCenter(child);
		final int childWidth = child.getWidth();
		int childIndex = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		final int centerX = this.centerX;
		if (childCenterX == centerX){
			transformChild(child, t, 0, childIndex);
		} else {
			// Example: centre 540, child centre 390, width 300 gives 150 / 300 * 50 = 25.
			final int offsetFromCenter = (int)((centerX-childCenterX)/((float) childWidth) *this.maxRotationAngle);
			childIndex = (int) Math.floor((centerX-childCenterX)/(childWidth==0 ? 1 : childWidth));
			transformChild(child, t, offsetFromCenter, childIndex);
		}
		return true;
	}
	
	private int getCenterOfCoverflow(){
		// Middle of the area inside the horizontal padding: width 1080 with 20 px padding on each
		// side gives 1040 / 2 + 20 = 540.
		return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight())/2 + this.getPaddingLeft();
	}
	
	public static int getViewCenter(final View view){
		return view.getLeft() + view.getWidth()/2;
	}
	
	@Override
	public int getChildDrawingOrder (int childCount, int i){
		int id = (int) this.getSelectedItemId();
		int position = (int) this.getSelectedItemPosition();
		// The first half is drawn in order and the rest reversed, so the child at index
		// childCount/2 comes last and sits on top; for 5 children the order is 0, 1, 4, 3, 2.
		if (i < childCount/2){
			return i;
		} 
		return childCount - i - 1 + childCount/2;
	}
	
	public int getMaxRotationAngle () {
		return this.maxRotationAngle;
	}
	
	public void setMaxRotationAngle (final int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}
	
	public int getMaxZoom () {
		return this.maxZoom;
	}
	
	public void setMaxZoom(final int maxZoom) {
		this.maxZoom = maxZoom;
	}
	
	public boolean getAlphaMode(){
		return this.alphaMode;
	}
	public void setAlphaMode(final boolean alphaMode){
		this.alphaMode = alphaMode;
	}
	public boolean getCircleMode(){
		return this.circleMode;
	}
	public void setCircleMode(final boolean circleMode){
		this.circleMode = circleMode;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		// Recomputed before super so the next layout uses the centre for the new width.
		this.centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
