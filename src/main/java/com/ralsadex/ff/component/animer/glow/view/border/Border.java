/*
 * Draws a stroked outline whose shape comes from a subclass, and can lay a rotating sweep-gradient
 * glow in the border colour over it. Layout sets the drawing rectangle, inset by half the stroke
 * plus the configured offsets. onDraw strokes the shape and, once an animation has started, fills
 * a rotated circle through an SRC_IN transfer mode, so the gradient colours only the pixels the
 * stroke already covered. startBorderAnimation moves a small state counter forward and starts an
 * endless rotation animator, whose callbacks rebuild the gradient from the show or hide progress
 * and redraw. Nothing is drawn until setIsDrawBorderFlag(true).
 */
package com.ralsadex.ff.component.animer.glow.view.border;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ralsadex.ff.component.animer.glow.view.TypefaceApplier;
import com.ralsadex.ff.component.animer.glow.view.anim.LogUtil;

public abstract class Border extends View {
    private final static String TAG = Border.class.getSimpleName();

    private Paint paint;
    private SweepGradient gradient;
    protected RectF rect;// 绘制圆形的矩阵区域
    private Matrix matrix;// 用于旋转渐变色
    private PorterDuffXfermode xfermode;
    private ValueAnimator rotateAnimator;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private float position[];// 着色器位置
    private int radius;// 圆形半径
    private int rotation;// 旋转的角度值

    private int offsetLeft;
    private int offsetTop;
    private int offsetRight;
    private int offsetBottom;
    protected int borderRadius;
    /**
     * Full colour used for the plain stroke; the gradient reuses only its red, green and blue
     * channels, with alphas of its own.
     */
    private int borderColor = TypefaceApplier.defaultColor;
    private int borderWidth = 4;


    // 渐变色值
    private int green = Color.green(borderColor);
    /**
     * Channels cached from borderColor and refreshed by setBorderColor; updateGradient combines
     * them with its computed alpha values.
     */
    private int red = Color.red(borderColor);
    private int blue = Color.blue(borderColor);


    private boolean isDrawBorder = false;
    private boolean needMeasure = true;
    /**
     * Counts rotation callbacks, and only even counts update and redraw, so every second frame is
     * drawn: 0 updates, resets to 0 and becomes 1; 1 skips and becomes 2; 2 updates again.
     */
    private int frameCounter = 0;
    /**
     * 1 draws the stroke only; startBorderAnimation moves it to 2 and then 3, where it stays until
     * resetState puts it back to 1.
     */
    private int state = 1;
    private boolean needBorderAnimation = true;
    /**
     * Progress of the show or hide animator, from 0 to 1; -1 means neither has run since the
     * rotation restarted, so rotation callbacks leave the gradient as it is.
     */
    private float fraction = -1;
    /**
     * Picks the alpha ramp in updateGradient: true while showing (towards opaque), false while
     * hiding.
     */
    private boolean animForward = true;
    /**
     * Posted with a 750 ms delay by startBorderAnimation to begin the hide animation;
     * cancelAnimations removes it.
     */
    private Runnable stopRunnable;


    public Border(Context context) {
        this(context, null);
    }

    public Border(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Border(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        stopRunnable = new Runnable() {
            @Override
            public void run() {
                if (hideAnimator != null) {
                    hideAnimator.start();
                }
            }
        };
        initView();
    }

    private void initView() {
        // Clears the no-draw flag so onDraw is called for this view.
        setWillNotDraw(false);

        rect = new RectF();
        matrix = new Matrix();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);

        // SRC_IN keeps the gradient only where the layer already has pixels, that is, the shape
        // stroked just before the overlay.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Five stops pair with the five colours built in updateGradient; SweepGradient requires
        // both arrays to have the same length.
        position = new float[]{0f, 0.3f, 0.5f, 0.7f, 1f};

        // An offscreen layer makes SRC_IN blend against this view's own pixels rather than
        // whatever lies beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void updateLayerType(boolean drawBorder, int layerType) {
        Log.i(TAG, "updateLayerType: " + layerType + "   getLayerType: " + getLayerType());
        // -1 keeps the current layer type
        if (getLayerType() != layerType && layerType != -1) {
            setLayerType(layerType, paint);
        }
        // Applied whether or not the layer type changed.
        setIsDrawBorderFlag(drawBorder);
    }

    protected abstract void drawShape(Canvas canvas, Paint paint);

