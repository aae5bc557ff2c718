/*
 * Adds focus effects to a host ViewGroup: a scale animation, an optional border view, an optional
 * fill-content background view and an optional shimmer layer. The layers are inserted as extra
 * children and sized by the helper, not by the host's layout. The host forwards its lifecycle
 * here: loadAttributes reads XML settings (a glow_type preset first, then per-attribute
 * overrides), attachToHost builds the fill layer and animator, measure may add padding for the
 * glow, and onLayout positions the layers. Focus changes arrive through handleFocusChange or the
 * global focus listener and go through onFocusChange, which drops repeats, builds the border
 * lazily and schedules scale and shimmer work as delayed Runnables on the host. detachFromHost
 * cancels that work and drops the animator.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.ralsadex.ff.component.animer.R;
import com.ralsadex.ff.component.animer.glow.view.GlowParam;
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
import com.ralsadex.ff.component.animer.shimmer.ShimmerLayout;

/**
 * 这是一个辅助类，实现焦点按钮或控件缩放、描边、闪烁的效果，也支持可选中按钮的背景颜色变化。
 * <p>
 * 实现支持: 圆角/矩形描边, 可设置scale值的缩放动画，焦点时闪烁，可设置背景color，继承ViewGroup
 * 所有控件可使用
 */

