/*
 * TextView that reads custom attributes for underline, fixed line height, anti-jitter paint flags,
 * bold-on-focus and a fade-out of overflowing text. When the fade is on and the text is wider than
 * the view, onDraw paints the text with a LinearGradient toward the right edge while unfocused and
 * unselected, and switches to a marquee with the saved shader when focused or selected.
 * updateGradient rebuilds the gradient only when color or width change, and updateGravity
 * left-aligns overflowing text and restores the gravity saved by setGravity when it fits. Bold
 * styling on focus and selection is handled by TextBoldHelper.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.ralsadex.uicompat.util.ColorUtils;

/**
 * 支持跑马灯并带有文字渐变效果的TextView
 *
 * 使用注意事项：如果使用过程中需要设置shader或用Paint设置过mShader，则需要在getPaint().setShader()
 *              和在AttributeSet设置ElementNeedTextGradient=true使用之前调用。否则两者的设置会产生冲突。
 */
public class TCLTextView extends TextView {
  private static final String TAG = TCLTextView.class.getSimpleName();

  //是否使用文字抗锯齿
  private boolean antiJitterEnabled;
  //开始渐变位置
  private float textGradientStart = 0.666666667f;
  //是否打开文字渐变显示
  private boolean textGradientEnabled = false;

  // 当文字宽度超过控件宽度时，是否只靠左显示（不保留原有重力）
  private boolean gravityOnOverflow = false;

  /**
   * Gravity to restore when text fits again; recorded by setGravity and by initState, never by
   * updateGravity, which calls super.setGravity directly.
   */
  private int gravity;

  //粗体助手类
  private TextBoldHelper boldHelper = new TextBoldHelper(this);

  /**
   * The shader restored whenever the gradient is not drawn, captured from the paint in initState
   * or replaced through setShader.
   */
  private Shader shader;
  private LinearGradient gradient;

  /**
   * Together with lastWidth this forms the cache key for the gradient; resetting lastWidth to 0
   * forces a rebuild on the next draw.
   */
  private int lastTextColor;

  private int lastWidth;

  public TCLTextView(Context context) {
    this(context, null);
  }

