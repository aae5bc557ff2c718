/*
 * Shows a toast whose view comes from a custom layout: init inflates it, keeps the root and
 * message views, caps the message width, places the toast at the bottom with a themed offset and
 * installs the view. The setText overrides write into that custom message view, and show applies
 * the background drawable on its first call before showing, then logs the calling package when
 * debug logging is on for the tag.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.ralsadex.uicompat.util.ContextHelper;
import com.ralsadex.uicompat.util.DimenUtils;

public class CompatToast extends Toast {
  private static final String TAG = CompatToast.class.getSimpleName();

  private LinearLayout rootLayout;
  private TextView messageView;
  private Context context;
  private Drawable iconDrawable = null;

  public CompatToast(Context context) {
    super(context);
    init(context, R.layout.element_layout_toast);
  }

  public CompatToast(Context context, CharSequence message, int duration) {
    this(context);
    setText(message);
    setDuration(duration);
  }

  private void init(Context context, int layout) {
    this.context = context;
    ContextHelper.init(context);

    LayoutInflater inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    //判断为null的情况

    inflater = inflater != null ? inflater : LayoutInflater.from(context);
    // 加载自定义Toast布局
    View rootView = inflater.inflate(layout, null);
    rootLayout = rootView.findViewById(R.id.ll_element_toast_root);
    AppCompatImageView iconView = rootView.findViewById(R.id.iv_element_toast_icon);
    messageView = rootView.findViewById(R.id.tv_element_toast_content);

    messageView.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.element_toast_only_text_max_width));


    // The y offset is a themed integer, falling back to a dimension, minus the root's bottom
    // padding so the visible background rather than the padded edge sits at the offset; an offset
    // of 100 with 20 padding gives 80.
    this.setGravity(Gravity.BOTTOM, 0,
    DimenUtils.getInt(context, R.attr.element_tcl_toast_gravity_y_offset,
            context.getResources().getDimensionPixelOffset(R.dimen.element_tcl_toast_gravity_margin_bottom_ui4_and_ui4pro)) - rootLayout.getPaddingBottom());

    setView(rootView);
  }

  public static CompatToast makeText(Context context, CharSequence text,
          int duration) {
    return new CompatToast(context, text, duration);
  }

  /**
   * These overrides target the custom message view and rely on init having already run, which both
   * constructors guarantee.
   */
  @Override
  public void setText(CharSequence s) {
    messageView.setText(s);
  }

  @Override
  public void setText(int resId) {
    messageView.setText(resId);
  }

  @Override
  public void show() {
    // The null check makes the background load only on the first show; later calls reuse the
    // drawable already set on the root layout.
    if (iconDrawable == null) {
      Resources res = context.getResources();
      iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.element_tcl_dialog_and_toast_background_ui5, context.getTheme());

      rootLayout.setBackgroundDrawable(iconDrawable);
    }
    super.show();

    // The isLoggable check keeps the view lookup and string formatting off the normal path.
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      View v = getView();
      if (v != null) {
        Context c = v.getContext();
        if (c != null) {
          String pkgName = c.getApplicationInfo().packageName;
          Log.d(TAG, String.format("%s is showing toast", pkgName));
        }
      }
    }
  }
}
