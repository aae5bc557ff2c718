/*
 * Adds hidden debug tools to activities when logging is on and the system property
 * persist.url.usercenter.debug_tools reads "true", which is checked once at startup. For each
 * created activity it may pin a red "TEST" corner ribbon. It also wraps the window callback so
 * that a long key hold opens a full-screen dialog listing platform info and the stored user's
 * fields. Clicking a row in that dialog opens a second dialog that shows the row's value as a QR
 * code. DebugInfoAdapter and DebugInfoItem supply the rows, and WatermarkDrawable draws the
 * ribbon.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.ff.component.animer.feedback.ViewAnimations;
import com.ralsadex.ff.component.animer.glow.view.GlowParam;
import com.ralsadex.ff.component.leanbackrecyclerview.ItemListAdapter;
import com.ralsadex.ff.component.leanbackrecyclerview.PresenterBridgeAdapter;
import com.ralsadex.ff.component.leanbackrecyclerview.VerticalGridView;
import com.ralsadex.qrcode.QrCodeGenerator;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.uicompat.util.ColorStateListUtils;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.ActivityLifecycleCallbacks;
import com.ralsadex.usercenter.baseapi.dialog.BaseTCLDialog;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.widget.AllCellsGlowLayout;
import com.ralsadex.usercenter.baseapi.widget.leanback.LeanbackPresenter;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.util.init.SyncInitTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DebugToolsInitTask extends SyncInitTask {
    public DebugToolsInitTask() {
        super("DebugToolsInitTask");
    }

    @Override
    public void init(Application application, String currentProcess) throws Throwable {
        super.init(application, currentProcess);
        // The condition is evaluated once here, so a later change to the property or to the log
        // setting has no effect until the process restarts. When the condition is false, no
        // callbacks are registered at all.
        if (PlatformInfo.getInstance().isPrintLog() && "true".equalsIgnoreCase(PlatformInfo.getInstance().getProperty("persist.url.usercenter.debug_tools"))) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    // The watermark is added only when isPlantTest() is true, while the key
                    // trigger below is installed for every created activity.
                    if (PlatformInfo.getInstance().isPlantTest()){
                        showDebugButton(activity);
                    }
                    installDebugCallback(activity);
                }
            });
        }
    }

    /**
     * Adds a 60x60 pixel view at the top-start corner of the decor view, drawn by
     * WatermarkDrawable. The cast throws ClassCastException if the decor view is not a
     * FrameLayout.
     */
    private void showDebugButton(Activity activity) {
        View button = new View(activity);
        button.setBackground(new WatermarkDrawable());
        FrameLayout.LayoutParams buttonParams=new FrameLayout.LayoutParams(60, 60);
        buttonParams.gravity = Gravity.START | Gravity.TOP;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.addView(button, buttonParams);
    }

    /**
     * Wraps whatever callback the window holds at creation time, normally the activity, so every
     * event still reaches it. Each trigger builds and shows a new DebugInfoDialog for this
     * activity.
     */
    private void installDebugCallback(final Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        DebugWindowCallback debugCallback = new DebugWindowCallback(callback);
        window.setCallback(debugCallback);
        debugCallback.setListener(new DebugWindowCallback.DebugTriggerListener() {

            @Override
            public void onTrigger() {
                new DebugInfoDialog(activity).show();
            }
        });
    }

    /**
     * Decorator over the original Window.Callback. Every method forwards to the wrapped callback
     * unchanged, and only dispatchKeyEvent inspects the event first.
     */
    private static class DebugWindowCallback implements Window.Callback {

        private final Window.Callback wrapped;
        /**
         * Null until setListener is called; while it is null, key events pass straight through
         * without a trigger check.
         */
        private DebugTriggerListener listener;

        private DebugWindowCallback(Window.Callback wrapped) {
            this.wrapped = wrapped;
        }

        public interface DebugTriggerListener {
            void onTrigger();
        }

        public void setListener(DebugTriggerListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return wrapped.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // holding one of the trigger keys until the 10th repeat fires the listener
            if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == 4514) {
                    // The repeat count equals 10 exactly once per hold, so one long press opens
                    // one dialog. The first down event has count 0, so the eleventh down event
                    // fires.
                    if (event.getRepeatCount() == 10) {
                        listener.onTrigger();
                    }
                }else if(event.getKeyCode() == KeyEvent.KEYCODE_0){
                    if (event.getRepeatCount() == 10) {
                        listener.onTrigger();
                    }
                }
            }
            // The event is forwarded even after it fires the trigger, so the activity still
            // handles the key as usual.
            return wrapped.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return wrapped.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return wrapped.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return wrapped.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return wrapped.dispatchTrackballEvent(event);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            wrapped.onActionModeFinished(mode);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            wrapped.onActionModeStarted(mode);
        }

        @Override
        public void onAttachedToWindow() {
            wrapped.onAttachedToWindow();
        }

        @Override
        public void onContentChanged() {
            wrapped.onContentChanged();
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return wrapped.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return wrapped.onCreatePanelView(featureId);
        }

        @Override
        public void onDetachedFromWindow() {
            wrapped.onDetachedFromWindow();
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return wrapped.onMenuItemSelected(featureId, item);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return wrapped.onMenuOpened(featureId, menu);
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            wrapped.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View v, Menu menu) {
            return wrapped.onPreparePanel(featureId, v, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return wrapped.onSearchRequested();
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            wrapped.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            wrapped.onWindowFocusChanged(hasFocus);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return wrapped.onWindowStartingActionMode(callback);
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return wrapped.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return wrapped.onWindowStartingActionMode(callback, type);
        }
    }

    /**
     * Draws a red diagonal ribbon across the top-start corner of its bounds, with "TEST" in yellow
     * along it, mirrored for right-to-left layouts. The path is rebuilt only when the bounds or
     * the layout direction change; draw() only paints it.
     */
    private static class WatermarkDrawable extends Drawable {

        private final Path path = new Path();
        private final Paint paint;

        public WatermarkDrawable() {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setTextAlign(Paint.Align.CENTER);
            this.paint.setTypeface(Typeface.MONOSPACE);
            this.paint.setTextLocale(Locale.ENGLISH);
            this.paint.setFakeBoldText(true);
        }

        /**
         * In LTR the polygon goes from the top-right corner to 60% of the width on the top edge,
         * then diagonally to 60% of the height on the left edge, then down to the bottom-left
         * corner. For 60x60 bounds the points are (60,0), (36,0), (0,36) and (0,60), a band
         * between the lines x+y=36 and x+y=60.
         */
        private void updateGeometry() {
            path.reset();
            path.rewind();
            int layoutDirection = View.LAYOUT_DIRECTION_LTR;
            // Drawable.getLayoutDirection() exists only from API 23, so older devices always use
            // the left-to-right shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layoutDirection = getLayoutDirection();
            }
            Rect bounds = getBounds();
            float targetWidth=bounds.width() * 0.4f;
            float targetHeight=bounds.height() * 0.4f;
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                path.moveTo(bounds.right, bounds.top);
                path.lineTo(bounds.right - targetWidth, bounds.top);
                path.lineTo(bounds.left, bounds.bottom - targetHeight);
                path.lineTo(bounds.left, bounds.bottom);
            } else {
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.left + targetWidth, bounds.top);
                path.lineTo(bounds.right, bounds.bottom - targetHeight);
                path.lineTo(bounds.right, bounds.bottom);
            }
            path.close();
            // length is the perpendicular width of the band. For 60x60 bounds it is
            // 24*24/sqrt(1152) ≈ 16.97, so the text size becomes about 13.6 pixels.
            double length = targetWidth * targetHeight / Math.sqrt(targetWidth * targetWidth + targetHeight * targetHeight);
            paint.setTextSize((float) (length * 0.8f));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();

            // Empty bounds skip drawing. The path is not rebuilt here, so it reflects the last
            // onBoundsChange.
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                return;
            }

            float targetWidth=bounds.width() * 0.4f;
            float targetHeight=bounds.height() * 0.4f;

            int layoutDirection = View.LAYOUT_DIRECTION_LTR;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layoutDirection = getLayoutDirection();
            }
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            paint.setColor(Color.YELLOW);
            // save/restore around the translate and rotate keeps them from affecting later drawing
            // on the same canvas.
            canvas.save();
            // angle is the slope of the bounds diagonal in degrees, 45 for square bounds. Rotating
            // by it lays the text along the ribbon.
            float angle= (float) (Math.atan((double) bounds.height() / bounds.width()) * 180D / Math.PI);
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                // Moves the origin onto the ribbon's centre line. For 60x60 bounds the origin is
                // (24,24), where x+y=48 lies midway between 36 and 60, and the centred text
                // baseline sits there.
                canvas.translate((bounds.width()-targetWidth*0.5f)*0.5f,(bounds.height()-targetHeight*0.5f)*0.5f);
                canvas.rotate(-angle);
            } else {
                // Mirrors the LTR placement: the origin moves to the right edge and then back
                // left, giving (36,24) for 60x60, and the rotation sign flips.
                canvas.translate(bounds.width(),0);
                canvas.translate(-(bounds.width() - targetWidth * .5f) * .5f, (bounds.height() - targetHeight * .5f) * .5f);
                canvas.rotate(angle);
            }
            canvas.drawText("TEST", 0, 4, paint);
            canvas.restore();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            updateGeometry();
        }

        /**
         * Returning true reports that the drawable's appearance changed and needs redrawing.
         */
        @Override
        public boolean onLayoutDirectionChanged(int layoutDirection) {
            updateGeometry();
            return true;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        /**
         * TRANSLUCENT because only the ribbon is painted; the rest of the bounds stays
         * transparent.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Matches the 60x60 pixel layout size used in showDebugButton.
         */
        @Override
        public int getIntrinsicHeight() {
            return 60;
        }

        @Override
        public int getIntrinsicWidth() {
            return 60;
        }
    }

    /**
     * Full-screen dialog whose content is a vertical grid of key/value rows. The rows are filled
     * once in the constructor from PlatformInfo and the stored current user.
     */
    private static class DebugInfoDialog extends BaseTCLDialog {

        private final VerticalGridView gridView;
        /**
         * ItemListAdapter wraps the DebugInfoAdapter presenter and holds the row list;
         * PresenterBridgeAdapter connects that list to the grid.
         */
        private final ItemListAdapter adapter;

        public DebugInfoDialog(Context context) {
            super(context);
            gridView = new VerticalGridView(context);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
            DebugInfoAdapter adapter = new DebugInfoAdapter();
            this.adapter = new ItemListAdapter(adapter);
            gridView.setAdapter(new PresenterBridgeAdapter(this.adapter));
            setContentView(gridView);
            loadUserInfo();
        }

        /**
         * The PlatformInfo map entries come first, in the map's iteration order, followed by fixed
         * user rows. Without a stored user each user row holds an empty string. That includes
         * UserSubscribe, which otherwise is true only when getIsprivate() returns 1.
         */
        private void loadUserInfo() {
            List<DebugInfoItem> list=new ArrayList<>();
            Map<String, Object> infoMap = PlatformInfo.getInstance().getInfoMap();
            for (Map.Entry<String,Object> entry:infoMap.entrySet()){
                list.add(new DebugInfoItem(entry.getKey(),entry.getValue()));
            }
            UserInfo currentUser = UserInfoStore.readCurrentUser(getContext().getApplicationContext());
            list.add(new DebugInfoItem("UserId", currentUser==null?"":currentUser.getUserId()));
            list.add(new DebugInfoItem("UserEmail", currentUser==null?"":currentUser.getEmail()));
            list.add(new DebugInfoItem("UserPhone", currentUser==null?"":currentUser.getPhone()));
            list.add(new DebugInfoItem("UserNickname", currentUser==null?"":currentUser.getNickName()));
            list.add(new DebugInfoItem("UserAvatar", currentUser==null?"":currentUser.getAvatar()));
            list.add(new DebugInfoItem("UserCountryAbbr", currentUser==null?"":currentUser.getCountryAbbr()));
            list.add(new DebugInfoItem("UserSubscribe", currentUser==null?"":currentUser.getIsprivate() == 1));

            String loginType = currentUser==null?"":currentUser.getLoginType();
            // Login type "2" is shown as E-mail and "3" as Phone. Any other value, including the
            // empty string used when no user is stored, is shown unchanged.
            if (TextUtils.equals(loginType, "2")){
                list.add(new DebugInfoItem("UserLoginType", "E-mail"));
            }else if(TextUtils.equals(loginType, "3")){
                list.add(new DebugInfoItem("UserLoginType", "Phone"));
            }else{
                list.add(new DebugInfoItem("UserLoginType", loginType));
            }
            list.add(new DebugInfoItem("UserAccessToken", currentUser==null?"":currentUser.getAccessToken()));
            list.add(new DebugInfoItem("UserRefreshToken", currentUser==null?"":currentUser.getRefreshToken()));
            adapter.setItems(list,null);
        }

        @Override
        protected void onContentReady() {
            super.onContentReady();

            // Grows the grid from 80% to full scale over 300 ms and fades it in over 200 ms. All
            // three animations share one decelerating interpolator with factor 3.
            AnimatorSet animatorSet=new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(gridView, "scaleX",new float[]{0.8f, 1.0f});
            objectAnimatorX.setDuration(300L);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(gridView, "scaleY", new float[]{0.8f, 1.0f});
            objectAnimatorY.setDuration(300L);
            ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(gridView, "alpha", new float[]{0.0f, 1.0f});
            objectAnimatorAlpha.setDuration(200L);
            animatorSet.setInterpolator(new DecelerateInterpolator(3.0f));
            animatorSet.playTogether(objectAnimatorX,objectAnimatorY,objectAnimatorAlpha);
            animatorSet.start();
        }

        @Override
        protected int getWidth() {
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, returned here for the width
            // and below for the height.
            return -1;
        }

        @Override
        protected int getHeight() {
            return -1;
        }
    }

    /**
     * Shows one string as a 480x480 QR code image on white, centred in a full-screen container.
     * The corners are rounded by the same 4 dp that is used as padding.
     */
    private static class QrCodeDialog extends BaseTCLDialog {

        private final FrameLayout container;

        public QrCodeDialog(Context context, String value) {
            super(context);
            container = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Converts 4 dp to pixels using the display density. The result serves both as the
            // inner white margin and as the outline corner radius.
            final int padding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageBitmap(QrCodeGenerator.createBitmap(value,480,480,"L",0,"80",Bitmap.Config.RGB_565,0));
            // Clipping to the outline is what makes the rounded corners from getOutline visible.
            imageView.setClipToOutline(true);
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0,0,view.getWidth(),view.getHeight(),padding);
                }
            });
            container.addView(imageView,new FrameLayout.LayoutParams(480, 480,Gravity.CENTER));
            setContentView(container);
        }

        @Override
        protected void onContentReady() {
            super.onContentReady();
            ViewAnimations.animatePop(container);
        }

        @Override
        protected int getWidth() {
            return -1;
        }

        @Override
        protected int getHeight() {
            return -1;
        }
    }

    /**
     * Presenter that builds one glow row per DebugInfoItem and binds its key, value and click
     * behaviour.
     */
    private static class DebugInfoAdapter extends LeanbackPresenter<DebugInfoItem, DebugInfoAdapter.DebugInfoViewHolder> {

        @Override
        public DebugInfoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new DebugInfoViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(final DebugInfoViewHolder holder, final DebugInfoItem item, List<Object> payloads, int viewType) {
            super.onBindViewHolder(holder, item, payloads, viewType);
            holder.keyView.setText(item.key);
            // String.valueOf turns a null value into the text "null".
            holder.valueView.setText(String.valueOf(item.value));
            // The listener is replaced on every bind, so a recycled row always opens the QR code
            // for its current item.
            holder.getView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object value = item.value;
                    // A null value, or a value whose text is empty, opens nothing. Any other
                    // value, including a boolean, is encoded as its string form.
                    if (value!=null) {
                        String text=String.valueOf(value);
                        if (!TextUtils.isEmpty(text)) {
                            new QrCodeDialog(v.getContext(),text).show();
                        }
                    }
                }
            });
        }

        /**
         * Row view: a glow layout holding one horizontal line, with a fixed-width key column and a
         * value column that fills the rest.
         */
        private static class DebugInfoViewHolder extends LeanbackPresenter.LeanbackViewHolder {

            private final TCLTextView keyView;
            private final TCLTextView valueView;

            @SuppressLint("UseCompatLoadingForColorStateLists")
            public DebugInfoViewHolder(Context context) {
                super(new AllCellsGlowLayout(context));
                AllCellsGlowLayout allCellsGlowLayout = (AllCellsGlowLayout) getView();
                allCellsGlowLayout.setGlowTypeParam(GlowParam.List_Item);
                allCellsGlowLayout.setScaleValue(1.0f);
                allCellsGlowLayout.setBackgroundResource(R.drawable.transparent);
                allCellsGlowLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                // One colour state list serves both text views. Because they and their inner
                // layout duplicate parent state, their colour follows the state of the glow
                // layout.
                ColorStateList colorStateList = ColorStateListUtils.getColorStateList(context, R.color.tkc_vw_textcolor_selector, null);

                keyView = new TCLTextView(context);
                keyView.setTypeface(Typeface.MONOSPACE);
                keyView.setDuplicateParentStateEnabled(true);
                keyView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // The key column is a fixed 360 pixels wide; -2 is WRAP_CONTENT for the height.
                keyView.setLayoutParams(new ViewGroup.LayoutParams(360,-2));
                keyView.setTextColor(colorStateList);

                valueView = new TCLTextView(context);
                valueView.setTypeface(Typeface.MONOSPACE);
                valueView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                valueView.setDuplicateParentStateEnabled(true);
                valueView.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
                valueView.setTextColor(colorStateList);

                LinearLayout linearLayout=new LinearLayout(context);
                // 16 dp horizontal and 8 dp vertical padding, converted to pixels for the current
                // display.
                final int hp=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                final int vp=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                linearLayout.setPadding(hp,vp,hp,vp);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setDuplicateParentStateEnabled(true);
                linearLayout.addView(keyView);
                linearLayout.addView(valueView);
                allCellsGlowLayout.addView(linearLayout);
            }
        }
    }

    /**
     * Immutable key/value pair for one row. The value stays an Object, so booleans and strings
     * alike are displayed through String.valueOf.
     */
    private static class DebugInfoItem {

        public final String key;
        public final Object value;

        private DebugInfoItem(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
