/*
 * Shows a horizontal row of login history entries, one per UserHistoryInfo, inside the
 * LinearLayout that must be this view's first child. Outside edit mode a new-user entry follows
 * them. Clicks go through onClick to the login or delete listener, along with the entry's index in
 * itemList. In edit mode the entry is then removed, and the host LoginActivity is reset once none
 * remain. A frame view from setFocusView tracks the focused entry in window coordinates: it snaps
 * and fades in, slides between entries, or hides when focus leaves.
 */
package com.ralsadex.usercenter.common.mywidget.loginhistory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.loginhistory.LoginHistoryItem;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryScrollView extends HorizontalScrollView implements View.OnClickListener,
        ValueAnimator.AnimatorUpdateListener, ViewTreeObserver.OnGlobalFocusChangeListener {

    private final String TAG = "UserCenter_OverSeas_" + LoginHistoryScrollView.class.getName();// 定义Log
    /**
     * Left margin in pixels before every entry except the first.
     */
    private final int MARGIN_LEFT = 38;
    private List<UserHistoryInfo> mList;
    private LinearLayout mContainer;
    private boolean isEditMode = false;
    private ObjectAnimator mAlphaAnim;
    private ValueAnimator mMoveAnim;
    /**
     * Frame drawn over the focused entry. The fade animator targets it, so it must be set before
     * initAnim builds that animator.
     */
    private View mFocusView;
    private Rect oldFocusRect = new Rect();
    private Rect newFocusRect = new Rect();
    /**
     * mOthersParam is one LayoutParams object shared by every child after the first.
     */
    private LinearLayout.LayoutParams mOthersParam, mFirstItemParam;
    private int[] location = new int[2];
    private OnHistoryItemClickListener mOnItemClickListener;
    private OnHistoryItemClickListener mOnItemDelClickListener;
    private View.OnClickListener mLastItemClickListener;

    /**
     * Start and end bounds of the slide, which onAnimationUpdate interpolates between.
     */
    private Rect mLastRect = new Rect();
    private Rect mDestRect = new Rect();
    /**
     * Holds only the history entries, in display order. The new-user entry is kept out, so indexOf
     * matches the position in the data list.
     */
    private List<LoginHistoryItem> itemList = new ArrayList<>();
    private LoginHistoryItem newUserItem;

    public interface OnHistoryItemClickListener {
        public void onItemClick(View v, int position);
    }

    public LoginHistoryScrollView(Context context) {
        super(context);
        initParams();
        initAnim();
    }

    /**
     * This constructor leaves both animators unset. setFocusView creates them.
     */
    public LoginHistoryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    @Override
    public void onClick(View v) {


        Log.d(TAG, "isEditMode " + isEditMode);
        if (isEditMode) {
            if (null != mOnItemDelClickListener) {
                // The listener runs before removal, so it receives the entry's position before
                // deletion.
                mOnItemDelClickListener.onItemClick(v, itemList.indexOf(v));
                mContainer.removeView(v);
                itemList.remove(v);

                Log.d(TAG, "edit mode item click,  mContainer child count " + mContainer.getChildCount());
                Log.d(TAG, "mContainer child " + mContainer.getChildAt(0));
                // Once itemList is empty every history item is gone, whether or not the hidden
                // new-user entry remains. The host context must be a
                // LoginActivity.
                if (itemList.isEmpty()) {
                    Log.d(TAG, "edit mode item click and history list size is null");
                    ((LoginActivity) getContext()).initFragment(new ArrayList<UserHistoryInfo>());
                }


            }
        } else {
            if (null != mOnItemClickListener) {
                Log.d(TAG, "login by history");
                mOnItemClickListener.onItemClick(v, itemList.indexOf(v));

            }
        }
    }

    private void initAnim() {
        Log.d(TAG, "init Anim Focus " + mFocusView);
        // The target is bound here. When mFocusView is still null the fade has nothing to act on,
        // which is why setFocusView calls this again.
        mAlphaAnim = ObjectAnimator.ofFloat(mFocusView, "alpha", 0);
        mAlphaAnim.setDuration(300);
        // Runs a 0 to 1 fraction with deceleration, which onAnimationUpdate turns into frame
        // bounds.
        mMoveAnim = ValueAnimator.ofFloat(0, 1);
        mMoveAnim.setInterpolator(new DecelerateInterpolator());
        mMoveAnim.setDuration(400);
        mMoveAnim.addUpdateListener(this);
    }

    private void initParams() {
        mFirstItemParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mOthersParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mOthersParam.leftMargin = MARGIN_LEFT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the view tree stops calling this
        // view once it is detached.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDetachedFromWindow();
    }


    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout hides the frame. The delayed task below shows it over the focused entry
        // after 300 ms. mFocusView must be non-null here.
        mFocusView.setVisibility(View.INVISIBLE);
        // 列表加载后，延迟把焦点框放到当前焦点条目的位置
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Rect temp = new Rect();
                View v = mContainer.findFocus();
                // If nothing in the container has focus, the frame stays hidden.
                if (null != v) {
                    v.getLocationInWindow(location);
                    temp.set(location[0], location[1], location[0] + v.getWidth(), location[1]
                            + v.getHeight());

                    Log.d(TAG, "postRunnable temp " + temp.toString());
                    // Bounds are set directly from window coordinates rather than through layout
                    // params.
                    mFocusView.setLeft(temp.left);
                    mFocusView.setBottom(temp.bottom);
                    mFocusView.setRight(temp.right);
                    mFocusView.setTop(temp.top);

                    mFocusView.setVisibility(View.VISIBLE);
                }

            }
        }, 300);


    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.d(TAG, "view request focus " + mContainer.getChildAt(0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Refreshes the container reference on every measure, expecting a LinearLayout as the
        // first child.
        mContainer = (LinearLayout) getChildAt(0);
    }

    /**
     * 设置数据，初始化View
     *
     * @param list 数据
     */
    public void setData(List<UserHistoryInfo> list) {
        Log.d(TAG, "setData " + list.toString());
        mList = list;
        mContainer = (LinearLayout) getChildAt(0);
        // Rebuilds from scratch: old entries and itemList are cleared before the new ones are
        // added.
        mContainer.removeAllViews();
        itemList.clear();

        for (int i = 0; i < list.size(); i++) {
            LoginHistoryItem item = createItem(i);
            item.setOnClickListener(this);
            itemList.add(item);
            Log.d(TAG, "add View");
            if (i == 0) {
                mContainer.addView(item, mFirstItemParam);
            } else {
                mContainer.addView(item, mOthersParam);
            }
        }
        // 非编辑模式下增加新用户登录的入口
        if (!isEditMode) {
            addNewUserItem();
        }// 第一个条目请求焦点
        // With an empty list and edit mode off, child 0 is the new-user entry.
        mContainer.getChildAt(0).requestFocus();
    }

    /**
     * 增加一个登录入口
     */
    private void addNewUserItem() {
        // Kept in newUserItem so that setLastItemClickListener can attach its listener. This class
        // gives it no listener, so its clicks bypass onClick.
        LoginHistoryItem item = newUserItem
                = new LoginHistoryItem(getContext());

        item.setLoginEntrance(getResources().getString(R.string.new_user_login));
        item.setLoginEntrance(getResources().getDrawable(R.drawable.user_login_icon));

        mContainer.addView(item, mOthersParam);


    }

    /**
     * 创建历史Item
     *
     * @return HistoryItem
     */
    private LoginHistoryItem createItem(int position) {
        LoginHistoryItem item = new LoginHistoryItem(getContext());
        // position indexes mList, so mList must be assigned first.
        item.setData(mList.get(position));
        if (isEditMode) {
            item.intoEditMode(isEditMode);
        }
        return item;
    }

    public void showEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (mList != null && !mList.isEmpty()) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                // Every child is cast to LoginHistoryItem and switched, the new-user entry
                // included.
                LoginHistoryItem item = (LoginHistoryItem) mContainer.getChildAt(i);
                item.intoEditMode(isEditMode);
                // The last child is hidden in edit mode and shown again afterwards. It is the
                // new-user entry when setData ran outside edit mode.
                if (i == mContainer.getChildCount() - 1) {
                    if (isEditMode) {
                        mContainer.getChildAt(i).setVisibility(View.GONE);
                    } else {
                        mContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
            requestLayout();
        } else {
            // Nothing changes on screen when there is no data, but the flag is already stored and
            // used by the next setData.
            Log.d(TAG, "List is null");
        }

    }

    public void setFocusView(View focusView) {
        Log.d(TAG, "setFocusView " + focusView);
        mFocusView = focusView;
        // Rebuilds both animators so the fade targets the new view.
        initAnim();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Linear interpolation by the decelerated fraction. Example: left moving from 100 to 300
        // at fraction 0.5 gives 200.
        int tempLeft = (int) (mLastRect.left + (mDestRect.left - mLastRect.left) * fraction);
        int tempTop = (int) (mLastRect.top + (mDestRect.top - mLastRect.top) * fraction);
        int tempRight = (int) (mLastRect.right + (mDestRect.right - mLastRect.right) * fraction);
        int tempBottom = (int) (mLastRect.bottom + (mDestRect.bottom - mLastRect.bottom) * fraction);

        mFocusView.setLeft(tempLeft);
        mFocusView.setTop(tempTop);
        mFocusView.setRight(tempRight);
        mFocusView.setBottom(tempBottom);

    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null old focus leaves the frame untouched.
        if (null == oldFocus) {
            Log.d(TAG, "oldFocus is null");
        } else {
            if (null == mFocusView) {
                Log.d(TAG, "mFocusView is null");
            } else {

                if (!(newFocus instanceof LoginHistoryItem)) {
                    // Focus leaving the entries hides the frame at once, with no fade.
                    mFocusView.setVisibility(INVISIBLE);
                    Log.d(TAG, "Lost Focus");


                } else {
                    // Focus arriving from outside the row snaps the frame onto the entry and fades
                    // it in instead of sliding.
                    if (!(oldFocus instanceof LoginHistoryItem) && newFocus instanceof LoginHistoryItem) {
                        Rect temp = new Rect();
                        newFocus.getLocationInWindow(location);
                        temp.set(location[0], location[1], location[0] + newFocus.getWidth(),
                                location[1] + newFocus.getHeight());
                        showFocus(temp);
                    } else {
                        // Window coordinates, matching how the frame is placed elsewhere; they
                        // include the row's scroll offset and container position.
                        oldFocus.getLocationInWindow(location);
                        oldFocusRect.set(location[0], location[1],
                                location[0] + oldFocus.getWidth(), location[1] + oldFocus.getHeight());

                        newFocus.getLocationInWindow(location);
                        newFocusRect.set(location[0], location[1],
                                location[0] + newFocus.getWidth(), location[1] + newFocus.getHeight());

                        Log.d(TAG, "oldRect  " + oldFocusRect.toString() + "  newRect "
                                + newFocusRect.toShortString());
                        // Moving between entries slides the frame from its current bounds to the
                        // new entry.
                        mFocusView.setVisibility(VISIBLE);
                        if (newFocusRect != null) {
                            if (oldFocusRect != null) {

                                moveFocus(newFocusRect);
                            }

                        } else if (oldFocusRect != null) {

                            hideFocus();
                        }

                    }
                    return;
                }

            }
        }
    }

    private void hideFocus() {
        Log.d(TAG, "hideFocus()--- ");
        if (mAlphaAnim.isRunning()) {
            mAlphaAnim.cancel();
        }

        // Fades from the current alpha, so an interrupted fade continues without a jump.
        mAlphaAnim.setFloatValues(mFocusView.getAlpha(), 0);
        mAlphaAnim.start();
    }

    private void moveFocus(final Rect rect) {
        // mDestRect becomes the same object as the caller's rect, which is the reused newFocusRect
        // field.
        mDestRect = rect;
        Log.d(TAG, "moveFocus mDestRect " + mDestRect.toString());
        // Cancelling first freezes the frame, so a new slide starts from where the frame visibly
        // is, even mid-slide.
        if (mMoveAnim.isRunning()) {
            mMoveAnim.cancel();
        }
        mLastRect.set(mFocusView.getLeft(), mFocusView.getTop(), mFocusView.getRight(),
                mFocusView.getBottom());

        mMoveAnim.start();
    }

    private void showFocus(Rect rect) {
        Rect temp = rect;

        Log.d(TAG, "postRunnable temp " + temp.toString());
        mFocusView.setLeft(temp.left);
        mFocusView.setBottom(temp.bottom);
        mFocusView.setRight(temp.right);
        mFocusView.setTop(temp.top);

        mFocusView.setVisibility(View.VISIBLE);
        Log.d(TAG, "showFocus()--- ,rect == " + rect);
        // Stopping the slide keeps its next update from overwriting the snapped bounds.
        if (mMoveAnim.isRunning()) {
            mMoveAnim.cancel();
        }
        if (mAlphaAnim.isRunning()) {
            mAlphaAnim.cancel();
        }

        mAlphaAnim.setFloatValues(mFocusView.getAlpha(), 1);
        Log.d(TAG, "mFocus " + mFocusView);
        mAlphaAnim.start();
    }

    public boolean isEditMode() {
        return isEditMode;
    }


    public List<LoginHistoryItem> getItemList() {
        // Returns the live list, not a copy. Caller changes affect the index lookups in onClick.
        return itemList;
    }

    public void setOnItemClickListener(OnHistoryItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemDelClickListener(OnHistoryItemClickListener mOnItemDelClickListener) {
        this.mOnItemDelClickListener = mOnItemDelClickListener;
    }

    public void setLastItemClickListener(OnClickListener mLastItemClickListener) {
        this.mLastItemClickListener = mLastItemClickListener;
        // newUserItem exists only after setData ran outside edit mode. Each setData creates a new
        // entry, so this must be called again afterwards.
        newUserItem.setOnClickListener(mLastItemClickListener);
    }

}
