/*
 * Adds glow decorations to a host ViewGroup: a border, a fill-content background and a shimmer
 * layer, each added as a child view, plus a scale animation that runs when focus changes. The host
 * forwards its lifecycle callbacks (attach, detach, measure, layout, focus) to this helper.
 * initAttributes picks a preset GlowParam from glowType and then overrides single values from XML.
 * onAttachedToWindow builds the fill content and the animator. Focus changes post delayed
 * runnables that start the scale, the border layer and the shimmer loop, and cancel them again on
 * focus loss. onLayout places every decoration around the largest real child, and it keeps those
 * bounds so a border created later can be placed at once.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.ff.component.animer.R;
import com.ralsadex.ff.component.animer.shimmer.ShimmerLayout;
import com.ralsadex.ff.component.animer.glow.view.anim.BezierInterpolator;
import com.ralsadex.ff.component.animer.glow.view.anim.LogUtil;
import com.ralsadex.ff.component.animer.glow.view.anim.ScaleAnimator;
import com.ralsadex.ff.component.animer.glow.view.border.Border;
import com.ralsadex.ff.component.animer.glow.view.border.BorderOval;
import com.ralsadex.ff.component.animer.glow.view.border.BorderRect;
import com.ralsadex.ff.component.animer.glow.view.border.BorderRoundRect;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentOvalView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentRectView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentRoundRectView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentView;

/**
 * Glow effect logic (border, fill content, shimmer and scale animation) for a ViewGroup.
 */
class GlowHelper {
    private static final String TAG = "f";

    /**
     * Host whose child list receives the border, fill-content and shimmer views; every layout and
     * focus call acts on it.
     */
    private ViewGroup view;

    private boolean needFocus;          // 是否需要获走焦点变化
    private boolean needGlowAnim;       // 是否需要放大缩小动画的标志位
    private boolean needOnceShimmer;    // 是否只播放一次光效

    /**
     * Created by createAnimer and set to null on detach; while it is null, focusChange reposts
     * itself instead of animating.
     */
    private ScaleAnimator animerUtil;

    private float animerTension;                // 弹簧动画拉力
    private float animerFriction;               // 弹簧动画摩擦力
    private float scaleAnimStartValue;          // 放大缩小动画开始值
    private float scaleAnimEndValue;            // 放大缩小动画结束值
    /**
     * Computed in onAttachedToWindow as glowRadius, plus borderStrokeWidth + 2 when a border is
     * needed. For example, radius 10 and stroke 4 give 16. It is used as padding in onMeasure and
     * as an inset in onLayout, and the border is widened by glowOffset - glowRadius.
     */
    private int glowOffset;                      // 光效偏移的宽度
    private BezierInterpolator interpolator;        // tween 动画中的插值器

    //cell相关
    private boolean needChildViewSize;          // 是否需要对子View大小作限制
    private ShimmerLayout shimmerLayer;

    //边框相关属性
    private boolean focused;                //是否获取了焦点的标致
    private boolean needFillContent;        // 是否需要填充内容的标致
    private boolean selected;
    private boolean needBorder;             //是否需要显示边框

    private boolean needBorderAnimation;    //是否需要边框的动画
    private FillContentView fillContent;
    private int fillContentColor;               // unselected, unfocused color
    private int fillContentFocusedColor;        // focused color
    private int fillContentSelectedColor;        // selected color

    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private Border border;
    private boolean needShimmer;

    private int glowRadius;                 //光效的半径
    private int shape;                     //边框的形状
    private int glowColor;                 //光效的颜色
    private int glowType;                 //光效的类型
    private int borderCircleRadius;         //边框的圆角半径

    /**
     * Last bounds passed to setChildrenLayout. focusChange replays them after creating the border
     * lazily, so the new border gets a position without another layout pass.
     */
    private int savedLeft;
    private int savedTop;
    private int savedRight;
    private int savedBottom;

    private int borderColor;                //边框动画的颜色
    private int borderStrokeWidth;
    /**
     * Index of the largest content child found in onLayout; it stays -1 until a child is found and
     * keeps its old value between layouts.
     */
    private int childIndex = -1;

