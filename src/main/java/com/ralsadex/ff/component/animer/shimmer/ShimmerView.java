/*
 * A View that paints the ShimmerAnimator gradient inside a rectangle, oval or rounded rectangle.
 * startShimmer lays the view out at the given bounds, builds the animator on the first call, puts
 * its shader on the paint and restarts it. The animator then invalidates the parent view every
 * second frame, and the parent's drawing calls draw here, which paints only while the animation
 * runs.
 */
package com.ralsadex.ff.component.animer.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

public final class ShimmerView extends View {
  /**光带动画管理类，注意在其构造函数中使用了ObjectAnimator属性值动画*/
  private ShimmerAnimator shimmerAnimator;

  public ShimmerView(final Context context) {
    super(context);
  }

  /**
   * Requests a redraw of the parent view on the next animation frame
   */
  public final void postInvalidateIfAttached() {
	    // The parent is invalidated rather than this view because the parent's drawing is what
	    // paints this view. postInvalidateOnAnimation requires API 16.
	    if (getParentView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	      parentView.postInvalidateOnAnimation();
	    }
  }

  /**
   * Update the Shimmer drawing
   */
  public void updateShader() {
    if (shimmerAnimator != null) {
      // An animator's gradient never changes, so the shader is set on the first call and later
      // calls only restart the animation.
      if (paint.getShader() == null || !shimmerAnimator.getShader().equals(paint.getShader())) {
        paint.setShader(shimmerAnimator.getShader());
      }
      shimmerAnimator.restart();
    }
  }

  /**
   * Stops an on-going animation.
   */
  public void stopAnimation() {
    if (shimmerAnimator != null && shimmerAnimator.getView() == this) {
      shimmerAnimator.stopAnimation();
    }
  }
  
  @Override
  public final void draw(final Canvas canvas) {
    super.draw(canvas);
    if (paint.getShader() != null && shimmerAnimator != null) {
      // Nothing is painted before the first start or after the animation ends.
      if (!shimmerAnimator.isRunning()) {
        return;
      }

      // The fade applies to both the view and the paint: a fade of 0.9 gives a paint alpha of 229.
      final float fadeAlpha = shimmerAnimator.getFadeAlpha();
      setAlpha(fadeAlpha);
      paint.setAlpha((int)(0xFF * fadeAlpha));
      // The bounds are read from the laid-out position once and cached until updateBounds clears
      // them.
      if (bounds == null) {//为了一次获取
    	  final int left = getLeft();
    	  final int right = getRight();
    	  final int top = getTop();
    	  final int bottom = getBottom();
    	  bounds = new RectF(left, top, right, bottom);
      }
      switch (shape) {
      case 0 :
        canvas.drawRect(bounds, paint);
        break;

      case 1 :
        canvas.drawOval(bounds, paint);
        break;

      case 2 :
        canvas.drawRoundRect(bounds, borderRadius, borderRadius, paint);
        break;
      default:
    	  canvas.drawRect(bounds, paint);
    	  break;
      }
    }
  }

  public View getParentView() {
    return parentView;
  }

  public void setBorderRadius(final int radius) {
    this.borderRadius = radius;
  }

  public void setShimmerShape(final int shape) {
    this.shape = shape;
  }

  /**
   * 开始光带动画
   * @param bounds        光带的绘制区域
   * @param parent        用于刷新的父view
   * @param angle         光带的旋转角度（度）
   * @param mWidth        渐变的宽度
   * @param opaque        光带的不透明度
   * @param fadeLength    动画变化到最后要结束时，光带逐渐消失的渐变范围
   * @param color         光带的颜色
   */
  public void startShimmer(final Rect bounds, final View parent, 
		  final float angle, final float mWidth, 
		  final float opaque, final float fadeLength, 
		  final int color) {
	  if (ShimmerAnimator.isEnabled()){
		  updateBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);

		  // Only the first call builds the animator and records the parent. The angle, width,
		  // opacity, fade length, color and the getLeft/getTop offsets are fixed at that point,
		  // and later calls only relayout and restart.
		  if (shimmerAnimator == null) {
			  shimmerAnimator = new ShimmerAnimator(this, angle, mWidth, opaque, fadeLength, getLeft(), getTop(), color);
			  parentView = parent;
		  }

		  updateShader();
	  }
  }
  
  /**
   * Lays the view out again only when the rect has changed, and clears the cached draw bounds so
   * the next draw reads them afresh.
   */
  private boolean updateBounds(int left, int top, int right, int bottom) {
	  if ( getLeft() == left && getRight() == right && getTop() == top && getBottom() == bottom){
		  return false;
	  } else {
		  layout(left, top, right, bottom);
		  bounds = null;
		  return true;
	  }
  }

  /**
   * 绘制区域，布局改变后重新计算
   */
  private RectF bounds;
  /**android.graphics.Paint -- Paint类包含了Canvas的许多绘制方法*/
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**parentView, only use to post invalidates on it.*/
  private View parentView;
  /**圆角矩形的圆角半径*/
  private int borderRadius;
  /**
   * 光带的形状
   * 0-矩形
   * 1-椭圆
   * 2-圆角矩形
   * 其它值按矩形绘制
   */
  private int shape;
}