class GlowLayoutHelper implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private static final String TAG = GlowLayoutHelper.class.getSimpleName();

    private ViewGroup hostView;

    /**
     * Index of the largest content child chosen in onLayout; -1 until one is found, and kept
     * between layout passes.
     */
    private int childIndex = -1;

    private GlowParam glowParam;

    /**
     * Preset code from the glow_type attribute; the value 1 makes the scale animation target the
     * fill-content view, and every other value scales the host itself.
     */
    private int glowType;
    private int glowRadius;
    private int borderStrokeWidth;
    private int glowColor; //发光颜色
    /**
     * Shape code shared by the layers: 1 gives oval border and fill, 2 gives rounded rect,
     * anything else a plain rect; the shimmer layer receives the raw value.
     */
    private int blurShape;

    private boolean needClipChildren;
    private boolean needChildViewSize;
    private boolean needShimmer;
    private boolean needFillContent;
    private boolean needFocus;
    private boolean needGlowAnim;

    private ShimmerLayout shimmerLayer; //按钮闪光layout

    private boolean needBorder; //是否需要描边
    private int borderColor;
    private int borderCircleRadius;
    private boolean needBorderAnimation;
    private int borderBlurType = 2;

    private FillContentView fillContent;
    private int fillContentFocusedColor;
    private int fillContentColor;
    private int fillContentSelectedColor;
    private boolean focused;
    private boolean selected;

    /**
     * Last bounds passed to layoutChildren, in host coordinates; onFocusChange reuses them to
     * place a border created after layout. layoutLeft equal to layoutRight (both 0 at start) means
     * no usable layout has been stored yet.
     */
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;

    /**
     * Set on the first focus change; after that onFocusChange no longer creates the border or
     * replays the cached bounds.
     */
    private boolean initBlurFlag = false;
    /**
     * True once the shimmer has started during the current focus; with needOnceShimmer it blocks
     * further runs until losing focus resets it.
     */
    private boolean shimmerStarted = false;

    private float scaleStartValue;
    private float scaleEndValue;

    private float animerTension;
    private float animerFriction;
    private ScaleAnimator animer;

    /**
     * Milliseconds between gaining focus and running glowRunnable; setFocusDelay rejects negative
     * values.
     */
    private int focusDelay = 60;

    private BezierInterpolator interpolator;

    /**
     * Space reserved around the content for the glow, computed only in attachToHost as glowRadius
     * plus borderStrokeWidth + 2 when a border is needed; measure uses it as host padding and
     * onLayout as an inset.
     */
    private int glowInset;

    /**
     * When true, handleFocusChange only updates border and fill state, and the caller must call
     * onFocusChange itself to run the animations.
     */
    private boolean fixedFocus = false;

    /**
     * Lets measure adjust host padding only on its first call for this helper.
     */
    private boolean measured;

    private boolean needOnceShimmer = false;
    private Border border; //按钮描边

    public GlowLayoutHelper(ViewGroup viewGroup) {
        this.hostView = viewGroup;
    }

    /**
     * Offsets forwarded to the border and shimmer layers; the helper does not apply them to the
     * host.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * The shimmer layer is rebuilt rather than updated, so a running shimmer ends here and
     * restarts only on the next shimmerRunnable; with needShimmer false the old layer is removed
     * and nothing replaces it.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        if (border != null) {
            border.setBorderOffsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        if (shimmerLayer != null) {
            shimmerLayer.stopShimmer();
        }
        createShimmer();
        if (shimmerLayer != null) {
            shimmerLayer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void setOnceShimmer(boolean onceShimmer) {
        this.needOnceShimmer = onceShimmer;
    }

    /**
     * A changed flag rebuilds the fill layer at once; turning it off removes the existing view.
     */
    public void setNeedFillContent(boolean needFillContent) {
        if (this.needFillContent != needFillContent) {
            this.needFillContent = needFillContent;
            createFillContent();
        }
    }

    /**
     * Updates an existing border immediately, but glowInset keeps the value attachToHost derived
     * from the previous width.
     */
    public void setBorderWidth(int borderWidth) {
        if (this.borderStrokeWidth != borderWidth) {
            this.borderStrokeWidth = borderWidth;
            if (border != null) {
                border.setBorderWidth(borderWidth);
            }
        }
    }

    /**
     * Applied to the view immediately only while the host itself is focused; otherwise it is
     * stored for the next focus gain.
     */
    public void setFillContentFocusedColor(int fillContentFocusedColor) {
        this.fillContentFocusedColor = fillContentFocusedColor;
        if (fillContent != null && hostView.isFocused()) {
            fillContent.setColor(this.fillContentFocusedColor);
        }
    }

    /**
     * Only stores the flag; an existing shimmer layer stays until createShimmer runs again, and
     * animateFocus and shimmerRunnable read the new value on their next run.
     */
    public void setNeedShimmer(boolean needShimmer) {
        if (this.needShimmer != needShimmer) {
            this.needShimmer = needShimmer;
        }
    }

    public void setNeedGlowAnim(boolean needGlowAnim) {
        if (needGlowAnim != this.needGlowAnim) {
            this.needGlowAnim = needGlowAnim;
        }
    }

    /**
     * @param delay focus 放大延时
     */
    public void setFocusDelay(int delay) {
        if (delay >= 0) {
            this.focusDelay = delay;
        }
    }

    public void setNeedBorderAnimation(boolean needBorderAnimation) {
        this.needBorderAnimation = needBorderAnimation;
        if (border != null) {
            border.setNeedBorderAnimation(needBorderAnimation);
        }
    }

    /**
     * Negative radii are ignored; glowInset is only recomputed in attachToHost.
     */
    public void setGlowRadius(int glowRadius) {
        if (glowRadius != this.glowRadius && glowRadius >= 0) {
            this.glowRadius = glowRadius;
        }
    }

    /**
     * Only stores the flag; a border view is created lazily on a later focus gain or first focus
     * change and is not removed here.
     */
    public void setNeedBorder(boolean needBorder) {
        if (this.needBorder != needBorder) {
            this.needBorder = needBorder;
        }
    }

    public void setNeedChildViewSize(boolean needChildViewSize) {
        this.needChildViewSize = needChildViewSize;
    }

    /**
     * Removing before adding keeps the listener registered at most once; while detached it is only
     * removed, and attachToHost registers it again only when needFocus is false.
     */
    public void setNeedFocus(boolean needFocus) {
        this.needFocus = needFocus;
        hostView.setFocusable(needFocus);
        hostView.setFocusableInTouchMode(needFocus);

        if (hostView.isAttachedToWindow()) {
            hostView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            hostView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        } else {
            hostView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
    }

    /**
     * The animation flag is re-sent to the border together with the new color.
     */
    public void setBorderColor(int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            if (border != null) {
                border.setBorderColor(borderColor);
                border.setNeedBorderAnimation(needBorderAnimation);
            }
        }
    }

    /**
     * Applied at once only while the host is neither focused nor selected; otherwise the color is
     * stored and used when animateFocus or applyFocusState restores the unfocused look.
     */
    public void setFillContentColor(int fillContentColor) {
        this.fillContentColor = fillContentColor;
        if (fillContent != null && !hostView.isFocused() && !selected) {
            fillContent.setColor(this.fillContentColor);
        }
    }

    /**
     * Applied at once only in the selected, unfocused state; otherwise it waits for the unfocus
     * path to pick it.
     */
    public void setFillContentSelectedColor(int fillContentSelectedColor) {
        this.fillContentSelectedColor = fillContentSelectedColor;
        if (fillContent != null && !hostView.isFocused() && selected) {
            fillContent.setColor(this.fillContentSelectedColor);
        }
    }

    public void setScaleEndValue(float scaleEndValue) {
        this.scaleEndValue = scaleEndValue;
    }

    /**
     * Negative radii are ignored; only an existing border is updated now, while fill and shimmer
     * layers take the radius when they are next built.
     */
    public void setBorderCircleRadius(int radius) {
        if (radius != this.borderCircleRadius && radius >= 0) {
            this.borderCircleRadius = radius;
            if (border != null) {
                border.setBorderRadius(radius);
            }
        }
    }

    public void setFixedFocus(boolean fixed) {
        this.fixedFocus = fixed;
    }

    public boolean isFixedFocus() {
        return fixedFocus;
    }

    /**
     * fixedFocus value为true时，需要主动调用当前方法，改变focus
     */
    public boolean onFocusChange(boolean focus) {
        // Returns false when the state is unchanged or the animator is missing. In the second case
        // the new state is still recorded, and refocusRunnable replays it after the post; if the
        // animator is still missing then, nothing more happens.
        if (focused == focus) {
            return false;
        }

        LogUtil.debug(TAG, "focusChange: " + focus + " mInitBlurMaskViewFlag: " + initBlurFlag + "  view: " + hostView);
        focused = focus;
        // First focus change only: build the border and, if a layout pass already stored bounds,
        // lay it out now, since it is added with 0x0 params and only layoutChildren sizes it.
        if (!initBlurFlag) {
            if (border == null) {
                //初始化描边图层
                createBorder();
            }

            initBlurFlag = true;
            if (layoutLeft != layoutRight) {
                layoutChildren(layoutLeft, layoutTop, layoutRight, layoutBottom);
            }
        }

        if (animer == null) {
            LogUtil.error(TAG, "mAnimerUtil hasn't initialed!");
            //动画尚未初始化，稍后重新执行
            hostView.post(refocusRunnable);
            return false;
        }

        animateFocus(focus);
        return true;
    }

    public void setGlowParam(GlowParam glowParam) {
        // Reapplies only for a different instance. applyGlowParam overwrites the per-attribute
        // settings with the preset, then the fill layer and animator are rebuilt from them;
        // glowType is left as it was.
        if (this.glowParam == null || this.glowParam != glowParam) {
            this.applyGlowParam(glowParam);
            this.createFillContent();
            this.initAnimer();
        }
    }

    public GlowParam getGlowParam() {
        return glowParam;
    }

    /**
     * Only the fill layer is rebuilt here; border and shimmer take the new shape when they are
     * next created.
     */
    public void setBlurShape(int blurShape) {
        if (this.blurShape != blurShape) {
            this.blurShape = blurShape;
            this.createFillContent();
        }
    }

    /**
     * Has no effect before attachToHost creates the animator, and a listener stays on the old
     * animator when initAnimer replaces it.
     */
    public void setAnimListener(ScaleAnimator.ValueListener animListener) {
        if (animer != null) {
            animer.addValueListener(animListener);
        }
    }

    public void setScaleStartValue(float scaleStartValue) {
        this.scaleStartValue = scaleStartValue;
    }

    void attachToHost() {
        // Unless content is kept inside the padded area, the glow draws outside the host bounds,
        // so the parent has to stop clipping its children.
        if (!needClipChildren) {
            ViewParent parent = hostView.getParent();
            ViewGroup parentViewGroup = null;
            if (parent != null) {
                parentViewGroup = (ViewGroup) parent;
            }

            if (parentViewGroup != null) {
                parentViewGroup.setClipChildren(false);
            }
        }

        createFillContent();
        initAnimer();

        // With needFocus the host takes focus itself and is told through handleFocusChange;
        // without it, the global listener reacts whenever focus moves anywhere in the window.
        if (needFocus) {
            hostView.setFocusable(true);
            hostView.setFocusableInTouchMode(true);
        } else {
            hostView.setFocusable(false);
            hostView.setFocusableInTouchMode(false);
            hostView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        }
        // Example: glowRadius 10, stroke 3 and needBorder give glowInset 15, and layoutChildren
        // then places the border 5 px outside the content bounds.
        glowInset = glowRadius;
        if (needBorder) {
            glowInset += borderStrokeWidth + 2;
        }
    }

    /**
     * With animer set to null, later onFocusChange calls post refocusRunnable instead of animating
     * until attachToHost runs again.
     */
    void detachFromHost() {
        if (animer != null) {
            animer.cancelAnimators();
            animer = null;
        }

        // ViewTreeObserver methods throw on an observer that is no longer alive, hence the isAlive
        // check.
        if (hostView.getViewTreeObserver().isAlive()) {
            hostView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }

        hostView.removeCallbacks(shimmerRunnable);
        hostView.removeCallbacks(glowRunnable);
        hostView.removeCallbacks(refocusRunnable);
    }


    /**
     * 初始化自定义属性
     */
    void loadAttributes(AttributeSet attrs, int defStyle) {
        // Decoration layers reach into the padding area, so clipping to padding is turned off.
        hostView.setClipToPadding(false);
        final TypedArray a = hostView.getContext().
                obtainStyledAttributes(attrs, R.styleable.AllCellsGlowLayout, defStyle, 0);

        if (a != null) {
            // The preset is applied first so each attribute below falls back to the preset's value
            // when absent; the default type 3 selects Round_Border.
            glowType = a.getInt(R.styleable.AllCellsGlowLayout_glow_type, 3); //默认圆角描边类型
            applyGlowType();
            glowRadius = a.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_glow_radius, glowRadius);
            borderStrokeWidth = a.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_border_stroke_width, borderStrokeWidth);
            glowColor = a.getColor(R.styleable.AllCellsGlowLayout_glow_color, glowColor);
            blurShape = a.getInt(R.styleable.AllCellsGlowLayout_blur_shape, blurShape);

            needBorder = a.getBoolean(R.styleable.AllCellsGlowLayout_need_border, needBorder);
            borderColor = a.getColor(R.styleable.AllCellsGlowLayout_border_color, borderColor);
            borderCircleRadius = a.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_border_circle_radius, borderCircleRadius);

            needFillContent = a.getBoolean(R.styleable.AllCellsGlowLayout_need_fill_content, needFillContent);
            fillContentColor = a.getColor(R.styleable.AllCellsGlowLayout_fill_content_color, fillContentColor);
            fillContentFocusedColor = a.getColor(R.styleable.AllCellsGlowLayout_fill_content_focused_color, fillContentFocusedColor);
            fillContentSelectedColor = a.getColor(R.styleable.AllCellsGlowLayout_fill_content_selected_color, fillContentSelectedColor);

            needShimmer = a.getBoolean(R.styleable.AllCellsGlowLayout_need_shimmer, needShimmer);

            scaleStartValue = a.getFloat(R.styleable.AllCellsGlowLayout_scale_anim_start_value, scaleStartValue);
            scaleEndValue = a.getFloat(R.styleable.AllCellsGlowLayout_scale_anim_end_value, scaleEndValue);
            // These flags use fixed defaults instead of preset values.
            needFocus = a.getBoolean(R.styleable.AllCellsGlowLayout_need_focus, true);

            needGlowAnim = a.getBoolean(R.styleable.AllCellsGlowLayout_need_glow_anim, true);

            needClipChildren = a.getBoolean(R.styleable.AllCellsGlowLayout_need_clip_children, false);

            needChildViewSize = a.getBoolean(R.styleable.AllCellsGlowLayout_need_child_view_size, true);//true：以尺寸最大的子view为准布局

            this.needOnceShimmer = a.getBoolean(R.styleable.AllCellsGlowLayout_need_once_shimmer, false);

            // Border animation defaults to on only when the resolved border color is white, opaque
            // or with zero alpha (see isDefaultColor).
            needBorderAnimation = a.getBoolean(R.styleable.AllCellsGlowLayout_need_border_animation, isDefaultColor(borderColor));

            a.recycle();
        }
    }

    private boolean isDefaultColor(int borderColor) {
        switch (borderColor) {
            case 0xffffff:
            case 0xFFFFFFFF:
                return true;
            default:
                return false;
        }
    }

    /**
     * 应用mGlowType 类型
     */
    private void applyGlowType() {
        // Unknown codes fall back to Round_Border, the same as type 3.
        switch (glowType) {
            case 0: //普通按钮
                applyGlowParam(GlowParam.Button);
                break;

            case 1: //Tab
                applyGlowParam(GlowParam.Tab);
                break;

            case 2: //Icon
                applyGlowParam(GlowParam.Icon);
                break;

            case 3: //圆角描边
                applyGlowParam(GlowParam.Round_Border);
                break;

            case 4: //SettingIcon
                applyGlowParam(GlowParam.Setting_Icon);
                break;

            case 5: //列表Item
                applyGlowParam(GlowParam.List_Item);
                break;

            case 6: //海报
                applyGlowParam(GlowParam.Poster);
                break;

            default:
                applyGlowParam(GlowParam.Round_Border);
                break;
        }
    }

    /**
     * 应用 GlowParam 参数
     */
    private void applyGlowParam(GlowParam glowParam) {
        // Overwrites every listed field, discarding earlier setter calls; no view is rebuilt here,
        // so callers recreate layers and the animator afterwards, as setGlowParam does.
        this.glowParam = glowParam;
        this.glowRadius = glowParam.mGlowRadius;
        this.glowColor = glowParam.mGlowColor;
        this.blurShape = glowParam.mShape;
        this.borderCircleRadius = glowParam.mBorderCircleRadius;
        this.needBorder = glowParam.mNeedBorder;
        this.borderColor = glowParam.mBorderColor;
        this.borderStrokeWidth = glowParam.mStrokeWidth;
        this.needShimmer = glowParam.mNeedShimmer;
        this.needFillContent = glowParam.mNeedFillContent;
        this.fillContentFocusedColor = glowParam.mFillContentFocusedColor;
        this.fillContentColor = glowParam.mFillContentColor;
        this.fillContentSelectedColor = glowParam.mFillContentSelectedColor;
        this.scaleStartValue = glowParam.mScaleAnimStartValue;
        this.scaleEndValue = glowParam.mScaleAnimEndValue;
        this.animerTension = glowParam.mAnimerTension;
        this.animerFriction = glowParam.mAnimerFriction;
        this.interpolator = glowParam.mInterpolator;
    }

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.debug(TAG, "onMeasure--widthMeasureSpec: " + widthMeasureSpec + ", heightMeasureSpec: " + heightMeasureSpec);

        int widthMode;
        int heightMode;

        // The body runs once per helper, so later measure passes keep whatever host padding was
        // set the first time.
        if (measured == false) {
            if (needClipChildren) {
                widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

                LogUtil.debug(TAG, "widthMode: " + widthMode
                        + ", heightMode: " + heightMode);


                // Padding is added only on axes that are not EXACTLY sized. Example: glowInset 15
                // with width AT_MOST and height EXACTLY gives host padding 15, 0, 15, 0.
                if (widthMode == View.MeasureSpec.EXACTLY &&
                        heightMode == View.MeasureSpec.EXACTLY) {
                    //can't modify padding, because component size is fixed
                } else {
                    int paddingWidth = 0;
                    int paddingHeight = 0;

                    if (widthMode == View.MeasureSpec.EXACTLY) {
                        paddingWidth = 0; //component width is fixed, ignore glow window
                    } else { //view glow window
                        paddingWidth = glowInset;
                    }
                    if (heightMode == View.MeasureSpec.EXACTLY) {
                        paddingHeight = 0;
                    } else {
                        paddingHeight = glowInset;
                    }

                    hostView.setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);
                }
            }
            measured = true;
        }
    }

    void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.debug(TAG, "view: " + hostView + "onLayout--l: " + l + ", t: " + t + ", r: " + r + ", b: " + b);

        // Layer views are skipped, and the child with the largest width plus height wins; ties
        // keep the earlier child. Example: 100x40 (sum 140) loses to 80x80 (sum 160).
        if (needChildViewSize) {
            View childView;
            int measuredHeight = 0;
            int measuredWidth = 0;
            int chidendCount = hostView.getChildCount();
            for (int i = 0; i < chidendCount; i++) {
                childView = hostView.getChildAt(i);
                if (childView instanceof Border || childView instanceof ShimmerLayout
                        || childView instanceof FillContentView) {
                    continue;
                }
                if ((measuredWidth + measuredHeight) < (childView.getMeasuredWidth() + childView.getMeasuredHeight())) {
                    childIndex = i;
                    measuredWidth = childView.getMeasuredWidth();
                    measuredHeight = childView.getMeasuredHeight();
                }
            }


            // childIndex persists between passes, so the count check guards against children
            // removed since; the chosen child's own frame becomes the layer bounds.
            if (chidendCount > childIndex && childIndex > -1) {
                childView = hostView.getChildAt(childIndex);
                layoutChildren(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                return;
            }
        }


        // Without a chosen child, the layers fill the host minus glowInset on every side when
        // clipping is needed, otherwise the whole host; coordinates are relative to the host.
        if (needClipChildren) {
            int horizontalPadding = glowInset;
            int verticalPadding = glowInset;
            layoutChildren(0 + horizontalPadding, 0 + verticalPadding,
                    r - l - horizontalPadding, b - t - verticalPadding);
        } else {
            layoutChildren(0, 0, r - l, b - t);
        }
    }

    private void layoutChildren(int l, int t, int r, int b) {
        // A non-positive right or bottom means the bounds are not usable yet, so nothing is laid
        // out and the cache stays as it is.
        if (r <= 0 || b <= 0) {
            return;
        }

        // The cache is refreshed only when right or bottom differs from the stored values.
        if (r != layoutRight || b != layoutBottom) {//根据实际大小来确定圆角按钮大小
            layoutLeft = l;
            layoutTop = t;
            layoutRight = r;
            layoutBottom = b;
        }

        LogUtil.debug(TAG, "setChildrenLayout, left" + l
                + ", top: " + t + ", r: " + r + ", b: " + b
                + ", mRight:" + layoutRight + ", layout: " + this.toString());

        if (border != null) {
            int width = border.getWidth();
            LogUtil.debug(TAG, "width: " + width + ", left: " + l + ", right: " + r + ", mBorder: " + border.toString());
            // Grows the border outward by glowInset - glowRadius on each side: the stroke width
            // plus 2 px when needBorder was set at attach, else 0.
            int difference = glowInset - glowRadius;
            border.layout(l - difference, t - difference, r + difference, b + difference);
        }

        if (fillContent != null) {
            fillContent.layout(l, t, r, b);
        }

        if (shimmerLayer != null) {
            LogUtil.debug(TAG, "mFocusShimmerLayer.layout, width"
                    + (r - l) + ", mShimmer: " + shimmerLayer.toString());
            // A shimmer running while focused is restarted so it follows the new size.
            if (focused) {
                shimmerLayer.requestRestart();
            }
            shimmerLayer.layout(l, t, r, b);
        }
    }

    /**
     * Any previous border is removed first, so calling this again rebuilds it; the new view starts
     * with 0x0 params and gets its real size only from layoutChildren.
     */
    private void createBorder() {
        if (border != null) {
            hostView.removeView(border);
            border = null;
        }

        if (needBorder) {
            if (blurShape == 2) {
                border = new BorderRoundRect(hostView.getContext());
            } else if (blurShape == 1) {
                border = new BorderOval(hostView.getContext());
            } else {
                border = new BorderRect(hostView.getContext());
            }
            border.setBorderRadius(borderCircleRadius);
            border.setBorderColor(borderColor);
            border.setNeedBorderAnimation(needBorderAnimation);
            border.setBorderWidth(borderStrokeWidth);
            border.setBorderOffsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            hostView.addView(border, layoutParams);
        }
    }

    /**
     * 创建填充图层
     */
    private void createFillContent() {
        // Rebuilds the view from scratch on each call, so it reflects the current shape, radius
        // and unfocused color.
        if (fillContent != null) {
            hostView.removeView(fillContent);
            fillContent = null;
        }

        if (needFillContent) {
            switch (blurShape) {
                case 1:
                    fillContent = new FillContentOvalView(hostView.getContext());
                    break;
                case 2:
                    fillContent = new FillContentRoundRectView(hostView.getContext());
                    break;
                default:
                    fillContent = new FillContentRectView(hostView.getContext());
                    break;
            }
            fillContent.setBorderCircleRadius(borderCircleRadius);
            // Starts in the unfocused color even if the host is focused; the focus paths set the
            // focused color later.
            fillContent.setColor(fillContentColor);

            // Index 0 puts the fill behind the host's own children.
            hostView.addView(fillContent, 0);
        }
    }

    /**
     * 创建焦点时闪烁的layout
     */
    private void createShimmer() {
        // Any existing shimmer view is removed first; a new one is made only while needShimmer is
        // true.
        if (shimmerLayer != null) {
            hostView.removeView(shimmerLayer);
            shimmerLayer = null;
        }

        if (needShimmer) {
            shimmerLayer = new ShimmerLayout(hostView.getContext());
            shimmerLayer.setBorderRadius(borderCircleRadius);
            shimmerLayer.setShimmerShape(blurShape);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            hostView.addView(shimmerLayer, layoutParams);
        }
    }

    /**
     * 重新执行当前焦点状态的切换
     */
    private Runnable refocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Replays the latest recorded state, not the state at posting time; does nothing if
            // the animator is still missing.
            if (animer != null) {
                animateFocus(focused);
            }
        }
    };

    /**
     * 焦点时，执行shimmer动画
     */
    private Runnable shimmerRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped if focus was lost before it ran; the layer is created here lazily, so a host
            // that has not been focused yet holds none.
            if (focused) {
                if (shimmerLayer == null) {
                    //初始化闪烁图层
                    createShimmer();
                }

                if (shimmerLayer != null) {
                    // With needOnceShimmer a second run during the same focus returns here, also
                    // skipping the border animation and the repost.
                    if (needOnceShimmer && shimmerStarted) {
                        return;
                    }

                    shimmerStarted = true;

                    shimmerLayer.startShimmer();
                }

                if (border != null) {
                    // The border is told to repeat only when the shimmer repeats.
                    border.startBorderAnimation(needShimmer && !needOnceShimmer);
                }

                // Re-posting keeps the shimmer cycling every 6000 ms while focus stays; with only
                // a border it runs once. animateFocus removes the pending post on the next focus
                // change.
                if (needShimmer) {
                    hostView.postDelayed(this, 6000); //周期为6秒
                }
            }
        }
    };

    /**
     * 放大
     */
    private Runnable glowRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks focused again because focus may have left during the focusDelay wait.
            if (focused) {
                applyFocusedAppearance();
                if (border != null) {
                    border.updateLayerType(true, borderBlurType);
                }
            }
        }
    };

    /**
     * 创建缩放动画
     */
    private void initAnimer() {
        // Each call replaces the animator. Type 1 targets only the fill layer, so nothing is bound
        // when that layer does not exist; from Android O a spring driven by tension and friction
        // is used, below it prepared animators from scaleStartValue to scaleEndValue with the
        // preset interpolator over 400 ms.
        animer = new ScaleAnimator();

        if (glowType == 1) {
            animateFillContent();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            animer.animateScale(hostView, animerTension, animerFriction, null);
        } else {
            animer.prepareScaleAnimators(hostView, scaleStartValue, scaleEndValue,
                    interpolator, 400, null);
        }
    }

    /**
     * Same API split as initAnimer but aimed at the fill view; the end listeners do nothing.
     */
    private void animateFillContent() {
        if (fillContent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animer.animateScale(fillContent, animerTension, animerFriction, new ScaleAnimator.EndListener() {
                    @Override
                    public void onEnd() {
                    }
                });
            } else {
                animer.prepareScaleAnimators(fillContent, scaleStartValue, scaleEndValue, interpolator, 400,
                        new ScaleAnimator.EndListener() {
                            @Override
                            public void onEnd() {
                            }
                        });
            }
        }
    }

    private void animateFocus(boolean focus) {
        // Pending work from the previous state is cancelled first, so a quick focus-then-unfocus
        // cannot run the focused effects late.
        hostView.removeCallbacks(shimmerRunnable);
        hostView.removeCallbacks(glowRunnable);
        hostView.removeCallbacks(refocusRunnable);

        if (!focus) {
            shimmerStarted = false;

            if (shimmerLayer != null) {
                shimmerLayer.stopShimmer();
            }

            if (border != null) {
                border.updateLayerType(false, borderBlurType);
            }

            // Types other than 1 scale the host back to 1.0, on Android O and later with fixed
            // spring range values instead of the preset's; type 1 skips this.
            if (glowType != 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    animer.cancelSpring();
                    animer.updateSpringRange(650, 50);
                    animer.setSpringPosition(1.0f);
                } else {
                    animer.playReverseScale(hostView.getScaleX(), 1.0f);
                }
            }

            if (fillContent != null) {
                fillContent.setColor(selected ? fillContentSelectedColor : fillContentColor);
            }

            return;
        }

        // Shimmer and border animation start 400 ms after focus and the scale after focusDelay (60
        // ms by default), so with defaults the scale-up comes first.
        if (needShimmer || needBorder) {
            hostView.postDelayed(shimmerRunnable, 400);
        }
        hostView.postDelayed(glowRunnable, focusDelay);
    }

    private void applyFocusedAppearance() {
        // Type 1 recolors and scales the fill layer only if it exists; other types scale the host
        // and recolor the fill. On Android O and later the spring restarts at scaleStartValue
        // toward scaleEndValue; earlier versions scale the host from its current scale, so an
        // interrupted scale-down continues without a jump.
        if (glowType == 1) {
            if (fillContent != null) {
                fillContent.setColor(fillContentFocusedColor);

                // The same split as in initAnimer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    animer.setSpringValue(scaleStartValue);
                    animer.setSpringPosition(scaleEndValue);
                } else {
                    animer.playScale(scaleStartValue, scaleEndValue);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animer.cancelSpring();
                animer.updateSpringRange(animerTension, animerFriction);
                animer.setSpringValue(scaleStartValue);
                animer.setSpringPosition(scaleEndValue);
            } else {
                animer.playScale(hostView.getScaleX(), scaleEndValue);
            }

            if (fillContent != null) {
                fillContent.setColor(fillContentFocusedColor);
            }
        }
    }

    private void applyFocusState(boolean isGainFocus) {
        LogUtil.debug(TAG, "deployFocusState : onFocusChanged, gainFocus: focused: " + isGainFocus
                + ",mFocused: " + focused
                + ",id: " + this.toString());
        // fixedFocus path: on gain it creates missing layers and switches border drawing and fill
        // color but starts no animation; on loss it clears focused and runs the unfocus path
        // directly, bypassing onFocusChange's repeat check.
        if (isGainFocus && border == null && needBorder) {
            createBorder();
        }

        if (isGainFocus && fillContent == null && needFillContent) {
            createFillContent();
        }

        if (border != null) {
            border.setIsDrawBorderFlag(isGainFocus);
        }

        if (fillContent != null) {
            if (isGainFocus) {
                fillContent.setColor(fillContentFocusedColor);
            } else {
                fillContent.setColor(selected ? fillContentSelectedColor : fillContentColor);
            }
        }

        if (!isGainFocus) {
            focused = false;
            animateFocus(false);
        }
    }

    void handleFocusChange(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The host's own focus callback goes through onFocusChange normally, while fixedFocus mode
        // only updates appearance.
        if (!isFixedFocus()) {
            onFocusChange(gainFocus);
        } else {
            applyFocusState(gainFocus);
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Ignored while detached; hasFocus counts the host as focused when it or any descendant
        // holds focus, and onFocusChange drops repeats.
        if (!hostView.isAttachedToWindow()) {
            return;
        }

        boolean focus = hostView.hasFocus();
        onFocusChange(focus);
    }

}
