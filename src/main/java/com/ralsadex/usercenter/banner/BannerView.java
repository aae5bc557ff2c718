/*
 * A focusable banner widget for key-driven screens: a full-size BannerRecyclerView shows the pages
 * and a BannerIndicatorView is pinned at the bottom center. Styled attributes read in initView set
 * the empty background, aspect ratio, corner radius, focus scale, key sound, loop rules, auto-play
 * timing and indicator sizes. The view itself takes focus while the inner list does not, so left
 * and right keys arrive in onKeyDown and become page moves, and clicks report the current page.
 * Auto-play stops and restarts by following the lifecycle of the activity found on attach. Page
 * changes and exposures from the list are relayed to the listeners set here.
 */
package com.ralsadex.usercenter.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.ff.component.animer.feedback.KeySoundPlayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BannerView extends RelativeLayout
{
    private BannerRecyclerView recyclerView;
    private BannerIndicatorView indicatorView;
    
    /**
     * When true, each index is reported to exposureListener at most once per data set;
     * exposedPositions remembers which, and setData clears it.
     */
    private boolean exposureOnce = false;
    private Set<Integer> exposedPositions = null;
    private ExposureListener exposureListener;
    
    private OnItemClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    /**
     * -1 means no empty background; any other resource is shown while there are no banners.
     */
    private int emptyBackgroundRes = -1;
    /**
     * Height-to-width factor used by onMeasure; zero or negative turns ratio sizing off.
     */
    private float dimensionRatio = -1;
    /**
     * Corner radius in pixels for the outline clip; 0 or less gives square corners.
     */
    private float roundCorners = 0f;
    /**
     * Scale handed to FocusBinder; it is read from attributes before the binder is created.
     */
    private float focusScale = 1.00f;
    /**
     * Nonzero selects a sound played by performClick and also turns off the platform click sound.
     */
    private int soundType = 0;
    
    /**
     * When false, the key that moves backward does nothing at index 0 and is left to default
     * handling; canLoopNext does the same at the last index.
     */
    private boolean canLoopPrev = true;
    private boolean canLoopNext = true;
    
    private Lifecycle lifecycle = null;
    /**
     * Stops auto-play when the bound lifecycle pauses and restarts it on resume. When added to a
     * lifecycle that is already resumed, it also receives ON_RESUME, so play resumes on attach.
     */
    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver()
    {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event)
        {
            if (event == Lifecycle.Event.ON_PAUSE)
            {
                pause();
            }
            else if (event == Lifecycle.Event.ON_RESUME)
            {
                resume();
            }
        }
    };
    
    public BannerView(Context context)
    {
        super(context);
        // With null attributes, initView uses only its defaults.
        initView(context, null);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }
    
    public int getAutoPlayDelay()
    {
        return recyclerView.getAutoScrollInterval();
    }
    
    public int getBannerCount()
    {
        return recyclerView.getItemCount();
    }
    
    public RecyclerView getBannerRecyclerView()
    {
        return recyclerView;
    }
    
    public Object getCurrentData()
    {
        return recyclerView.getCurrentItem();
    }
    
    public int getCurrentIndex()
    {
        return recyclerView.getCurrentIndex();
    }
    
    public int getSelectedIndex()
    {
        return recyclerView.getPendingIndex();
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Binding on each attach and unbinding on each detach means a detached banner keeps no
        // observer on the activity.
        final ComponentActivity act = findActivity();
        if (act != null)
        {
            bindLifecycle(act.getLifecycle());
        }
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        bindLifecycle(null);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The activated state reaches the inner list and its pages through duplicated parent
        // state.
        setActivated(gainFocus);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        {
            event.getRepeatCount();
            // In left-to-right layouts LEFT goes back; in right-to-left layouts the directions
            // swap, and each side checks its own loop flag. For example, with canLoopPrev false at
            // index 0, LEFT in a left-to-right layout goes to super and is not consumed here.
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR)
            {
                if (canLoopPrev || getCurrentIndex() != 0)
                {
                    recyclerView.showPrevious();
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }
            }
            else
            {
                if (canLoopNext || getCurrentIndex() != getBannerCount() - 1)
                {
                    recyclerView.showNext();
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }
            }
            // The sound plays only after a page move was requested, and the key is then consumed.
            KeySoundPlayer.playKeyEventSound(getContext(), event); // 播放音效
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        {
            event.getRepeatCount();
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR)
            {
                if (canLoopNext || getCurrentIndex() != getBannerCount() - 1)
                {
                    recyclerView.showNext();
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }
            }
            else
            {
                if (canLoopPrev || getCurrentIndex() != 0)
                {
                    recyclerView.showPrevious();
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }
            }
            KeySoundPlayer.playKeyEventSound(getContext(), event); // 播放音效
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Ratio sizing applies only when exactly one side is exact. With a width of 1920 and a
        // ratio of 0.5, the height becomes exactly 960. When only the height is exact, the height
        // is divided by the same factor to give the width.
        if (dimensionRatio > 0)
        {
            if ((widthSpecMode == MeasureSpec.EXACTLY) && (heightSpecMode != MeasureSpec.EXACTLY))
            {
                heightSpecMode = MeasureSpec.EXACTLY;
                heightSpecSize = (int) (widthSpecSize * dimensionRatio);
            }
            else if ((heightSpecMode == MeasureSpec.EXACTLY) && (widthSpecMode != MeasureSpec.EXACTLY))
            {
                widthSpecMode = MeasureSpec.EXACTLY;
                widthSpecSize = (int) (heightSpecSize / dimensionRatio);
            }
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode),
                MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode)
        );
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outline is built from the width and height, so it must be rebuilt when the size
        // changes.
        invalidateOutline();
    }
    
    @Override
    public boolean performClick()
    {
        if (super.performClick())
        {
            // The custom sound stands in for the platform click sound, which initView disables
            // whenever soundType is nonzero. If sound effects are enabled again, only the platform
            // sound plays.
            if (!isSoundEffectsEnabled() && soundType != 0)
            {
                KeySoundPlayer.playSound(getContext(), soundType);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        // 忽略外部设置的点击监听，点击由内部监听分发
    }
    
    public void setAnimationSpeed(int millis)
    {
        recyclerView.setScrollSpeed(millis);
    }
    
    public void setAutoPlayDelay(int millis)
    {
        recyclerView.setAutoScrollInterval(millis);
    }
    
    public void setCanLoopNextByKeyDown(boolean canLoopNext)
    {
        this.canLoopNext = canLoopNext;
    }
    
    public void setCanLoopPrevByKeyDown(boolean canLoopPrev)
    {
        this.canLoopPrev = canLoopPrev;
    }
    
    public void setData(List<?> data)
    {
        // A new data set starts exposure tracking over, so in once-only mode every index can be
        // reported again.
        if (exposedPositions != null)
        {
            exposedPositions.clear();
        }
        recyclerView.setData(data);
        final int count = data != null ? data.size() : 0;
        indicatorView.setItemCount(data != null ? data.size() : 0);
        // 重绘指示器位置
        final int needSelectIndex = recyclerView.getPendingIndex();
        // The indicator moves only when the pending index fits the new data: with 3 items, a
        // pending index of 5 leaves it unmoved.
        if (needSelectIndex >= 0 && needSelectIndex <= count - 1)
        {
            indicatorView.moveIndicatorTo(needSelectIndex);
        }
        // An empty banner can take neither focus nor clicks, and it shows the empty background if
        // one is set.
        setFocusableAndClickable(getBannerCount() > 0);
        if (getBannerCount() > 0)
        {
            setBackground(null);
        }
        else if (emptyBackgroundRes != -1)
        {
            setBackgroundResource(emptyBackgroundRes);
        }
        // 生命周期未到RESUMED时暂停自动播放
        if (lifecycle != null && !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
        {
            pause();
        }
    }
    
    public void setDimensionRatio(float ratio)
    {
        // Layout is requested only when the ratio actually changes.
        if (dimensionRatio != ratio)
        {
            dimensionRatio = ratio;
            requestLayout();
        }
    }
    
    public void setFocusableAndClickable(boolean focusableAndClickable)
    {
        setFocusable(focusableAndClickable);
        setClickable(focusableAndClickable);
    }
    
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }
    
    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        pageChangeListener = listener;
    }
    
    public void setPresenter(BannerPresenter presenter)
    {
        recyclerView.setItemClickListener(presenter);
    }
    
    public void setRoundCorners(float roundCorners)
    {
        this.roundCorners = roundCorners;
        invalidateOutline();
    }
    
    public void setSelectedIndex(int index)
    {
        indicatorView.moveIndicatorTo(index);
        recyclerView.selectItem(index);
    }
    
    private ComponentActivity findActivity()
    {
        // Walks from this view up through its parents and returns the first context that is a
        // ComponentActivity. Each context is checked as it is, without unwrapping. The walk gives
        // null at a null context or when a parent is not a ViewGroup.
        View view = this;
        while (true)
        {
            Context context = view.getContext();
            if (context == null)
            {
                return null;
            }
            if (context instanceof ComponentActivity)
            {
                return (ComponentActivity) context;
            }
            ViewParent parent = view.getParent();
            if (!(parent instanceof ViewGroup))
            {
                return null;
            }
            view = (View) parent;
        }
    }
    
    public void pause()
    {
        recyclerView.stopAutoScroll();
    }
    
    public void resume()
    {
        recyclerView.startAutoScroll();
    }
    
    private void initView(Context context, @Nullable AttributeSet attrs)
    {
        // RecyclerView
        recyclerView = new BannerRecyclerView(context);
        // Lets the list and, through it, each page show the banner's focused, selected and
        // activated states.
        recyclerView.setDuplicateParentStateEnabled(true);
        RelativeLayout.LayoutParams recyclerViewLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, recyclerViewLP);
        // IndicatorView
        indicatorView = new BannerIndicatorView(context);
        RelativeLayout.LayoutParams indicatorLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorView.setLayoutParams(indicatorLP);
        addView(indicatorView);
        // 属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // With null attributes, every getter here returns the default passed to it.
        emptyBackgroundRes = ta.getResourceId(R.styleable.BannerView_TCLBannerEmptyBackground, emptyBackgroundRes);
        dimensionRatio = ta.getFloat(R.styleable.BannerView_TCLBannerDimensionRatio, dimensionRatio);
        roundCorners = ta.getDimension(R.styleable.BannerView_TCLBannerRoundCorners, roundCorners);
        // Auto-play delay defaults to 5000 ms and animation speed to 600; both are applied at the
        // end of initView through the public setters.
        int autoDelay = ta.getInteger(R.styleable.BannerView_TCLBannerAutoPlayDelay, 5 * 1000);
        int scrollSpeed = ta.getInteger(R.styleable.BannerView_TCLBannerAnimationSpeed, 600);
        focusScale = ta.getFloat(R.styleable.BannerView_ElementFocusBiggerFloat, focusScale);
        soundType = ta.getInteger(R.styleable.BannerView_ElementSoundType, soundType);
        // 是否支持按键循环滚动，默认：true
        canLoopPrev = ta.getBoolean(R.styleable.BannerView_TCLBannerCanLoopPrevByKeyDown, canLoopPrev);
        canLoopNext = ta.getBoolean(R.styleable.BannerView_TCLBannerCanLoopNextByKeyDown, canLoopNext);
        // 指示器属性
        indicatorLP.bottomMargin = (int) ta.getDimension(R.styleable.BannerView_TCLBannerIndicatorMarginBottom, context.getResources().getDimension(R.dimen.element_tcl_indicator_bottom_margin));
        indicatorView.setIndicatorSize((int) ta.getDimension(R.styleable.BannerView_TCLBannerIndicatorNormalSize, indicatorView.getIndicatorSize()));
        indicatorView.setSelectedSize((int) ta.getDimension(R.styleable.BannerView_TCLBannerIndicatorSelectedSize, indicatorView.getSelectedSize()));
        indicatorView.setNormalSpace((int) ta.getDimension(R.styleable.BannerView_TCLBannerIndicatorSpacing, indicatorView.getNormalSpace()));
        ta.recycle();
        // 点击时回调当前条目
        super.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null && hasFocus())
                {
                    int position = recyclerView.getCurrentIndex();
                    Object data = recyclerView.getCurrentItem();
                    itemClickListener.onItemClick(position, data);
                }
            }
        });
        recyclerView.setOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // The indicator follows each page change before the outside listener hears of it.
                indicatorView.moveIndicatorTo(position);
                if (pageChangeListener != null)
                {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
        recyclerView.setOnExposureListener(new ExposureListener()
        {
            @Override
            public void onExposure(int index)
            {
                if (exposureListener != null)
                {
                    // In once-only mode, reports for indexes 0, 1, 0 forward only 0 and 1.
                    if (!exposureOnce)
                    {
                        exposureListener.onExposure(index);
                    }
                    else
                    {
                        if (exposedPositions == null)
                        {
                            // The set is created on first use, sized from the banner count.
                            exposedPositions = new HashSet<>(getBannerCount());
                        }
                        if (!exposedPositions.contains(index))
                        {
                            exposedPositions.add(index);
                            exposureListener.onExposure(index);
                        }
                    }
                }
            }
        });
        // The list never takes focus, so focus and keys stay with the banner itself.
        recyclerView.setFocusable(false);
        // This installs the banner's OnFocusChangeListener; a listener set on the banner later
        // replaces it, and with it the focus scaling.
        FocusBinder.create(this, focusScale);
        setClipToOutline(true); //ViewGroup默认false
        setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                int w = view.getWidth();
                int h = view.getHeight();
                if (roundCorners <= 0)
                {
                    outline.setRect(0, 0, w, h);
                }
                else
                {
                    // The radius is capped at the smaller side: a radius of 40 on a 60 by 30 view
                    // becomes 30.
                    outline.setRoundRect(0, 0, w, h, Math.min(roundCorners, Math.min(w, h)));
                }
            }
        });
        // Starts unfocusable and unclickable until setData supplies at least one banner.
        setFocusableAndClickable(false);
        if (emptyBackgroundRes != -1)
        {
            setBackgroundResource(emptyBackgroundRes);
        }
        setAutoPlayDelay(autoDelay);
        setAnimationSpeed(scrollSpeed);
        // 播放音效需要关闭Native音效
        if (soundType != 0)
        {
            setSoundEffectsEnabled(false);
        }
    }
    
    public BannerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }
    
    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    
    public void setExposureListener(boolean exposureOnce, ExposureListener listener)
    {
        // The mode applies from the next exposure; indexes already recorded are kept, not cleared.
        this.exposureOnce = exposureOnce;
        this.exposureListener = listener;
    }
    
    public void playNext()
    {
        recyclerView.showNext();
    }
    
    private void bindLifecycle(Lifecycle lifecycle)
    {
        // Rebinding the same lifecycle is a no-op, so the observer is never added twice.
        if (this.lifecycle == lifecycle)
        {
            return;
        }
        
        if (this.lifecycle != null)
        {
            // The observer leaves the old lifecycle before joining the new one, so only one
            // lifecycle drives auto-play; passing null just unbinds.
            this.lifecycle.removeObserver(lifecycleObserver);
        }
        this.lifecycle = lifecycle;
        if (this.lifecycle != null)
        {
            this.lifecycle.addObserver(lifecycleObserver);
        }
    }
}