    /**
     * Neither redraws nor rebuilds the current gradient; new channels appear at the next gradient
     * rebuild and the stroke colour at the next draw.
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
        green = Color.green(color);
        red = Color.red(color);
        blue = Color.blue(color);
    }

    public void setBorderRadius(int radius) {
        this.borderRadius = radius;
    }

    /**
     * The stroke uses this at the next draw, but the rectangle inset picks it up only at the next
     * layout.
     */
    public void setBorderWidth(int width) {
        this.borderWidth = width;
    }

    public void setIsDrawBorderFlag(boolean isDrawBorder) {
        LogUtil.log(TAG, "isDrawBorderFlag :" + isDrawBorder);
        // A repeated true is ignored so a running animation state is not reset to the plain
        // stroke.
        if (isDrawBorder && this.isDrawBorder) {
            LogUtil.log(TAG, "has drawed");
            return;
        }
        this.isDrawBorder = isDrawBorder;

        invalidate();
        // Turning on returns to state 1 (stroke only); turning off ends every animator and drops
        // the pending hide.
        if (this.isDrawBorder) {
            resetState();
        } else {
            cancelAnimations();
        }
    }

    public void setNeedBorderAnimation(boolean enable) {
        if (enable == needBorderAnimation) {
            // the same
            return;
        }

        needBorderAnimation = enable;
        // Enabling resets to the plain stroke; disabling ends the animators, after which
        // startBorderAnimation returns at once.
        if (enable) {
            resetState();
        } else {
            cancelAnimations();
        }
    }

    /**
     * set whether need to measure
     *
     * @param enable
     */
    public void setNeedMeasure(boolean enable) {
        // When false, onMeasure hands the specs to View unchanged.
        needMeasure = enable;
    }

    /**
     * Offsets move each side of the rectangle inward at the next layout; no layout is requested
     * here.
     */
    public void setBorderOffsets(int offsetLeft, int offsetTop, int offsetRight, int offsetBottom) {
        this.offsetLeft = offsetLeft;
        this.offsetTop = offsetTop;
        this.offsetRight = offsetRight;
        this.offsetBottom = offsetBottom;
    }

