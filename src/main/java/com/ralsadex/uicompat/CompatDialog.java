/*
 * Builds a modal dialog from a Builder: the constructor copies the builder's title, message,
 * button texts, listeners, gravity and custom view into fields, then setupViews inflates the base
 * layout, reads themed drawables and colors, and picks one of four content layouts from whether a
 * title is set and how many button texts are non-null. The layout's left and right buttons carry
 * the positive and negative actions, and with a single button the left one fills both roles. show
 * adds a pop animation on the background layout and a key sound, and window focus changes are
 * passed to an optional listener.
 */
package com.ralsadex.uicompat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.ff.component.animer.feedback.KeySoundPlayer;
import com.ralsadex.ff.component.animer.feedback.ViewAnimations;
import com.ralsadex.uicompat.util.ContextHelper;
import com.ralsadex.uicompat.util.DimenUtils;

/**
 * Configuration is read once, during construction, so the only way to change content afterwards is
 * through the views returned by the getters.
 */
public class CompatDialog extends Dialog {

  private LinearLayout backgroundLayout;
  private TCLTextView contentView;
  private TCLButton positiveButton;
  private TCLButton negativeButton;
  private TCLTextView titleView;
  private FrameLayout rootContent;
  /**
   * Checked in show before the key sound is played; starts true.
   */
  private boolean showSoundEnabled = true;

  public TCLTextView getContentText() {
    return contentView;
  }

  public FrameLayout getContentFrame() {
    return rootContent;
  }

  /**
   * Stays null when no button text was given; with exactly one button this and getNegativeButton
   * return the same left button.
   */
  public TCLButton getPositiveButton() {
    return positiveButton;
  }

  public TCLButton getNegativeButton() {
    return negativeButton;
  }

  //自定义内容视图
  private View customView = null;

  // 正向按钮点击事件监听
  private OnButtonClickListener positiveListener = null;

  // 反向按钮点击事件监听
  private OnButtonClickListener negativeListener = null;

  // 内容重力
  private int contentGravity = 0;

  // 标题
  private String title = null;

  // 正文
  private CharSequence message = null;

  // 正向/负向 按钮提示文本
  private String positiveText = null;
  private String negativeText = null;

  private ColorStateList positiveTextColor = null;
  private ColorStateList negativeTextColor = null;

  private Drawable positiveBackground = null;
  private Drawable negativeBackground = null;
  private Drawable dialogBackground = null;

  /**
   * 从 Builder 读取所有可配置内容
   */
  private void applyBuilder(Builder builder) {
    contentGravity = builder.gravity;
    title = builder.title;
    message = builder.message;
    positiveText = builder.positiveText;
    negativeText = builder.negativeText;
    positiveListener = builder.positiveListener;
    negativeListener = builder.negativeListener;
    customView = builder.customView;
  }

  /**
   * applyBuilder must run before setupViews, because setupViews reads every copied field to choose
   * the layout.
   */
  private CompatDialog(Context context, int theme, Builder builder) {
    super(context, theme);

    applyBuilder(builder);
    setupViews(context);
  }

  /**
   * Used by Builder.create when its theme is 0, falling back to DialogTheme.
   */
  private CompatDialog(Context context, Builder builder) {
    this(context, R.style.DialogTheme, builder);
  }

  private void bindClick(final Dialog dialog, Button btn,
          final OnButtonClickListener listener) {
    // The listener is captured when bound; a null listener leaves the button clickable but inert,
    // and nothing here dismisses the dialog, so a listener that wants it closed must call dismiss
    // on the dialog it receives.
    btn.setOnClickListener(view -> {
      if (listener == null) {
        return;
      }
      // 点击事件处理
      listener.onClick(dialog);
    });
  }