    /**
     * Makes onMeasure adjust padding only on its first call.
     */
    private boolean measured = false;

    private GlowParam glowParam;

    private boolean needClipChildren;

    /**
     * Cleared by setNeedBorder so that the next focusChange runs border creation and layout replay
     * again.
     */
    private boolean borderInitialized = false;
    private int focusDelay = 60;

    /**
     * Stored flag only, separate from the view's own clip setting; it selects which path
     * onFocusChanged takes.
     */
    private boolean clipToPadding = false;

    /**
     * Together with needOnceShimmer, this keeps the shimmer from replaying during one focus
     * period; it is reset on focus loss.
     */
    private boolean shimmerRunning = false;

    private int borderLayerType = View.LAYER_TYPE_HARDWARE;

    public GlowHelper(ViewGroup view) {
        this.view = view;
    }

    /**
     * Runs when the focus-delay runnable fires. Tab type (1) animates only when fill content
     * exists, because the animator was bound to it. On O and later, the spring value is set to the
     * start scale and the spring position to the end scale, so the spring runs from start to end.
     * Other types cancel any running spring and restore the focus tension and friction, which
     * focus loss replaces with 650/50. Before O they tween from the current scale, so an
     * unfinished shrink continues smoothly into growth.
     */
    private void applyAnimerState() {
        if (glowType == 1) {
            if (fillContent != null) {
                fillContent.setColor(fillContentFocusedColor);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    animerUtil.setSpringValue(scaleAnimStartValue);
                    animerUtil.setSpringPosition(scaleAnimEndValue);
                } else {
                    animerUtil.playScale(scaleAnimStartValue, scaleAnimEndValue);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animerUtil.cancelSpring();
                animerUtil.updateSpringRange(animerTension, animerFriction);
                animerUtil.setSpringValue(scaleAnimStartValue);
                animerUtil.setSpringPosition(scaleAnimEndValue);
            } else {
                animerUtil.playScale(view.getScaleX(), scaleAnimEndValue);
            }
            if (fillContent != null) {
                fillContent.setColor(fillContentFocusedColor);
            }
        }
    }