    /**
     * Builds the show and hide animators once and reuses them. Both listeners write fraction,
     * which runs 0 to 1 in either case because they read the animated fraction, not the 100-to-0
     * value; animForward tells updateGradient the direction.
     */
    private void initAnimators() {

        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofInt(0, 100);
            showAnimator.setDuration(250);
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.addUpdateListener(animation -> {
                    fraction = animation.getAnimatedFraction();
                    animForward = true;
            });
        }

        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofInt(100, 0);
            hideAnimator.setDuration(500);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.addUpdateListener(animation -> {
                    fraction = animation.getAnimatedFraction();
                    animForward = false;
            });

        }
    }

    /**
     * Restarts the shared rotation from 0 on every call: the animator is built once, cancelled and
     * started again, and fraction is cleared so the gradient set by the caller stays until a show
     * or hide animator runs. One turn takes 2000 ms and repeats forever.
     */
    private void startRotation() {
        rotation = 0;
        // use ValueAnimator to make View rotate
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofInt(0, 360);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addUpdateListener(animation -> {
                    // 通过ValueAnimator获取的值进行一次旋转
                    if (frameCounter % 2 == 0) {// 降低绘制帧率
                        rotation = (Integer) animation.getAnimatedValue();

                        if (fraction >= 0) {
                            updateGradient(fraction, animForward);//来刷新 gradient的值，动画就是这么实现
                        }
                        frameCounter = 0;

                        invalidate();
                    }
                    frameCounter++;
            });
        }
        rotateAnimator.cancel();
        frameCounter = 0;
        fraction = -1;
        rotateAnimator.start();
    }

    /**
     * Returns to stroke-only drawing; running animators are left alone.
     */
    private void resetState() {
        state = 1;
        invalidate();
    }

    /**
     * end() rather than cancel() moves each animator to its final value before stopping it.
     */
    private void cancelAnimations() {
        removeCallbacks(stopRunnable);
        if (showAnimator != null) {
            showAnimator.end();
        }
        if (hideAnimator != null) {
            hideAnimator.end();
        }
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    /**
     * 更新要绘制的矩阵区域
     */
    private void updateRect(int left, int top, int right, int bottom) {
        rect.set(left + offsetLeft, top + offsetTop, right - offsetRight, bottom - offsetBottom);
        // Half the diagonal, so the overlay circle covers every corner at any rotation; a 300 by
        // 400 rect has diagonal 500 and radius 250. The square root is cast to int before halving.
        radius = (int) Math.sqrt(rect.width() * rect.width() + rect.height() * rect.height()) / 2;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless rotation and the pending hide once the view leaves the window.
        cancelAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawBorder) {
            drawBorder(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        // 绘制边框
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        // 绘制背景边框
        drawShape(canvas, paint);

        // 动画绘制，绘制封闭的区域,
        if (state == 1) {// 初始状态
            return;
        }

        paint.setShader(gradient);// 给画笔设置着色器
        paint.setXfermode(xfermode);// 增加paint的xfermode
        paint.setStyle(Paint.Style.FILL);
        matrix.reset();
        matrix.postRotate(rotation, rect.centerX(), rect.centerY());// 根据每次动画获取的角度矩阵变换。
        // Rotating the canvas turns the sweep gradient about the rectangle centre; the circle's
        // coverage is unchanged by the turn.
        canvas.concat(matrix);
        // The radius reaches past half the diagonal by half the stroke plus 1 px so the stroke's
        // outer half is covered too.
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius + (borderWidth / 2) + 1, paint);// 简单的color overlay
        paint.setXfermode(null);
        canvas.save();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.log(TAG, "onLayout, left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom);
        // When right or bottom is under the stroke width, the rectangle keeps its earlier bounds.
        if (right < borderWidth || bottom < borderWidth) {
            return;
        }

        // Local coordinates inset by half the stroke so a stroke centred on the outline stays
        // inside the view; width 200 and stroke 4 give x from 2 to 198 before offsets.
        updateRect(borderWidth / 2, borderWidth / 2, right - left - borderWidth / 2,
                bottom - top - borderWidth / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY keeps its size; AT_MOST and UNSPECIFIED pass 0, so View's default measuring
        // yields 0 for AT_MOST and the suggested minimum for UNSPECIFIED.
        if (wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.UNSPECIFIED) {
            wSize = 0;
        }

        if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            height = 0;
        }
        LogUtil.log(TAG, "onMeasure--wSize: " + wSize + ", height: " + height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, wMode),
                MeasureSpec.makeMeasureSpec(height, hMode));
    }

    /**
     * Rebuilds the sweep gradient about the rectangle centre: opaque colour at 0 and 1, mid alpha
     * at 0.3 and 0.7, background alpha at 0.5. Showing raises mid from 166 to 255 and background
     * from 77 to 255 as fraction goes 0 to 1; hiding runs the same ramps backwards, so fraction
     * 0.5 while hiding gives background 166 and mid 210.
     */
    private void updateGradient(float fraction, boolean away) {
        int midAlpha;
        int bgAlpha;
        if (away) {
            midAlpha = (int) (166 + 89 * fraction);
            bgAlpha = (int) (77 + 178 * fraction);
        } else {
            bgAlpha = (int) (255 - 178 * fraction);
            midAlpha = (int) (255 - 89 * fraction);
        }
        int clFront = Color.argb(255, red, green, blue);
        int clBg = Color.argb(bgAlpha, red, green, blue);
        int clMid = Color.argb(midAlpha, red, green, blue);

        gradient = new SweepGradient(rect.centerX(), rect.centerY(), new int[]{
                clFront, clMid, clBg, clMid, clFront
        }, position);
    }

    /**
     * Every call restarts the rotation and advances state 1 to 2, then 2 to 3; later calls stay at
     * 3. The first call sets a fully opaque gradient and schedules the hide after 750 ms. Later
     * calls with isIn true set the faint gradient, fade it in over 250 ms and schedule the hide
     * too. At state 3 with isIn false only the rotation restarts.
     */
    public void startBorderAnimation(boolean isIn) {
        if (!needBorderAnimation) {
            return;
        }
        startRotation();
        initAnimators();
        if (state == 1) {
            state = 2;
        } else if (state == 2) {
            state = 3;
        }

        if (state == 2) {
            //消失的时候
            updateGradient(0, false);
            postDelayed(stopRunnable, 750);
        } else if (state == 3 && isIn) {
            //出现的时候
            updateGradient(0, true);
            showAnimator.start();
            postDelayed(stopRunnable, 750);
        }
    }
}