  /**
   * The line count is only known after layout, so the check runs in a pre-draw callback instead of
   * right after setText.
   */
  private void alignStartIfMultiline(final TextView textView) {
    ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        //移除监听
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (textView.getLineCount() > 1) {
          textView.setGravity(Gravity.LEFT);
        }
        // Returning false cancels this draw pass, so the text is not shown for one frame with
        // centered gravity before becoming left-aligned.
        return false;
      }
    };
    //设置监听
    textView.getViewTreeObserver().addOnPreDrawListener(listener);
  }

  private void setupViews(Context context) {
    ContextHelper.init(getContext());

    // Each themed value may come back null, and later steps apply it only when non-null, leaving
    // the layout's own defaults in place.
    positiveBackground = DimenUtils.getDrawable(getContext(),R.attr.element_tcl_dialog_positive_button_background);

    // 对话框按钮样式获取
    negativeBackground = DimenUtils.getDrawable(
            getContext(), R.attr.element_tcl_dialog_negative_button_background);
    positiveTextColor = DimenUtils.getColorStateList(getContext(),
            R.attr.element_tcl_dialog_positive_button_text_color, null);
    negativeTextColor = DimenUtils.getColorStateList(getContext(),
            R.attr.element_tcl_dialog_negative_button_text_color, null);

    //对话框背景
    dialogBackground = DimenUtils.getDrawable(getContext(), R.attr.element_tcl_dialog_background);

    // The layout must be set before any findViewById call below, which would otherwise return
    // null.
    setContentView(R.layout.element_layout_dialog_base);

    // 内容根布局
    rootContent = findViewById(R.id.rl_element_dialog_content);

    contentView = findViewById(R.id.tv_element_dialog_content);

    // 按钮集合根布局
    LinearLayout btnViewGroup = findViewById(R.id.ll_element_dialog_btn_view_group);
    TCLButton dialogLeftBtn = findViewById(R.id.btn_element_dialog_left);
    TCLButton dialogRightBtn = findViewById(R.id.btn_element_dialog_right);
    // 标题
    titleView = findViewById(R.id.tv_element_dialog_base_title);
    // 背景
    backgroundLayout = findViewById(R.id.ll_element_dialog_base_background);

    if (dialogBackground != null) {
      backgroundLayout.setBackgroundDrawable(dialogBackground);
    }


    // 判断按钮被呈现的数量
    int btnCount = 0;
    if (positiveText != null) {
      btnCount++;
    }
    if (negativeText != null) {
      btnCount++;
    }
    if (title != null) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
    }

    // Four cases by title and button count: no title and no buttons centers the content
    // vertically, no title with buttons centers it with equal margins, and with a title only the
    // margins change while the content keeps the layout's gravity.
    int height = 0;
    if (title == null && btnCount == 0) {
      // 条件(false == hasTitle) && (0 == 按钮)， Dialog 渲染
      height = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_dialog_content_ui_no_title_no_btn_min_height);
      // 纵向居中
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
      params.gravity = Gravity.CENTER_VERTICAL;
      // A non-zero builder gravity overrides the centered default and skips the multiline
      // left-align; 0 means no gravity was chosen.
      if (contentGravity != 0) {
        contentView.setGravity(contentGravity);
      } else {
        contentView.setGravity(Gravity.CENTER);
        // 多行时向左对齐
        alignStartIfMultiline(contentView);
      }

    } else if (title == null) {
      // 条件(false == hasTitle) && (0 < 按钮)， Dialog 渲染
      height = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_dialog_content_ui_no_title_min_height);
      // 居中，上下边距相同
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
      params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_text_margin_bottom);
      // The top margin reuses the bottom-margin dimension, so the gaps above and below the text
      // are equal.
      params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_text_margin_bottom);
      params.gravity = Gravity.CENTER;
      if (contentGravity != 0) {
        contentView.setGravity(contentGravity);
      } else {
        contentView.setGravity(Gravity.CENTER);
        // 多行时向左对齐
        alignStartIfMultiline(contentView);
      }

    } else if (btnCount == 0) {
      // 条件(true == hasTitle) && (0 == 按钮)， Dialog 渲染
      height = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_dialog_content_ui_default_min_height);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
      params.topMargin = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_dialog_title_margin_bottom);
      params.bottomMargin = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_tcl_dialog_padding_vertical);

    } else {
      // 条件(true == hasTitle) && (0 < 按钮)， Dialog 渲染
      height = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_dialog_content_ui_default_min_height);

      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
      // 文本框"外"上边距
      params.topMargin = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_dialog_title_margin_bottom);
      params.bottomMargin = getContext().getResources()
              .getDimensionPixelSize(R.dimen.element_dialog_content_ui_text_have_title_margin_bottom);
    }
    // The minimum height goes on the content frame, and on the custom view below, so either one
    // fills the chosen height.
    rootContent.setMinimumHeight(height);

    if (customView != null) {
      customView.setMinimumHeight(height);
      // 添加自定义布局
      rootContent.removeAllViews();
      rootContent.addView(customView);

      // 给CustomView设置底部外边距
      FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) customView.getLayoutParams();
      newParams.bottomMargin = getContext().getResources()
              .getDimensionPixelOffset(R.dimen.element_dialog_custom_view_vertical_offset);
    }

    if (message != null) {
      contentView.setText(message);
    }

    // With no buttons the button group keeps the layout's visibility and both button getters keep
    // returning null.
    if (btnCount == 0) {
      // 如果按钮数量为0则不显示按钮管理器
      return;
    }
    btnViewGroup.setVisibility(View.VISIBLE);



    // A single button always uses the left view with positive colors and background, even when
    // only the negative button was set; for example setNegativeButton("Cancel", l) alone shows
    // "Cancel" with positive styling and calls l.
    if (btnCount == 1) {
      if (positiveTextColor != null) {
        dialogLeftBtn.setTextColor(positiveTextColor);
      }

      if (positiveBackground != null) {
        dialogLeftBtn.setBackgroundDrawable(positiveBackground);
      }

      //设置宽度最宽，两边有边距
      dialogLeftBtn.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogLeftBtn.getLayoutParams();
      params.width = LinearLayout.LayoutParams.MATCH_PARENT;
      params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.element_dialog_single_btn_margin);
      params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.element_dialog_single_btn_margin);
      dialogLeftBtn.setLayoutParams(params);
      dialogLeftBtn.setFocusBiggerFloat(1.04f);

      String tmp = (positiveText == null ? negativeText : positiveText);
      //设置文字
      dialogLeftBtn.setText(tmp);

      // 点击事件绑定
      OnButtonClickListener listener = (positiveListener == null
              ? negativeListener : positiveListener);
      bindClick(this, dialogLeftBtn, listener);

      // 同步Left给正向与反向按钮
      positiveButton = dialogLeftBtn;
      negativeButton = dialogLeftBtn;
    }
    // With two buttons the positive action is on the left and the negative on the right, each with
    // its own themed styling.
    if (btnCount == 2) {
      if (positiveTextColor != null) {
        dialogLeftBtn.setTextColor(positiveTextColor);
      }
      if (positiveBackground != null) {
        dialogLeftBtn.setBackgroundDrawable(positiveBackground);
      }

      if (negativeTextColor != null) {
        dialogRightBtn.setTextColor(negativeTextColor);
      }
      if (negativeBackground != null) {
        dialogRightBtn.setBackgroundDrawable(negativeBackground);
      }

      dialogLeftBtn.setVisibility(View.VISIBLE);
      dialogRightBtn.setVisibility(View.VISIBLE);

      dialogLeftBtn.setText(positiveText);
      dialogRightBtn.setText(negativeText);

      bindClick(this, dialogLeftBtn, positiveListener);
      bindClick(this, dialogRightBtn, negativeListener);

      positiveButton = dialogLeftBtn;
      negativeButton = dialogRightBtn;
    }
  }

  public LinearLayout getBackgroundLayout() {
    return backgroundLayout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The focus listener is optional and may be set at any time, since it is read on every focus
    // change.
    if (mOnWindowFocusListener != null) {
      mOnWindowFocusListener.onFocusChanged(hasFocus);
    }
  }

  public void setOnWindowFocusChangedListener(OnWindowFocusListener onWindowFocusChangedListener) {
    this.mOnWindowFocusListener = onWindowFocusChangedListener;
  }

  private OnWindowFocusListener mOnWindowFocusListener;

  public interface OnWindowFocusListener{
    void onFocusChanged(boolean hasFocus);
  }

  @Override
  public void show() {
    // super.show runs first so the window and background layout are attached before the pop
    // animation starts.
    super.show();
    //弹出动画
    ViewAnimations.animatePop(backgroundLayout);
    if (showSoundEnabled) {
      KeySoundPlayer.playSound(getContext(), 11);
    }
  }

  /**
   * Collects settings for CompatDialog; each setter returns this for chaining, and a second call
   * to the same setter replaces the earlier value.
   */
  public static class Builder {

    private Context context;
    private int theme;

    // 标题
    private String title = null;

    // 自定义布局
    private View customView = null;

    // 内容重力
    private int gravity = 0;

    // 内容信息
    private CharSequence message = null;

    // 正/负按钮文字内容
    private String positiveText = null;
    private String negativeText = null;

    // 正/负按钮点击监听
    private OnButtonClickListener positiveListener = null;
    private OnButtonClickListener negativeListener = null;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * 自定义布局
     */
    public Builder setCustomView(final View customView) {
      this.customView = customView;
      return this;
    }

    /**
     * 设置标题内容
     */
    public Builder setTitle(final String title) {
      this.title = title;
      return this;
    }

    /**
     * Takes a String but stores it as the CharSequence the dialog passes to setText.
     */
    public Builder setMessage(final String message) {
      this.message = message;
      return this;
    }

    public Builder setNegativeButton(final String text,
            final OnButtonClickListener listener) {
      this.negativeText = text;
      this.negativeListener = listener;
      return this;
    }

    public Builder setPositiveButton(final String text,
            final OnButtonClickListener listener) {
      positiveText = text;
      positiveListener = listener;
      return this;
    }

    public CompatDialog create() {

      // A theme of 0 selects the constructor that applies DialogTheme.
      if (theme == 0) {
        return new CompatDialog(context, this);
      }
      return new CompatDialog(context, theme, this);
    }
  }

  /**
   * The listener receives the dialog itself, so it can dismiss or inspect it without holding its
   * own reference.
   */
  public interface OnButtonClickListener {

    void onClick(Dialog dialog);

  }
}
