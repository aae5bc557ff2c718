/*
 * Switches a TextView between a normal and a bold typeface as it gains and loses focus or
 * selection. init reads the theme switch and the view's bold-on-focus attribute, resolves the
 * normal family from the ElementTypeface index through TypefaceResolver and applies it at once.
 * applyFocus then changes typeface only when both switches are on and the resolved bold family
 * differs from the normal one, creating the bold Typeface on first use and caching it.
 */
package com.ralsadex.uicompat;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralsadex.uicompat.util.DimenUtils;

class TextBoldHelper {
  // 缓存的正常字体
  private Typeface normalTypeface;
  // 缓存的粗体字体
  private Typeface boldTypeface;
  // 文字粗体显示开关
  private boolean boldOnFocus;
  // TextView
  private TextView textView;

  //粗体开关是否打开
  private boolean boldEnabled;

  //正常样式字体
  private String normalFamily;
  //粗体样式的字体
  private String boldFamily;

  TextBoldHelper(TextView textView) {
    this.textView = textView;
  }

  /**
   * 初始化ElementTextBoldOnFocus属性并设置正常字体
   */
  void init(TypedArray typedArray) {
    //粗体开关获取
    boldEnabled = DimenUtils.getBoolean(textView.getContext(),
            R.attr.element_tcl_text_bold_on_focus, false);
    //粗体焦点
    boldOnFocus = typedArray.getBoolean(R.styleable.TCLTextView_ElementTextBoldOnFocus, false);

    //设置普通的字体
    int fontType = typedArray
            .getInt(R.styleable.TCLTextView_ElementTypeface, 9);
    // A missing ElementTypeface attribute falls back to index 9 before the family is resolved.
    normalFamily = TypefaceResolver.getFamily(fontType);
    normalTypeface = Typeface.create(normalFamily, Typeface.NORMAL);
    //设置普通的字体
    textView.setTypeface(normalTypeface);

    // 初始化粗体字体
    if (boldOnFocus && boldEnabled) {
      // Resolved here only when both switches are on; if setBoldOnFocus turns the feature on
      // later, applyFocus resolves it on first focus instead.
      boldFamily = TypefaceResolver.getBoldFamily(normalFamily);
    }
  }

  /**
   * 设置获取焦点或被选中时是否显示粗体，不需要的设置为false
   */
   void setBoldOnFocus(boolean boldOnFocus) {
    // Takes effect at the next applyFocus call; the current typeface is left as it is.
    this.boldOnFocus = boldOnFocus;
  }

  /**
   * 当选中/获取焦点/正常状态的UI更新逻辑<br /><br />
   *
   * 功能逻辑：<br />
   * boldOnFocus = true && boldEnabled = true && 粗体字体 != 正常字体 -> 获焦使用粗体，失焦使用正常字体<br />
   * boldOnFocus = true && boldEnabled = true && 粗体字体 == 正常字体 -> 字体显示不变 <br />
   * 其他情况 -> 不做任何处理 <br />
   */
  void applyFocus(boolean hasFocus) {
    //没使用粗体/或者不支持使用不进行任何处理
    if (!(boldOnFocus && boldEnabled)) {
      // Before init both switches are false, so calls arriving early return here without touching
      // the view.
      return;

    }

    //获取焦点/或者选中时使用粗体
    if (hasFocus) {
      if (TextUtils.isEmpty(boldFamily)) {
        boldFamily = TypefaceResolver.getBoldFamily(normalFamily);
      }
      //相等代表不使用粗体,不相等使用粗体
      if (normalFamily.equals(boldFamily)) {
        return;
      }
      //粗体样式不存在就创建
      if (boldTypeface == null) {
        boldTypeface = Typeface.create(boldFamily, Typeface.NORMAL);
      }
      //使用粗体
      textView.setTypeface(boldTypeface);

    } else if (!normalFamily.equals(boldFamily)) {
      // 没有获得焦点或非选中状态时需设置为非粗体
      textView.setTypeface(normalTypeface);
    }
  }
}