  public TCLTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TCLTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    //获取属性
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.TCLTextView);
    boolean textNeedUnderLine = typedArray
            .getBoolean(
                    R.styleable.TCLTextView_ElementUnderline,
                    false);
    boolean needFixedLineHeight = typedArray.getBoolean(
            R.styleable.TCLTextView_ElementNeedLineHeight, false);

    int lineHeight = typedArray.getDimensionPixelSize(R.styleable.TCLTextView_ElementLineHeight, -1);
    textGradientEnabled = typedArray.getBoolean(
            R.styleable.TCLTextView_ElementNeedTextGradient, false);
    textGradientStart = typedArray.getFloat(
            R.styleable.TCLTextView_ElementNeedTextStartRadio, 0.666666667f);

    boolean enableAntiJitter = typedArray.getBoolean(R.styleable.TCLTextView_ElementAntiJitterEnabled,true);

    // 当文字宽度超过控件宽度时，是否只靠左显示（不保留原有重力）
    gravityOnOverflow = typedArray.getBoolean(R.styleable.TCLTextView_ElementTextGravite, false);

    //初始化粗体逻辑
    boldHelper.init(typedArray);


    // Recycled only after boldHelper.init, which reads from the same TypedArray.
    typedArray.recycle();

    if (textNeedUnderLine) {
      setPaintFlags(Paint.UNDERLINE_TEXT_FLAG
              | Paint.ANTI_ALIAS_FLAG);
    }
    // 设置 includeFontPadding = false
    setIncludeFontPadding(false);

    //初始化textGradient相关状态
    initState();
    //设置系统文字显示参数
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      setFallbackLineSpacing(false);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setElegantTextHeight(true);
    }


    //初始化文字显示高度
    if (needFixedLineHeight) {
      setTCLLineHeight(lineHeight);
    }
    //打开消除文字锯齿
    setAntiJitterEnabled(enableAntiJitter);
    antiJitterEnabled = enableAntiJitter;
  }

  private void initState() {
    // 打开渐变时取消省略号，并记录原有重力
    if (textGradientEnabled) {
      setEllipsize(null);
      gravity = getGravity();
    }

    shader = getPaint().getShader();
  }

  @Override
  public void setGravity(int gravity) {
    super.setGravity(gravity);
    this.gravity = gravity;
  }

  /**
   * 当文字宽度超过控件宽度时，是否只靠左显示（不保留原有重力）。
   */
  public void setIsGravity(boolean flag) {
    gravityOnOverflow = flag;
  }

  public void updateGravity() {
    Paint paint = getPaint();
    String text = getText().toString();
    int width = getWidth();
    // Nothing happens before layout (width 0) or when the fade is off; the TextView constructor
    // calls setText while textGradientEnabled is still false, so this also returns early there.
    if (!textGradientEnabled || paint == null || width == 0) {
      return;
    }

    float textWidth = paint.measureText(text);
    // 文字超过控件宽度时靠左显示
    if (textWidth > width) {
      if (gravityOnOverflow) {
        super.setGravity(Gravity.LEFT);
      } else {
        // ORing LEFT into the saved gravity keeps its vertical bits, while gravityOnOverflow drops
        // them and uses LEFT alone.
        super.setGravity(Gravity.LEFT | gravity);
      }

    } else {
      // Gravity is reset only when it differs, avoiding a needless relayout on every text change.
      if (getGravity() != gravity) {
        super.setGravity(gravity);
      }
    }
  }

  public void updateGradient() {
    int currentTextColor = getCurrentTextColor();
    int width = getWidth();

    if (currentTextColor != lastTextColor || width != lastWidth) {
      if (width > 0) {
        // Ratios outside the open range 0 to 1 fall back to the default of about two thirds.
        if (textGradientStart <= 0 || textGradientStart >= 1) {
          textGradientStart = 0.666666667f;
        }
        // 从起始位置到控件右边缘，文字颜色渐变为透明
        float x0 = width * textGradientStart;
        float x1 = width;
        // Stop positions are fractions of the x0 to x1 span and CLAMP extends the first color left
        // of x0; with width 300 and the default ratio the stops fall at 200, about 267 and 300,
        // where the color reaches transparent.
        gradient = new LinearGradient(x0, 0, x1, 0,
                new int[] { ColorUtils.withAlpha(currentTextColor, 255), currentTextColor, 0 },
                new float[] { 0.0f, textGradientStart, 1.0f },
                Shader.TileMode.CLAMP);

        lastTextColor = currentTextColor;
        lastWidth = width;

        //textView长度溢出处理
        updateGravity();
      }
    }
  }

  /**
   * 获取针对文字渐变效果的Shader
   */
  public LinearGradient getGradient() {
    return gradient;
  }

  /**
   * 设置针对文字渐变效果的Shader
   */
  public void setGradient(LinearGradient gradient) {
    this.gradient = gradient;
  }

  /**
   * 获取用户设置的Shader
   */
  public Shader getShader() {
    return shader;
  }

  /**
   * 文字渐变样式实现：
   * 当文字超过控件宽度，同时textview没有被选中或者获取焦点时，绘制文字渐变效果；
   * 获取焦点或被选中时使用跑马灯，并还原用户设置的Shader。
   */
  @Override
  protected void onDraw(Canvas canvas) {
    // The fade applies only when the fade is on and the measured text is wider than the view;
    // otherwise the saved shader is always put back.
    if (textGradientEnabled && getPaint().measureText(getText().toString()) > getMeasuredWidth()) {

      if (!hasFocus() && !isSelected()) {
        updateGradient();
        setEllipsize(null);
        if (gradient != null) {
          getPaint().setShader(gradient);
        }

      } else {
        // 获焦或选中时使用跑马灯
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Restoring the saved shader keeps the gradient from following the scrolling marquee text.
        getPaint().setShader(shader);
      }

    } else {
      getPaint().setShader(shader);
    }

    super.onDraw(canvas);
  }

  /**
   * 在焦点改变的时候强制刷新下渐变灯带
   */
  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    // A redraw is needed because onDraw, not the focus change, switches between gradient and
    // marquee.
    if (textGradientEnabled) {
      postInvalidate();
    }
    //处理粗体样式
    boldHelper.applyFocus(focused);
  }

  /**
   * 启动反锯齿效果(默认启动)
   */
  public void setAntiJitterEnabled(boolean enabled) {
    if (antiJitterEnabled != enabled) {
      antiJitterEnabled = enabled;
      //启动文字抗锯齿处理逻辑
      Paint textPaint = getPaint();
      if (textPaint != null) {
        //设置抗锯齿效果
        textPaint.setSubpixelText(antiJitterEnabled);
        textPaint.setLinearText(antiJitterEnabled);
      }
    }
  }

  /**
   * 设置渐变起始位置
   */
  public void setTextGradientStart(float ratio) {
    // A ratio of 0 is ignored; clearing lastWidth makes the next updateGradient rebuild with the
    // new ratio.
    if (ratio != textGradientStart) {
      if (0 != ratio) {
        textGradientStart = ratio;
        lastWidth = 0;
        postInvalidate();
      }
    }
  }

  /**
   * 打开字体渐变效果
   */
  public void setTextGradient(boolean enable) {
    if (enable != textGradientEnabled) {
      textGradientEnabled = enable;
      postInvalidate();
    }
  }

  /**
   * 设置行高
   */
  public void setTCLLineHeight(int lineHeight) {
    // Rounded font height from descent to ascent; for example descent 5.2 and ascent -20.3 give 5
    // - (-20) = 25.
    int outUpFm = (int) (getPaint().getFontMetrics().descent + 0.5f)
            - (int) (getPaint().getFontMetrics().ascent - 0.5f);
    if (lineHeight <= 0) {
      lineHeight = (int)(getTextSize() * 1.5);
    }
    int diff = lineHeight - outUpFm;
    // With a target of 36 and a font height of 25, diff is 11, split as 6 padding on top and 5 on
    // the bottom, and 11 is added to the line spacing.
    if (diff > 0) {
      float addLineSpace = 0;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        addLineSpace = getLineSpacingExtra();
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        int top = (diff + 1) / 2;
        int bottom = diff / 2;
        setPadding(getPaddingLeft(), getPaddingTop() + top, getPaddingRight(), getPaddingBottom() + bottom);
        setLineSpacing(addLineSpace + diff, 1);
      } else {
        int top = (diff + 1) / 2;
        // Below Lollipop the bottom padding is reduced by the top amount instead of increased.
        setPadding(getPaddingLeft(), getPaddingTop() + top, getPaddingRight(), getPaddingBottom() - top);
        setLineSpacing(addLineSpace + diff, 1);
      }
    } else {
      // When the target is not taller than the font, padding and spacing are left unchanged.
      Log.e(TAG, "initLineHeight: different is smaller than zero");
    }
  }

  /**
   * Selection is treated like focus for bold styling.
   */
  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    //处理粗体样式
    boldHelper.applyFocus(selected);
  }

  /**
   * 设置获取焦点或被选中时是否显示粗体，不需要的设置为false
   */
  public void setTextBoldOnFocus(boolean boldOnFocus) {
    boldHelper.setBoldOnFocus(boldOnFocus);
  }

  @Override
  public void setText(final CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
    updateGravity();
  }

  /**
   * 设置Shader
   * 如果使用过程中需要设置shader或用Paint设置过mShader，则需要在getPaint().setShader()和在AttributeSet设置ElementNeedTextGradient=true
   * 使用之前调用。否则两者的设置会产生冲突。
   */
  public void setShader(Shader shader) {
    // Only stores the shader; it reaches the paint on the next onDraw and no redraw is requested
    // here.
    this.shader = shader;
  }

}