    /**
     * Builds a new animator each call. For Tab type it is bound to the fill content; otherwise it
     * is bound to the host view. O and later use a spring with animerTension/animerFriction; older
     * versions use a 400 ms tween with the preset interpolator.
     */
    private void createAnimer() {
        animerUtil = new ScaleAnimator();

        if (glowType == 1) {
            startFillAnimer();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animerUtil.animateScale(view, animerTension, animerFriction, null);
            } else {
                animerUtil.prepareScaleAnimators(view, scaleAnimStartValue, scaleAnimEndValue, interpolator, 400, null);
            }
        }
    }

    /**
     * Removes any existing border before building a new one, so repeated calls never stack
     * borders. Shape 2 gives a round rect, 1 an oval, and any other value a rect.
     */
    private void createBorder() {
        if (border != null) {
            view.removeView(border);
            border = null;
        }
        if (needBorder) {
            if (shape == 2) {
                border = new BorderRoundRect(view.getContext());
            } else if (shape == 1) {
                border = new BorderOval(view.getContext());
            } else {
                border = new BorderRect(view.getContext());
            }

            border.setBorderRadius(borderCircleRadius);
            border.setBorderColor(borderColor);
            border.setNeedBorderAnimation(needBorderAnimation);
            border.setBorderWidth(borderStrokeWidth);


            // Offsets come from the last setPadding call. The 0x0 params are only a placeholder,
            // because setChildrenLayout positions the border directly with layout().
            border.setBorderOffsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            view.addView(border, layoutParams);
        }
    }

    /**
     * Replaces any previous fill view. Index 0 places it behind all content children so it acts as
     * a background.
     */
    private void createFillContent() {
        if (fillContent != null) {
            view.removeView(fillContent);
            fillContent = null;
        }
        if (needFillContent) {
            if (shape == 1) {
                fillContent = new FillContentOvalView(view.getContext());
            } else if (shape == 2) {
                fillContent = new FillContentRoundRectView(view.getContext());
            } else {
                fillContent = new FillContentRectView(view.getContext());
            }

            fillContent.setBorderCircleRadius(borderCircleRadius);
            fillContent.setColor(fillContentColor);
            view.addView(fillContent, 0);
        }
    }

    /**
     * Replaced on every call. It is appended last, so it draws above content; setChildrenLayout
     * sizes it with layout().
     */
    private void createShimmerLayer() {
        if (shimmerLayer != null) {
            view.removeView(shimmerLayer);
            shimmerLayer = null;
        }
        if (needShimmer) {
            shimmerLayer = new ShimmerLayout(view.getContext());
            shimmerLayer.setBorderRadius(borderCircleRadius);
            shimmerLayer.setShimmerShape(shape);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            view.addView(shimmerLayer, layoutParams);
        }
    }

    // Tab type scales the fill content instead of the view itself
    private void startFillAnimer() {
        // Does nothing when there is no fill content, for example when needFillContent is false,
        // so a Tab type without fill content gets no scale animation.
        if (fillContent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animerUtil.animateScale(fillContent, animerTension, animerFriction, () -> {
                });
            } else {
                animerUtil.prepareScaleAnimators(fillContent, scaleAnimStartValue, scaleAnimEndValue, interpolator, 400, () -> {
                });
            }
        }
    }

    void onAttachedToWindow() {
        LogUtil.debug(TAG, "onAttachedToWindow: ");

        // Lets the scaled view and its glow draw past the host's bounds unless the host clips its
        // children itself.
        if (!needClipChildren) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.setClipChildren(false);
        }
        // Fill content is created before the animator because Tab type binds the animator to it.
        createFillContent();
        createAnimer();


        if (needFocus) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        // Recomputed on every attach, so glowRadius or border width changes take effect here.
        // Example: radius 12, border with stroke 3 gives 12 + 3 + 2 = 17.
        glowOffset = glowRadius;
        if (needBorder) {
            glowOffset += (borderStrokeWidth + 2);
        }
    }

    void onDetachedFromWindow() {
        // Drops the animator and clears the pending runnables, so nothing posted earlier runs
        // against a detached view; the next attach builds a new animator.
        if (animerUtil != null) {
            animerUtil.cancelAnimators();
            animerUtil = null;
        }
        view.removeCallbacks(shimmerLoopRunnable);
        view.removeCallbacks(borderShowRunnable);
        view.removeCallbacks(focusRunnable);
    }

    void initAttributes(AttributeSet attrs, int def) {
        LogUtil.debug(TAG, "init, attributeSet: " + attrs + ", def: " + def);
        view.setClipToPadding(false);
        // Order matters here. glowType is read first, and setGlowTypeParam fills every field from
        // a preset, so each attribute read afterwards falls back to that preset's value. The
        // default type 3 falls into the switch's default case, which is Round_Border.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.AllCellsGlowLayout, def, 0);
        if (typedArray != null) {
            glowType = typedArray.getInt(R.styleable.AllCellsGlowLayout_glow_type, 3);
            LogUtil.debug(TAG, "mGlowType: " + glowType);
            setGlowTypeParam();
            glowRadius = typedArray.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_glow_radius, glowRadius);
            borderStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_border_stroke_width, borderStrokeWidth);
            glowColor = typedArray.getColor(R.styleable.AllCellsGlowLayout_glow_color, glowColor);
            shape = typedArray.getInt(R.styleable.AllCellsGlowLayout_blur_shape, shape);
            needBorder = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_border, needBorder);
            borderColor = typedArray.getColor(R.styleable.AllCellsGlowLayout_border_color, borderColor);
            borderCircleRadius = typedArray.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_border_circle_radius,
                    borderCircleRadius);
            needFillContent = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_fill_content, needFillContent);
            fillContentColor = typedArray.getColor(R.styleable.AllCellsGlowLayout_fill_content_color, fillContentColor);
            fillContentFocusedColor = typedArray.getColor(R.styleable.AllCellsGlowLayout_fill_content_focused_color,
                    fillContentFocusedColor);
            fillContentSelectedColor = typedArray.getColor(R.styleable.AllCellsGlowLayout_fill_content_selected_color,
                    fillContentSelectedColor);
            needShimmer = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_shimmer, needShimmer);
            scaleAnimStartValue = typedArray.getFloat(R.styleable.AllCellsGlowLayout_scale_anim_start_value,
                    scaleAnimStartValue);
            scaleAnimEndValue = typedArray.getFloat(R.styleable.AllCellsGlowLayout_scale_anim_end_value,
                    scaleAnimEndValue);
            // These five use fixed defaults instead of preset values. The border-animation default
            // depends on whether the border color is white.
            needFocus = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_focus, true);
            needGlowAnim = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_glow_anim, true);
            needClipChildren = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_clip_children, false);
            needChildViewSize = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_child_view_size, true);
            needOnceShimmer = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_once_shimmer, false);
            needBorderAnimation = typedArray.getBoolean(R.styleable.AllCellsGlowLayout_need_border_animation,
                    isSelectedColor(borderColor));
            typedArray.recycle();
        }
    }

    public void setNeedChildViewSize(boolean needChildViewSize) {
        this.needChildViewSize = needChildViewSize;
    }

    public void setNeedBorder(boolean needBorder) {
        // Only records the flag and clears borderInitialized; the border itself is created lazily
        // on the next focusChange.
        if (this.needBorder != needBorder) {
            this.needBorder = needBorder;
            borderInitialized = false;
        }
    }

    public void setNeedBorderAnimation(boolean needBorderAnimation) {
        this.needBorderAnimation = needBorderAnimation;
        if (border != null) {
            border.setNeedBorderAnimation(needBorderAnimation);
        }
    }

    public void setBorderColor(int borderColor) {
        // Applies only when the color actually changes, and pushes both the color and the stored
        // animation flag to an existing border.
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            if (border != null) {
                border.setBorderColor(borderColor);
                border.setNeedBorderAnimation(needBorderAnimation);
            }
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderStrokeWidth != borderWidth) {
            this.borderStrokeWidth = borderWidth;
            if (border != null) {
                border.setBorderWidth(borderWidth);
            }
        }
    }

    public boolean isClipToPadding() {
        return clipToPadding;
    }

    public void setClipToPadding(boolean clipToPadding) {
        // Does not change the view's clipping. It only switches onFocusChanged between the
        // animated focusChange path and the static deployFocusState path.
        this.clipToPadding = clipToPadding;
    }

    /**
     * 改变border的绘制状态为硬件加速或非硬件加速
     *
     * @param type View.LAYER_TYPE_XXX
     */
    public void setBorderLayerType(int type) {
        // Accepts only values from LAYER_TYPE_NONE to LAYER_TYPE_HARDWARE. The type is applied to
        // the border on the next focus change through updateLayerType.
        if (type >= View.LAYER_TYPE_NONE && type <= View.LAYER_TYPE_HARDWARE) {
            Log.i("Border", "setBorderLayerType: " + type);
            this.borderLayerType = type;
        }
    }

    public void setNeedFillContent(boolean needFillContent) {
        // Rebuilds at once, so turning the flag off removes the current fill view.
        if (this.needFillContent != needFillContent) {
            this.needFillContent = needFillContent;
            createFillContent();
        }
    }

    public void setNeedOnceShimmer(boolean needOnceShimmer) {
        this.needOnceShimmer = needOnceShimmer;
    }

    public void setNeedGlowAnim(boolean needGlowAnim) {
        if (needGlowAnim != this.needGlowAnim) {
            this.needGlowAnim = needGlowAnim;
        }
    }

    public void setFocusDelay(int focusDelay) {
        // Negative delays are ignored; the default is 60 ms, read when focus is next gained.
        if (focusDelay >= 0) {
            this.focusDelay = focusDelay;
        }
    }

    public float getScaleAnimEndValue() {
        return scaleAnimEndValue;
    }

    public void setFillContentColor(int unfocusColor) {
        // Repaints only when the idle state is showing; otherwise the color is applied on the next
        // focus loss.
        this.fillContentColor = unfocusColor;
        if (fillContent != null && !view.isFocused() && !selected) {
            fillContent.setColor(fillContentColor);
        }
    }

    public void setFillContentSelectedColor(int selectedColor) {
        this.fillContentSelectedColor = selectedColor;
        // Repaints only while unfocused and selected; otherwise the color is applied on the next
        // focus loss.
        if (fillContent != null && !view.isFocused() && selected) {
            fillContent.setColor(fillContentSelectedColor);
        }
    }

    public void setNeedFocus(boolean needFocus) {
        this.needFocus = needFocus;
        view.setFocusable(this.needFocus);
        view.setFocusableInTouchMode(this.needFocus);
    }

    public void setGlowRadius(int glowRadius) {
        // Ignores negative values and repeated values; glowOffset is only recomputed on the next
        // attach.
        if (glowRadius != this.glowRadius && glowRadius >= 0) {
            this.glowRadius = glowRadius;
        }
    }

    public void setNeedShimmer(boolean needShimmer) {
        // The shimmer layer itself is created lazily by shimmerLoopRunnable the next time the view
        // is focused.
        if (this.needShimmer != needShimmer) {
            this.needShimmer = needShimmer;
        }
    }

    public void setFillContentFocusedColor(int color) {
        this.fillContentFocusedColor = color;
        // Repaints only while focused; otherwise the color is used on the next focus gain.
        if (fillContent != null && view.isFocused()) {
            fillContent.setColor(this.fillContentFocusedColor);
        }
    }

    private void updateFocusGlow(boolean focused) {
        // Clears every pending runnable first, so quick focus toggles never leave an earlier gain
        // or loss to run late.
        view.removeCallbacks(shimmerLoopRunnable);
        view.removeCallbacks(borderShowRunnable);
        view.removeCallbacks(focusRunnable);
        if (focused) {
            // On focus gain, the shimmer and border loop starts after 400 ms and the scale starts
            // after focusDelay. On loss, the shimmer stops, the border layer is released, and the
            // scale springs back to 1.0 with a stiffer 650/50 setting. Tab type leaves the scale
            // as it is.
            if (needShimmer || needBorder) {
                view.postDelayed(shimmerLoopRunnable, 400);
            }
            view.postDelayed(borderShowRunnable, focusDelay);
        } else {
            shimmerRunning = false;
            if (shimmerLayer != null) {
                shimmerLayer.stopShimmer();
            }
            if (border != null) {
                border.updateLayerType(false, borderLayerType);
            }
            if (glowType != 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    animerUtil.cancelSpring();
                    animerUtil.updateSpringRange(650f, 50f);
                    animerUtil.setSpringPosition(1.0f);
                } else {
                    animerUtil.playReverseScale(view.getScaleX(), 1.0f);
                }
            }
            if (fillContent != null) {
                fillContent.setColor(selected ? fillContentSelectedColor : fillContentColor);
            }
        }
    }

    /**
     * Acts only while focused. It creates the shimmer layer on first use. With needOnceShimmer
     * set, a later run finds shimmerRunning true and returns early, which also skips the border
     * restart and the repost. The border animation repeats only when shimmer loops. The runnable
     * reposts itself every 6000 ms while needShimmer holds; without shimmer, the border animation
     * is started once.
     */
    private Runnable shimmerLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (focused) {
                if (shimmerLayer == null) {
                    createShimmerLayer();
                }
                if (shimmerLayer != null) {
                    if (!needOnceShimmer || !shimmerRunning) {
                        shimmerRunning = true;
                        shimmerLayer.startShimmer();
                    } else {
                        return;
                    }
                }
                if (border != null) {
                    border.startBorderAnimation(needShimmer && !needOnceShimmer);
                }
                if (needShimmer) {
                    view.postDelayed(this, 6000);
                }
            }
        }
    };

    /**
     * Posted after focusDelay. It starts the scale animation and switches the border to its active
     * layer type, but only if focus is still held.
     */
    private Runnable borderShowRunnable = () -> {
        if (focused) {
            applyAnimerState();
            if (border != null) {
                border.updateLayerType(true, borderLayerType);
            }
        }
    };

    /**
     * Re-runs focusChange with the current focused value; it is used as a retry while the animator
     * does not yet exist.
     */
    private Runnable focusRunnable = () -> focusChange(focused);

    /**
     * Static focus path. On gain it lazily creates the border and fill content, shows the border
     * and uses the focused color, but starts no animation. Only focus loss goes through
     * updateFocusGlow to stop shimmer and shrink the scale.
     */
    private void deployFocusState(boolean gainFocus) {
        LogUtil.debug(TAG, "deployFocusState : onFocusChanged, gainFocus: focused: " + gainFocus + ",mFocused: " + focused + ",id: " + toString());
        if (gainFocus && border == null && needBorder) {
            createBorder();
        }
        if (gainFocus && fillContent == null && needFillContent) {
            createFillContent();
        }

        if (border != null) {
            border.setIsDrawBorderFlag(gainFocus);
        }
        if (fillContent != null) {
            if (gainFocus) {
                fillContent.setColor(fillContentFocusedColor);
            } else {
                fillContent.setColor(selected ? fillContentSelectedColor : fillContentColor);
            }
        }
        if (!gainFocus) {
            focused = false;
            updateFocusGlow(false);
        }
    }

    void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!isClipToPadding()) {
            focusChange(gainFocus);
        } else {
            deployFocusState(gainFocus);
        }
    }

    /**
     * 改变焦点后，调用这个方法，使焦点框产生光效
     */
    public boolean focusChange(boolean gainFocus) {
        LogUtil.debug(TAG, "focusChange: " + gainFocus + " mInitBlurMaskViewFlag: " + borderInitialized + "  view: " + this.view);
        focused = gainFocus;

        if (!borderInitialized) {
            if (border == null) {
                createBorder();
            }
            borderInitialized = true;
            // savedLeft and savedRight both start at 0, so equal values mean no bounds have been
            // recorded yet and there is nothing to replay.
            if (savedLeft != savedRight) {
                setChildrenLayout(savedLeft, savedTop, savedRight, savedBottom);
            }
        }
        if (animerUtil == null) {
            LogUtil.error(TAG, "mAnimerUtil hasn't initialed!");
            view.post(focusRunnable);
            return false;
        }
        updateFocusGlow(gainFocus);

        return true;
    }

    //---------------------------------Set Children Layout----------------------------------------//

    /**
     * 设置GlowView中的相应元素的测量宽高和在父View中的坐标
     */
    void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.debug(TAG, "view: " + this.view + "onLayout--l: " + l + ", t: " + t + ", r: " + r + ", b: " + b);

        // Chooses the non-decoration child with the largest width + height. For example, children
        // of 100x50 (150) and 80x80 (160) select the second one. The strict comparison keeps the
        // earlier child on ties. The decorations then take that child's bounds.
        if (needChildViewSize) {
            int childCount = view.getChildCount();
            int maxWidth = 0, maxHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View view1 = view.getChildAt(i);
                if (!(view1 instanceof Border) && !(view1 instanceof ShimmerLayout) && !(view1 instanceof FillContentView)) {
                    if (maxWidth + maxHeight < view1.getMeasuredHeight() + view1.getMeasuredWidth()) {
                        childIndex = i;
                        maxWidth = view1.getMeasuredWidth();
                        maxHeight = view1.getMeasuredHeight();
                    }
                }
            }
            // Range check because childIndex may still hold a value from an earlier layout when
            // the children have changed.
            if (childCount > childIndex && childIndex > -1) {
                View child = view.getChildAt(childIndex);
                setChildrenLayout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                return;
            }
        }
        // With no chosen child, local bounds are used; when clipping children they are inset by
        // glowOffset, which onMeasure reserved as padding.
        if (needClipChildren) {
            setChildrenLayout(glowOffset + 0, glowOffset + 0, r - l - glowOffset, b - t - glowOffset);
        } else {
            setChildrenLayout(0, 0, r - l, b - t);
        }
    }

    private void setChildrenLayout(int l, int t, int r, int b) {
        // Zero-sized or negative bounds are skipped, so no decoration is laid out before the host
        // has a real size.
        if (r > 0 && b > 0) {
            if (r != savedRight || b != savedBottom) {
                savedLeft = l;
                savedTop = t;
                savedRight = r;
                savedBottom = b;
            }
            int width;
            LogUtil.debug(TAG, "setChildrenLayout, left" + l + ", top: " + t + ", r: " + r + ", b: " + b + ", mRight:" + savedRight + ", layout: " + toString());

            if (border != null) {
                width = border.getWidth();
                LogUtil.debug(TAG, "width: " + width + ", left: " + l + ", right: " + r + ", mBorder: " + border.toString());

                // The border grows outward by the stroke width plus 2 on each side. With
                // glowOffset 16 and glowRadius 10, dw is 6, so a child from 0 to 100 gets a border
                // from -6 to 106.
                int dw = glowOffset - glowRadius;
                border.layout(l - dw, t - dw, r + dw, b + dw);
            }
            if (fillContent != null) {
                fillContent.layout(l, t, r, b);
            }

            if (shimmerLayer != null) {
                LogUtil.debug(TAG, "mFocusShimmerLayer.layout, width" + (r - l) + ", mShimmer: " + shimmerLayer.toString());
                // A focused shimmer is restarted so that its sweep matches the new size.
                if (focused) {
                    shimmerLayer.requestRestart();
                }
                shimmerLayer.layout(l, t, r, b);
            }

        }
    }

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.debug(TAG, "onMeasure--widthMeasureSpec: " + widthMeasureSpec + ", heightMeasureSpec: " + heightMeasureSpec);
        // Runs only once, so later measure specs never change the padding again.
        if (measured) {
            return;
        }
        if (needClipChildren) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            LogUtil.debug(TAG, "widthMode: " + widthMode + ", heightMode: " + heightMode);

            // Reserves glowOffset on every side whose size is not EXACTLY. For example,
            // wrap_content width, an exact height and offset 16 give padding 16,0,16,0.
            if (widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) {
                int paddingX = (widthMode != View.MeasureSpec.EXACTLY ? glowOffset : 0);
                int paddingY = (heightMode != View.MeasureSpec.EXACTLY ? glowOffset : 0);
                view.setPadding(paddingX, paddingY, paddingX, paddingY);
            }
        }
        measured = true;
    }

    //--------------------------------Parameter Set-----------------------------------------------//
    public void setPadding(int left, int top, int right, int bottom) {
        // Stores the offsets so a border created later uses them too. The shimmer layer is stopped
        // and rebuilt on every call, and then it is padded.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        if (border != null) {
            border.setBorderOffsets(left, top, right, bottom);
        }
        if (shimmerLayer != null) {
            shimmerLayer.stopShimmer();

        }
        createShimmerLayer();
        if (shimmerLayer != null) {
            shimmerLayer.setPadding(left, top, right, bottom);
        }
    }

    public GlowParam getGlowParam() {
        return glowParam;
    }

    public void setGlowParam(GlowParam glowParam) {
        // A different instance overwrites every individual setting with the preset's values. Only
        // the fill content and the animator are rebuilt; an existing border keeps its settings.
        if (this.glowParam == null || this.glowParam != glowParam) {
            this.applyGlowParam(glowParam);
            createFillContent();
            createAnimer();
        }
    }


    /**
     * 光效需要设置的类型
     *
     * @param glowShape 光效的形状 OVAL, ROUND_RECT or RECT
     */
    public void setGlowShape(int glowShape) {
        // Only the fill view is rebuilt with the new shape; border and shimmer take it when they
        // are next created.
        if (shape != glowShape) {
            shape = glowShape;
            createFillContent();
        }
    }

    public void setBorderRadius(int borderRadius) {
        // Negative and repeated values are ignored; the new radius reaches only an existing border
        // at once, and other views use it when they are next created.
        if (borderRadius != this.borderCircleRadius && borderRadius >= 0) {
            borderCircleRadius = borderRadius;
            if (border != null) {
                border.setBorderRadius(borderRadius);
            }
        }
    }

    /**
     * 用来设置光效参数变更的Listener
     *
     * @param animerListener 动画监听
     */
    public void setAnimerListener(ScaleAnimator.ValueListener animerListener) {
        // Has an effect only once an animator exists, that is after onAttachedToWindow or
        // setGlowParam; before that the listener is dropped.
        if (animerUtil != null) {
            animerUtil.addValueListener(animerListener);
        }
    }

    /**
     * 设置开始动画时的记录
     *
     * @param scaleAnimStartValue 动画开始的值
     */
    public void setScaleAnimStartValue(float scaleAnimStartValue) {
        // Read when focus is next gained, by applyAnimerState, and when the animator is next
        // created.
        this.scaleAnimStartValue = scaleAnimStartValue;
    }

    /**
     * 设置结束动画时的记录
     *
     * @param scaleEnd 动画结束的值
     */
    public void setScaleAnimEndValue(float scaleEnd) {
        // Also used by the host through getScaleAnimEndValue; it takes effect on the next focus
        // gain.
        this.scaleAnimEndValue = scaleEnd;
    }

    private void setGlowTypeParam() {

        // Maps glowType to a preset. Type 3 and any unknown value reach the default case,
        // Round_Border; the position of default among the cases does not change the result.
        switch (glowType) {
            case 0:
                applyGlowParam(GlowParam.Button);
                break;
            case 2:
                applyGlowParam(GlowParam.Icon);
                break;
            case 4:
                applyGlowParam(GlowParam.Setting_Icon);
                break;
            case 5:
                applyGlowParam(GlowParam.List_Item);
                break;
            default:
                applyGlowParam(GlowParam.Round_Border);
                break;
            case 1:
                applyGlowParam(GlowParam.Tab);
                break;
            case 6:
                applyGlowParam(GlowParam.Poster);
                break;

        }
    }

    /**
     * Copies every preset field over the current settings but builds no views; callers must
     * rebuild the affected decorations themselves.
     */
    private void applyGlowParam(GlowParam glowParam) {
        this.glowParam = glowParam;
        glowRadius = glowParam.mGlowRadius;
        glowColor = glowParam.mGlowColor;

        shape = glowParam.mShape;
        borderCircleRadius = glowParam.mBorderCircleRadius;
        needBorder = glowParam.mNeedBorder;
        borderColor = glowParam.mBorderColor;
        borderStrokeWidth = glowParam.mStrokeWidth;

        needShimmer = glowParam.mNeedShimmer;
        needFillContent = glowParam.mNeedFillContent;
        this.fillContentFocusedColor = glowParam.mFillContentFocusedColor;
        this.fillContentColor = glowParam.mFillContentColor;
        this.fillContentSelectedColor = glowParam.mFillContentSelectedColor;

        scaleAnimStartValue = glowParam.mScaleAnimStartValue;
        scaleAnimEndValue = glowParam.mScaleAnimEndValue;
        animerTension = glowParam.mAnimerTension;
        animerFriction = glowParam.mAnimerFriction;
        interpolator = glowParam.mInterpolator;

    }

    /**
     * True when the color equals Color.WHITE or the RGB-only value 0xFFFFFF; initAttributes uses
     * it as the default for border animation.
     */
    private boolean isSelectedColor(int color) {
        return color == 0xFFFFFF || color == Color.WHITE;
    }

    public int getBorderRadius() {
        return borderCircleRadius;
    }
}
