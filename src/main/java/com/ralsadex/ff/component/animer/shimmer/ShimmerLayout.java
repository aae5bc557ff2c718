package com.ralsadex.ff.component.animer.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralsadex.ff.component.animer.glow.view.anim.LogUtil;

/**
 * FrameLayout that paints a ShimmerView band over its own content in onDraw. The ShimmerView is
 * never added as a child.
 */
public class ShimmerLayout extends FrameLayout {
	/**光带区域的左内边距*/
	private int paddingLeft = 0;
	/**光带区域的上内边距*/
	private int paddingTop = 0;
	/**光带区域的右内边距*/
	private int paddingRight = 0;
	/**光带区域的下内边距*/
	private int paddingBottom = 0;
	/**自定义的view*/
	private ShimmerView shimmerView;
	/**ShimmerLayout在屏幕上的有效区域*/
	private Rect bounds = null;
	/**标记下次onLayout时是否需要启动光带*/
	private boolean ignoreLayoutChanges = false;
	
    private int left;  // left position of this view relatively to its parent
    private int right; // right position of this view relatively to its parent
    private int top;   // top position of this view relatively to its parent
    private int bottom;// bottom position of this view relatively to its parent

	public ShimmerLayout(Context context) {
		super(context);

		shimmerView = new ShimmerView(context);
		// FrameLayout skips onDraw by default. Without this, the band would never be painted.
		setWillNotDraw(false);
		setFocusable(false);
	}

	/**
	 * Makes the next onLayout() start the shimmer again.
	 */
	public void requestRestart(){
		// Only sets the flag and does not call requestLayout, so the restart waits for the next
		// layout pass.
		ignoreLayoutChanges = true;
	}
	
	/**
	 * Initiate the ShimmerView, call startAnimation on it to run it.
	 */
	public void startShimmer() {
		// A positive right and bottom means onLayout has stored a non-empty size. Before that,
		// startup is deferred to onLayout.
		if (right > 0 && bottom > 0) {//已完成过布局
			// Built once and reused. For example, left 0, right 200 and padding 10 gives a band
			// from 10 to 190. onLayout rebuilds it when a restart is pending.
			if (bounds == null){
	    		bounds = new Rect(paddingLeft, paddingTop,
				right - left - paddingRight, bottom - top - paddingBottom);
			}
	    	shimmerView.startShimmer(bounds, this, 45f, 600f, 64f, 8000f, 0xffffff);
			if (getParent() != null && getParent() instanceof ViewGroup){
				ViewGroup parent = ((ViewGroup) getParent());
				// Moves this view to the last child slot so it draws above its siblings.
				if (parent.indexOfChild(this) != parent.getChildCount() - 1){//当前控件所在的ViewGroup中，最后一个不是本View
					bringToFront();//将本view放在父类ViewGroup的最后一个位置，把它提到所有的child的上面
				}
			}
			return;
		}
		//尚未布局
		ignoreLayoutChanges = true;//标记下次onLayout时启动光带
		requestLayout();
	}

	/**
	 * Stop the animation
	 */
	public void stopShimmer() {
		if (shimmerView != null) {
			shimmerView.stopAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (shimmerView != null) {
			shimmerView.draw(canvas);//shimmerView来画光带
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		LogUtil.debug(logTag, "onLayout--left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom 
				+ ", mIgnoreLayoutChanges: " + ignoreLayoutChanges 
				+ ", shimmer: " + toString());
		
		// Zero-size passes are skipped. The last non-empty coordinates are kept, so startShimmer
		// never treats this view as laid out with an empty size.
		if (left == right || bottom == top){
			return;
		}
		
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

		if (ignoreLayoutChanges){
			ignoreLayoutChanges = false;//复位

			bounds = new Rect(paddingLeft, paddingTop, this.right - this.left - paddingRight, this.bottom - this.top - paddingBottom);
			LogUtil.info(logTag, "onLayout mrect =" + bounds.toString());
			shimmerView.startShimmer(bounds, this, 45f, 600f, 64f, 8000f, 0xffffff);
			if (getParent() != null && getParent() instanceof ViewGroup){
				ViewGroup parent = ((ViewGroup)getParent());
				if (parent.indexOfChild(this) != parent.getChildCount()-1){//当前控件所在的ViewGroup中，最后一个不是本View
					bringToFront();
				}
			}
		}
	}
	
	/**
	 * @param radius corner radius of the rounded rect shape
	 */
    public void setBorderRadius(final int radius) {
		if (shimmerView != null) {
			shimmerView.setBorderRadius(radius);
		}
	}

	/**
	 * Does not call super, so FrameLayout's own padding stays unchanged. These values only inset
	 * the band rectangle.
	 */
	@Override
	public void setPadding(final int left, final int top, final int right, final int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;//光带区域的内边距
	}

	/**
	 * Change the shape of the shimmerView(OVAL, Rect, Rounded Rect)
	 * @param shimmerShape
	 */
	public void setShimmerShape(final int shimmerShape) {
		if (shimmerView != null) {
			shimmerView.setShimmerShape(shimmerShape);
		}
	}

	private static final String logTag = ShimmerLayout.class.getSimpleName();
}
