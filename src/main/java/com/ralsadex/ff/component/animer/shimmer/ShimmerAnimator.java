/*
 * Drives a moving light band: a horizontal LinearGradient with a bell-shaped alpha profile is
 * rotated by an angle and slid across the view through its local matrix. An ObjectAnimator on the
 * "XTranslation" property calls setXTranslation on each frame for 1000 ms, and an update listener
 * asks the ShimmerView to redraw its parent every second frame. ShimmerView reads getShader,
 * isRunning and getFadeAlpha while drawing, so the running flag set by the listeners decides
 * whether anything is painted.
 */
package com.ralsadex.ff.component.animer.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.View;

public class ShimmerAnimator {
	/**获取当前view的shader*/
	final public Shader getShader() {
		return gradient;
	}

	/**获取当前view，即：shimmerView*/
	final public View getView() {
		return view;
	}

	/**
	 * The view's size is read only here, so the view must already be laid out. With width 600 and
	 * angle 45, maxTranslate is 600 / cos 45° ≈ 848.5, and the band travels from -848.5 to
	 * viewWidth + height. The view must be a ShimmerView because the update listener casts it.
	 */
	public ShimmerAnimator(final View view, 
			final float angle,  final float width, 
			final float opaque, final float fadeLength, 
			final float offsetLeft, final float offsetTop,
			final int color) {
		this.angle = angle;
		this.fadeLength = fadeLength;
		this.offsetLeft = offsetLeft;
		this.offsetTop  = offsetTop;
		this.color = color;
		buildColors(opaque);
		gradient = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);

		this.view = view;

		final float height = view.getHeight();
		final float viewWidth = view.getWidth();
		edgeOffset = viewWidth * 0.22f;
		//构造函数传入的是角度，不是弧度，需要将其从角度转换为弧度
		final double angleToRad = (float)Math.toRadians(angle);
		maxTranslate = (float)(width / Math.cos(angleToRad));

		final float to = viewWidth + height / (float)Math.tan(angleToRad);

		//gradient position
		translateX = -maxTranslate;
		//initial gradient matrix
		updateMatrix();

		//动画
		animator = ObjectAnimator.ofFloat(this, "XTranslation", -maxTranslate, to);
		//时间
		animator.setDuration(1000);
		//自定义插值器
		animator.setInterpolator(new ShimmerInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
				if (view != null && enabled) {
					if (frameCount % 2 == 0) {
						updateMatrix();
						((ShimmerView)view).postInvalidateIfAttached();
						frameCount = 0;
					}
					frameCount++;
				}
			}
		});
		
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
			@Override
			public void onAnimationEnd(Animator arg0) {
				running = false;
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			@Override
			public void onAnimationStart(Animator arg0) {
				running = true;
			}
			
		});
	}

	/**是否启用光带*/
	public static boolean isEnabled(){
		return enabled;
	}

	/**根据当前的平移量更新渐变的matrix*/
	private void updateMatrix() {
		// setRotate replaces whatever getLocalMatrix copied in, so each update builds the rotation
		// and translation from scratch.
		gradient.getLocalMatrix(matrix);
		matrix.setRotate(angle);
		matrix.postTranslate(translateX + offsetLeft, offsetTop);
		gradient.setLocalMatrix(matrix);
	}
	
	/**Restarts the animation*/
	public void restart() {
		startAnimation();
	}
	
	/**
	 * 从起点重新开始光带动画
	 */
	public void startAnimation() {
		// Cancelling first makes a restart begin again from -maxTranslate even in the middle of a
		// run; onAnimationStart then sets running again.
		animator.cancel();
		if (enabled){
			if (view == null) {
				throw new IllegalStateException("startAnimation() called with no view attached");
			}
			translateX = -maxTranslate;
			updateMatrix();
			frameCount = 0;

			running = false;

			animator.start();
		}
	}
	
	/**
	 * Stops a running animation
	 */
	public void stopAnimation() {
		// end() moves the band to its final position and fires onAnimationEnd.
		animator.end();
		running = false;
	}

	/**属性动画通过属性名"XTranslation"调用此方法*/
	final public void setXTranslation(final float value) {
		translateX = value;
		updateMatrix();
	}

	/**
	 * Each of the 64 stops gets color plus an alpha in the top byte equal to opaque times a
	 * Gaussian centred on stop 32. With opaque 64 and color 0xffffff, stop 32 becomes 0x40ffffff
	 * and stop 10 gets an alpha of about 5.
	 */
	private void buildColors(final float opaque) {
		final int intensity = 32;

		for (int x = 0; x < 64; x++) {
			final double delta = x - intensity;
			colors[x] = color + (((int)(opaque * Math.exp(-delta * delta / 190))) << 24);
		}
		//用来控制光带与其它内容之间的过渡
		colors[0] = 0;
		colors[63] = 0;
	}

	/**判断当前view是否已经开始或者正在动画*/
	final public boolean isRunning() {
		return running;
	}

	/**当前图片的透明度*/
	final public float getFadeAlpha() {
		// With viewWidth 1000, fading begins past 220. With fadeLength 8000 and translateX 720,
		// fade is 500, so the alpha is 1 - 800/8000 = 0.9.
		if (translateX > edgeOffset) {//平移超过edgeOffset后开始淡出
			final float fade = translateX - edgeOffset;
			return Math.min(Math.max(1.0f - ((fade * 1.6f) / fadeLength), 0.0f), 1.0f);
		}
		return 1.0f;
	}

	/**
	 * Static, so it is one switch shared by every instance; ShimmerView checks it before starting.
	 */
	static private boolean enabled = true;

	/**光带平移动画，从-maxTranslate移动到view的另一侧*/
	private final ObjectAnimator animator;

	/**预先分配的matrix，避免频繁new对象，减少内存垃圾回收*/
	private final Matrix matrix = new Matrix();
	/**光带渐变的颜色数组，预先分配避免频繁new对象*/
	private final int[] colors = new int[64];
	/**
	 * 模拟一个矩形遮罩，在onDraw()的过程当中，在定时器的作用下，不停的对该遮罩进行平移动，
	 * 以实现光带不停闪耀的假象
	 */
	private LinearGradient gradient;
	/**光带渐变的旋转角度（度）*/
	private float angle;
	/**动画变化到最后要结束时，光带逐渐消失的渐变范围*/
	private float fadeLength;
	/**平移超过该值后光带开始淡出，为view宽度的0.22*/
	private float edgeOffset;
	/**当前渐变的水平平移量*/
	private float translateX;

	/**动画的起点为-maxTranslate*/
	private float maxTranslate;
	/**自定义的控件，用来显示一个矩形框的光带进行移动*/
	private View view;
	/**帧计数，每两帧刷新一次view*/
	private int frameCount = 0;
	/**标记正在动画*/
	private boolean running = false;
	private int color;
	private float offsetLeft;
	private float offsetTop;
}
