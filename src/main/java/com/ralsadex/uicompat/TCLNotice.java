/*
 * A notice view that picks one of seven layout styles from the NoticeStyle XML attribute and
 * inflates that style's layout into itself. Every public setter and getter is forwarded to the
 * chosen style object. Construction runs in a fixed order: the style's constructor inflates the
 * layout, then applyAttributes looks up child views by id and applies the initial XML values, and
 * only after that can the setters touch those views. Optional parts are inflated the first time
 * they get a non-empty value and are hidden with GONE afterwards rather than removed; these are
 * the title in the text-only and image styles, the addition info, the highlight and the text
 * button area. These parts are chained with RelativeLayout BELOW rules, and the view just above a
 * visible button area has its bottom margin cleared, while otherwise the notice padding dimension
 * is used.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TCLNotice extends RelativeLayout {

    /**
     * Contract each style implements. Methods ending in 2 are the style-side counterparts of the
     * public methods with the same stem.
     */
    interface NoticeStyle {

        /**
         * 应规则自定义属性后的初始化
         *
         * @param typedArray
         */
        void applyAttributes(TypedArray typedArray);

        /**
         * 设置主内容内容
         *
         * @param content
         */
        void setContent2(CharSequence content);

        /**
         * 对结果进行补充的文本
         *
         * @param additionInfo
         */
        void setAdditionInfo2(CharSequence additionInfo);

        /**
         * 设置整个面板的按钮
         *
         * @param listener
         */
        void setPositiveButtonOnClickListener(OnClickListener listener);

        void setNegativeButtonOnClickListener(OnClickListener listener);

        /**
         * 高亮部分文本，独占一行
         *
         * @param highlightInfo
         */
        void setHighlightInfo2(CharSequence highlightInfo);

        /**
         * 设置标头
         *
         * @param title
         */
        void setTitle(CharSequence title);

        void setIcon(Drawable icon);

        void setImage2(Drawable image);

        /**
         * 正向Tip Icon
         *
         * @param icon
         */
        void setPositiveIcon2(Drawable icon);

        /**
         * Negative Icon
         *
         * @param icon
         */
        void setNegativeIcon2(Drawable icon);

        ImageView getIcon();

        ImageView getImageView2();

        View getPositiveButton2();

        View getNegativeButton2();

    }

    /**
     * Set once in the constructor and never replaced. Every public method delegates to it, so it
     * is non-null for the life of the view.
     */
    private NoticeStyle style;

    /**
     * Layout inflation uses this constructor and passes defStyleAttr 0. The three-argument
     * constructor reads attributes without a default style attribute either way.
     */
    public TCLNotice(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs contains the raw values for the XML attributes
        // that were specified in the layout, which don't include
        // attributes set by styles or themes, and which may have
        // unresolved references. Call obtainStyledAttributes()
        // to get the final values for each attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCLNotice);

        // An unset attribute yields 6. Neither 6 nor any other value outside 0 to 5 matches a
        // case, so all of them fall through to TextOnlyStyle.
        int style = a.getInt(R.styleable.TCLNotice_NoticeStyle, 6);

        // 0 to 2 are small, middle and large icon styles, 3 is the icon-button style, and 4 and 5
        // are small and large image styles.
        switch (style) {
            case 0:
                // Constructing a style already inflates its layout into this view, so its children
                // exist before applyAttributes looks them up by id.
                this.style = new SmallIconStyle(this);
                break;
            case 1:
                this.style = new MiddleIconStyle(this);
                break;
            case 2:
                this.style = new LargeIconStyle(this);
                break;
            case 3:
                this.style = new IconButtonStyle(this);
                break;
            case 4:
                this.style = new SmallImageStyle(this);
                break;
            case 5:
                this.style = new LargeImageStyle(this);
                break;
            default:
                this.style = new TextOnlyStyle(this);
                break;
        }

        // Must run before any public setter. It fills the style's view fields, and the setters
        // dereference them without null checks.
        this.style.applyAttributes(a);
        // Recycled only after the style has read everything it needs. Styles read values during
        // applyAttributes and don't keep the array.
        a.recycle();
    }

    /**
     * 高亮显示的内容，独占一行，会压缩最大行
     *
     * @param highlightInfo 高亮显示的内容文本
     */
    public void setHighlightInfo(CharSequence highlightInfo) {
        // Only ImageStyle overrides this. Other styles inherit the empty BaseStyle method, so the
        // text is ignored there.
        style.setHighlightInfo2(highlightInfo);
    }

    /**
     * 主内容区的结果文本
     */
    public void setAdditionInfo(CharSequence additionInfo) {
        // Only IconStyle subclasses show addition info. Every other style ignores it through the
        // empty BaseStyle method.
        style.setAdditionInfo2(additionInfo);
    }

    /**
     * 标头,右侧图标的标题.
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        // Routes to the style's own title handling. The icon styles always have a title view from
        // their layout, while the text-only and image styles create one on first use.
        style.setTitle(title);
    }

    /**
     * 内容区
     *
     * @param content
     */
    public void setContent(CharSequence content) {
        style.setContent2(content);
    }

    /**
     * 正向选择 的监听
     *
     * @param listener
     */
    public void setPositiveButtonOnClickListener(OnClickListener listener) {
        // In the text-button styles the listener is attached only if the buttons already exist.
        // Button text comes only from XML, so with no button text set there the listener is
        // dropped.
        style.setPositiveButtonOnClickListener(listener);
    }

    /**
     * 取消
     *
     * @param listener
     */
    public void setNegativeButtonOnClickListener(OnClickListener listener) {
        style.setNegativeButtonOnClickListener(listener);
    }

    /**
     * 设置右侧图标
     *
     * @param icon resId
     */
    public void setIcon(int icon) {
        // Resolves the id through this view's Resources and passes the Drawable on. An unknown id
        // makes getDrawable throw Resources.NotFoundException.
        final Drawable drawable = getResources().getDrawable(icon);
        style.setIcon(drawable);
    }

    /**
     * 设置图片
     *
     * @param image resId
     */
    public void setImage(int image) {
        style.setImage2(getResources().getDrawable(image));
    }

    /**
     * 正向的图标
     *
     * @param icon
     */
    public void setPositiveIcon(int icon) {
        style.setPositiveIcon2(getResources().getDrawable(icon));
    }

    /**
     * 取消版的图标
     *
     * @param icon
     */
    public void setNegativeIcon(int icon) {
        style.setNegativeIcon2(getResources().getDrawable(icon));

    }

    /**
     * 设置右侧图标
     */
    public void setIcon(Drawable icon) {
        // Ignored by styles without an icon, because BaseStyle.setIcon is empty.
        style.setIcon(icon);
    }

    /**
     * 设置图片
     *
     * @param image
     */
    public void setImage(Drawable image) {
        style.setImage2(image);
    }

    /**
     * 正向的图标
     */
    public void setPositiveIcon(Drawable icon) {
        style.setPositiveIcon2(icon);
    }

    /**
     * 取消版的图标
     */
    public void setNegativeIcon(Drawable icon) {
        style.setNegativeIcon2(icon);

    }

    /**
     * 获取右侧icon，样式不存在图标时为null
     */
    public ImageView getIconView() {
        // Null for text-only and image styles, because BaseStyle returns null and only
        // TitleIconStyle overrides it.
        return style.getIcon();
    }

    /**
     * 获取右侧图片，样式不存在图片时为null
     */
    public ImageView getImageView() {
        // Non-null only for ImageStyle subclasses. Every other style returns null through
        // BaseStyle.
        return style.getImageView2();
    }

    /**
     * 获取正向按钮
     */
    public View getPositiveButton() {
        // For the text-button styles this is null until button text was given. For IconButtonStyle
        // it is the clickable layout rather than a TCLButton.
        return style.getPositiveButton2();
    }

    /**
     * 获取取消按钮
     */
    public View getNegativeButton() {
        return style.getNegativeButton2();
    }

    /**
     * 带标题和图标的Notice
     */
    abstract class TitleIconStyle extends BaseStyle {

        /**
         * Both are looked up in applyAttributes and stay null until then.
         */
        TCLTextView titleView;
        ImageView iconView;

        TitleIconStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        public void applyAttributes(TypedArray typedArray) {
            // BaseStyle runs first, so contentView is already bound before the title and icon
            // views are found.
            super.applyAttributes(typedArray);

            CharSequence title = typedArray.getString(R.styleable.TCLNotice_NoticeTitle);
            Drawable icon = typedArray.getDrawable(R.styleable.TCLNotice_NoticeIcon);

            // Looked up across the whole notice, which already holds the style layout inflated by
            // the BaseStyle constructor.
            titleView = (TCLTextView) notice.findViewById(getTitleViewId());
            iconView = (ImageView) notice.findViewById(getIconViewId());
            // A missing icon attribute gives a null Drawable, which clears the image view.
            setIcon(icon);
            setTitle(title);
        }

        @Override
        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        @Override
        public ImageView getIcon() {
            return iconView;
        }

        @Override
        public void setIcon(Drawable icon) {
            // The super call lands in the empty BaseStyle method. The actual work is on the next
            // line.
            super.setIcon(icon);
            this.iconView.setImageDrawable(icon);
        }

        /**
         * Each subclass returns an id from its own layout. All four subclasses that implement
         * these use tv_title and iv_icon.
         */
        abstract int getTitleViewId();

        abstract int getIconViewId();
    }

    /**
     * 图标通知,图标放大级别:small
     */
    class SmallIconStyle extends IconStyle {

        SmallIconStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        int getContentViewId() {
            return R.id.tv_content;
        }

        @Override
        int getLayoutId() {
            // The three icon styles differ only in this layout resource. Their view ids are the
            // same.
            return R.layout.element_layout_notice_small_icon;
        }

        @Override
        int getIconViewId() {
            return R.id.iv_icon;
        }

        @Override
        int getTitleViewId() {
            return R.id.tv_title;
        }
    }

    /**
     * 图标通知,图标放大级别:middle
     */
    class MiddleIconStyle extends IconStyle {

        MiddleIconStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        int getContentViewId() {
            return R.id.tv_content;
        }

        @Override
        int getLayoutId() {
            return R.layout.element_layout_notice_middle_icon;
        }

        @Override
        int getIconViewId() {
            return R.id.iv_icon;
        }

        @Override
        int getTitleViewId() {
            return R.id.tv_title;
        }
    }

    /**
     * 图标大小到最大的Notice
     */
    class LargeIconStyle extends IconStyle {

        LargeIconStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        int getContentViewId() {
            return R.id.tv_content;
        }

        @Override
        int getLayoutId() {
            return R.layout.element_layout_notice_large_icon;
        }

        @Override
        int getIconViewId() {
            return R.id.iv_icon;
        }

        @Override
        int getTitleViewId() {
            return R.id.tv_title;
        }
    }

    /**
     * 带附加信息和文字按钮区域的图标样式
     */
    abstract class IconStyle extends TitleIconStyle {

        /**
         * Given a null anchor, so when the button area is first inflated it is placed below
         * whatever child is last at that moment.
         */
        ButtonArea buttons = new ButtonArea(this, null);
        /**
         * Inflated on the first non-empty addition info, so it stays null otherwise.
         */
        TCLTextView additionView;

        IconStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        public void applyAttributes(TypedArray typedArray) {
            // Order matters here. First super sets the content, title and icon. Then the button
            // area is appended below the last child. The addition info comes last, is inserted
            // right after the content view, and re-anchors the button area under itself.
            super.applyAttributes(typedArray);
            buttons.applyAttributes(typedArray);

            CharSequence additionInfo = typedArray.getString(R.styleable.TCLNotice_NoticeAdditionInfo);
            setAdditionInfo2(additionInfo);
        }

        @Override
        public void setAdditionInfo2(CharSequence additionInfo) {
            // Empty or null text only hides an existing view. The content view becomes the bottom
            // of the text block again, so the button area moves back under it or the content
            // regains the padding.
            if (TextUtils.isEmpty(additionInfo)) {
                if (additionView != null) {
                    additionView.setVisibility(GONE);
                    updateBottomMargin(contentView);
                }
                return;
            }

            if (additionView == null) {
                // Inflated without attaching so it can be inserted at a chosen index. Passing the
                // notice as root still gives it RelativeLayout params.
                final View info = LayoutInflater.from(notice.getContext())
                    .inflate(R.layout.element_layout_notice_addition_info, notice, false);
                additionView = (TCLTextView) info.findViewById(R.id.tv_addition_info);
                additionView.setText(additionInfo);
                //适配bottomMargin
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) additionView.getLayoutParams();
                RelativeLayout.LayoutParams car = (LayoutParams) contentView.getLayoutParams();
                // Cleared because the addition view now sits directly below the content and
                // supplies the spacing.
                car.bottomMargin = 0;

                // Placed under the content and aligned to its left edge, so both text blocks share
                // one left line.
                layoutParams.addRule(RelativeLayout.BELOW, contentView.getId());
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, contentView.getId());
                // Inserted directly after the content in child order, which keeps it ahead of the
                // button area appended earlier.
                notice.addView(additionView, notice.indexOfChild(contentView) + 1);
                // The button area may already exist from applyAttributes, so it is re-anchored
                // below this view and this view's bottom margin is set to match.
                updateBottomMargin(additionView);//可能已经存在按钮

            } else {
                additionView.setText(additionInfo);
                // Anchors and margins are recomputed only on the change from hidden to shown.
                // Changing the text of a view that is already visible leaves the layout rules
                // alone.
                if (additionView.getVisibility() == GONE) {
                    additionView.setVisibility(VISIBLE);
                    updateBottomMargin(additionView);
                }
            }
        }

        /**
         * Makes the given view the bottom of the text block. If the button area is visible, the
         * view loses its bottom margin and the area's BELOW rule is replaced to point at it.
         * Otherwise the view gets the notice padding as its bottom margin.
         */
        private void updateBottomMargin(View layout) {
            final RelativeLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
            if (buttons.buttonArea != null && buttons.buttonArea.getVisibility() == VISIBLE) {
                layoutParams.bottomMargin = 0;

                ((RelativeLayout.LayoutParams) buttons.buttonArea.getLayoutParams()).addRule(RelativeLayout.BELOW,
                    layout.getId());
            } else {
                // getResources resolves on the enclosing TCLNotice, because the inner class
                // defines no such method.
                layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.element_tcl_notice_padding);
            }
        }

        @Override
        public void setPositiveButtonOnClickListener(OnClickListener listener) {
            buttons.setPositiveOnClickListener(listener);
        }

        @Override
        public void setContent2(CharSequence content) {
            // At construction this runs from BaseStyle.applyAttributes before the buttons exist,
            // so buttonArea is null and the content gets the padding. ButtonArea.updateButtons
            // then zeroes the margin of the child before the area if the area shows.
            super.setContent2(content);
            RelativeLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            // A later call recomputes the margin from the current button area: zero while it is
            // visible, padding when it is missing or GONE.
            if (buttons.buttonArea == null || buttons.buttonArea.getVisibility() == View.GONE) {
                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.element_tcl_notice_padding);
            } else {
                params.bottomMargin = 0;
            }
        }

        @Override
        public void setNegativeButtonOnClickListener(OnClickListener listener) {
            buttons.setNegativeOnClickListener(listener);
        }

        @Override
        public View getPositiveButton2() {
            return buttons.positiveButton;
        }

        @Override
        public View getNegativeButton2() {
            return buttons.negativeButton;
        }
    }

    /**
     * Title-and-icon style whose actions are two image buttons beside the text rather than a text
     * button area. It reuses the large icon layout and appends its own button layout.
     */
    class IconButtonStyle extends TitleIconStyle {

        /**
         * The clickable containers. Listeners and the button getters use these, while the
         * ImageViews only display the drawables.
         */
        View positiveButtonLayout;
        ImageView positiveIcon;
        View negativeButtonLayout;
        ImageView negativeIcon;

        IconButtonStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        public void applyAttributes(TypedArray typedArray) {
            // Binds the title, icon and content views first. The LEFT_OF rules below need
            // titleView and contentView to be non-null.
            super.applyAttributes(typedArray);
            Drawable positiveIconButton = typedArray.getDrawable(R.styleable.TCLNotice_NoticePositiveIconButton);
            Drawable negativeIconButton = typedArray.getDrawable(R.styleable.TCLNotice_NoticeNegativeIconButton);

            // Attached to the notice, so the icon button layout is appended after the large icon
            // layout's children and its views can then be found by id.
            LayoutInflater.from(notice.getContext())
                .inflate(R.layout.element_layout_notice_icon_button_area, notice, true);
            positiveIcon = (ImageView) notice.findViewById(R.id.iv_positive);
            negativeIcon = (ImageView) notice.findViewById(R.id.iv_negative);

            positiveButtonLayout = notice.findViewById(R.id.layout_positive_icon_button);
            negativeButtonLayout = notice.findViewById(R.id.layout_negative_icon_button);

            // Title and content get LEFT_OF rules so their right edge stops at the positive button
            // layout.
            final RelativeLayout.LayoutParams titleLp = (LayoutParams) titleView.getLayoutParams();
            final RelativeLayout.LayoutParams contentViewLp = (LayoutParams) contentView.getLayoutParams();
            titleLp.addRule(RelativeLayout.LEFT_OF, R.id.layout_positive_icon_button);
            contentViewLp.addRule(RelativeLayout.LEFT_OF, R.id.layout_positive_icon_button);

            // Missing attributes give null drawables, which leave the icons empty.
            setPositiveIcon2(positiveIconButton);
            setNegativeIcon2(negativeIconButton);

            // Single-line marquee title. A repeat limit of -1 scrolls forever, and a TextView
            // marquee only runs while the view is selected.
            titleView.setSingleLine(true);
            titleView.setHorizontalFadingEdgeEnabled(true);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSelected(true);

        }

        /**
         * Directly dereferences positiveIcon, so it only works after applyAttributes has found the
         * view.
         */
        @Override
        public void setPositiveIcon2(Drawable icon) {
            positiveIcon.setImageDrawable(icon);
        }

        @Override
        public void setNegativeIcon2(Drawable icon) {
            negativeIcon.setImageDrawable(icon);
        }

        @Override
        public void setPositiveButtonOnClickListener(OnClickListener listener) {
            positiveButtonLayout.setOnClickListener(listener);
        }

        @Override
        public void setNegativeButtonOnClickListener(OnClickListener listener) {
            negativeButtonLayout.setOnClickListener(listener);
        }

        @Override
        public View getPositiveButton2() {
            return positiveButtonLayout;
        }

        @Override
        public View getNegativeButton2() {
            return negativeButtonLayout;
        }

        @Override
        int getContentViewId() {
            return R.id.tv_content;
        }

        @Override
        int getLayoutId() {
            // Shares the large icon layout, and with it the tv_content, tv_title and iv_icon ids.
            return R.layout.element_layout_notice_large_icon;
        }

        @Override
        int getIconViewId() {
            return R.id.iv_icon;
        }

        @Override
        int getTitleViewId() {
            return R.id.tv_title;
        }
    }

    /**
     * 纯文字
     */
    class TextOnlyStyle extends BaseStyle {

        /**
         * Given a null anchor, so when the button area is created it goes below the last child
         * present at that moment.
         */
        ButtonArea buttons = new ButtonArea(this, null);
        /**
         * Null until the first non-empty title. Unlike the icon styles, this layout has no title
         * of its own.
         */
        TCLTextView titleView;

        TextOnlyStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        public void applyAttributes(TypedArray typedArray) {
            // Buttons are built before the title. A title added afterwards therefore has to
            // re-anchor the button area and clear the content margin itself.
            super.applyAttributes(typedArray);
            buttons.applyAttributes(typedArray);

            CharSequence title = typedArray.getString(R.styleable.TCLNotice_NoticeTitle);
            setTitle(title);
        }

        @Override
        public void setTitle(CharSequence title) {
            // An empty title only hides an existing view. The content's margins and BELOW rule set
            // when the title was added are left as they are.
            if (TextUtils.isEmpty(title)) {
                if (titleView != null) {
                    titleView.setVisibility(GONE);
                }
                return;
            }

            if (titleView == null) {
                final View info = LayoutInflater.from(notice.getContext())
                    .inflate(R.layout.element_layout_notice_text_only_title, notice, false);
                titleView = (TCLTextView) info.findViewById(R.id.tv_title);
                titleView.setText(title);
                //适配bottomMargin
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();


                // The content drops its top margin and moves below the title, so the title takes
                // over the top spacing.
                layoutParams.topMargin = 0;
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
                // Added as the first child, so the button area appended earlier stays last in
                // child order.
                notice.addView(titleView, 0);


                // Both helper calls act only when a visible button area exists. In that case the
                // area is kept under the content and the content's bottom margin is cleared.
                anchorBelow(contentView);
                clearContentBottomMargin();
            } else {
                titleView.setText(title);
                // Anchors are recomputed only on the change from hidden to shown. Updating the
                // text of a visible title changes no layout rules.
                if (titleView.getVisibility() == GONE) {
                    titleView.setVisibility(VISIBLE);
                    anchorBelow(contentView);
                    clearContentBottomMargin();
                }
            }
        }

        /**
         * Only changes the button area's BELOW rule, and does nothing when the area is missing or
         * hidden.
         */
        private void anchorBelow(View view) {
            if (buttons.buttonArea != null && buttons.buttonArea.getVisibility() == VISIBLE) {
                //跟随Content显示
                ((RelativeLayout.LayoutParams) buttons.buttonArea.getLayoutParams()).addRule(RelativeLayout.BELOW, view.getId());
            }
        }

        /**
         * 清除ContentBottomMargin
         */
        private void clearContentBottomMargin() {
            // Zeroes the content's bottom margin only while a visible button area sits below it.
            // Otherwise the margin from the layout stays.
            if (buttons.buttonArea != null && buttons.buttonArea.getVisibility() == View.VISIBLE
                && contentView != null) {
                final RelativeLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                params.bottomMargin = 0;
            }
        }

        @Override
        public void setPositiveButtonOnClickListener(OnClickListener listener) {
            buttons.setPositiveOnClickListener(listener);
        }

        @Override
        public void setNegativeButtonOnClickListener(OnClickListener listener) {
            buttons.setNegativeOnClickListener(listener);
        }

        @Override
        public View getPositiveButton2() {
            return buttons.positiveButton;
        }

        @Override
        public View getNegativeButton2() {
            return buttons.negativeButton;
        }

        @Override
        int getContentViewId() {
            return R.id.tv_content;
        }

        @Override
        int getLayoutId() {
            // The text-only layout supplies only the content view. The title and buttons are added
            // around it.
            return R.layout.element_layout_notice_text_only;
        }
    }

    /**
     * 小图
     */
    class SmallImageStyle extends ImageStyle {

        SmallImageStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        int getContentViewId() {
            return R.id.tv_content;
        }

        @Override
        int getLayoutId() {
            return R.layout.element_layout_notice_small_image;
        }

        @Override
        int getImageViewId() {
            return R.id.iv_image;
        }
    }

    /**
     * 大图
     */
    class LargeImageStyle extends ImageStyle {

        LargeImageStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        int getContentViewId() {
            return R.id.tv_content;
        }

        @Override
        int getLayoutId() {
            return R.layout.element_layout_notice_large_image;
        }

        @Override
        int getImageViewId() {
            return R.id.iv_image;
        }
    }

    /**
     * 图片样式
     */
    abstract class ImageStyle extends BaseStyle {

        /**
         * All four fields are filled in applyAttributes. highlightView and titleView are created
         * only for non-empty text.
         */
        TCLTextView highlightView;// 高亮显示区
        ButtonArea buttons; // 按钮
        ImageView imageView;// 右侧图
        TCLTextView titleView;// 标题

        ImageStyle(TCLNotice notice) {
            super(notice);
        }

        @Override
        public void applyAttributes(TypedArray typedArray) {
            super.applyAttributes(typedArray);

            CharSequence title = typedArray.getString(R.styleable.TCLNotice_NoticeTitle);
            CharSequence highlightText = typedArray.getString(R.styleable.TCLNotice_NoticeHighlightInfo);
            Drawable image = typedArray.getDrawable(R.styleable.TCLNotice_NoticeImage);

            // The image view must be found first, because setTitle and setHighlightInfo2 place
            // their new views LEFT_OF it.
            imageView = (ImageView) notice.findViewById(getImageViewId());
            // Each call inflates and inserts a view only for non-empty text. An empty attribute
            // adds nothing.
            setTitle(title);
            setHighlightInfo2(highlightText);
            setImage2(image);

            // Created here rather than as a field initializer because the image view is its
            // anchor. The buttons go below the image rather than below the last child.
            buttons = new ButtonArea(this, imageView);
            buttons.applyAttributes(typedArray);
        }

        @Override
        public void setHighlightInfo2(CharSequence highlightInfo) {
            // Title and highlight each set the content's max lines on their own. Showing either
            // one sets 2 and hiding either one sets 3, whatever the state of the other.
            if (TextUtils.isEmpty(highlightInfo)) {
                if (highlightView != null) {
                    highlightView.setVisibility(GONE);
                    //恢复内容最大行数
                    contentView.setMaxLines(3);
                }
                return;
            }

            if (highlightView == null) {
                LayoutInflater inflate = LayoutInflater.from(notice.getContext());
                View layout = inflate
                    .inflate(R.layout.element_layout_notice_image_style_highlight_info, notice, false);
                highlightView = (TCLTextView) layout.findViewById(R.id.tv_highlight_info);
                highlightView.setText(highlightInfo);

                // Two lines of content leave room for the highlight line under it.
                contentView.setMaxLines(2);
                final RelativeLayout.LayoutParams layoutParams = (LayoutParams) highlightView.getLayoutParams();

                //适配bottomMargin
                RelativeLayout.LayoutParams car = (LayoutParams) contentView.getLayoutParams();
                // Cleared because the highlight now sits directly below the content and supplies
                // the spacing.
                car.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
                layoutParams.addRule(RelativeLayout.BELOW, contentView.getId());
                // Inserted right after the content in child order.
                notice.addView(highlightView, notice.indexOfChild(contentView) + 1);

            } else {
                // The line limit is reapplied only when a hidden highlight is shown again. The
                // text is updated in both cases.
                if (highlightView.getVisibility() == View.GONE) {
                    highlightView.setVisibility(VISIBLE);
                    contentView.setMaxLines(2);
                }
                highlightView.setText(highlightInfo);
            }
        }

        @Override
        public void setTitle(CharSequence title) {
            if (TextUtils.isEmpty(title)) {
                if (titleView != null) {
                    titleView.setVisibility(GONE);
                    contentView.setMaxLines(3);
                }
                return;
            }

            // The first title clears both vertical margins of the content and puts the content
            // below the title. The title is kept LEFT_OF the image and inserted just after the
            // image view in child order.
            if (titleView == null) {
                LayoutInflater inflate = LayoutInflater.from(notice.getContext());
                View layout = inflate.inflate(R.layout.element_layout_notice_image_style_title, notice, false);
                titleView = (TCLTextView) layout.findViewById(R.id.tv_title);
                titleView.setText(title);

                contentView.setMaxLines(2);
                final RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();

                //清除内容区的topMargin和bottomMargin
                RelativeLayout.LayoutParams car = (LayoutParams) contentView.getLayoutParams();
                car.topMargin = 0;
                car.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
                car.addRule(RelativeLayout.BELOW, titleView.getId());
                notice.addView(titleView, notice.indexOfChild(imageView) + 1);

            } else {
                // Showing the title again also restores the two-line limit on the content.
                if (titleView.getVisibility() == View.GONE) {
                    titleView.setVisibility(VISIBLE);
                    contentView.setMaxLines(2);
                }

                titleView.setText(title);
            }
        }

        @Override
        public void setImage2(Drawable image) {
            // A null drawable clears the image.
            imageView.setImageDrawable(image);
        }

        @Override
        public void setPositiveButtonOnClickListener(OnClickListener listener) {
            buttons.setPositiveOnClickListener(listener);
        }

        @Override
        public void setNegativeButtonOnClickListener(OnClickListener listener) {
            buttons.setNegativeOnClickListener(listener);
        }

        @Override
        public ImageView getImageView2() {
            return imageView;
        }

        @Override
        public View getPositiveButton2() {
            return buttons.positiveButton;
        }

        @Override
        public View getNegativeButton2() {
            return buttons.negativeButton;
        }

        abstract int getImageViewId();
    }

    /**
     * 按钮区域
     */
    class ButtonArea {
        /**
         * The style whose notice receives the area and whose layout supplies the anchor.
         */
        BaseStyle owner;
        /**
         * The view the area is placed below. When null, the notice's last child at the moment of
         * creation is used instead.
         */
        View anchor;

        /**
         * Null until some button text is non-empty. After that it is inflated only once and then
         * just shown or hidden.
         */
        View buttonArea;
        TCLButton positiveButton;
        TCLButton negativeButton;
        /**
         * The gap between the two buttons, shown only when both buttons are.
         */
        View spaceView;

        ButtonArea(BaseStyle owner, View anchor) {
            this.owner = owner;
            this.anchor = anchor;
        }

        /**
         * 应用属性
         *
         * @param typedArray attrs
         */
        void applyAttributes(TypedArray typedArray) {
            CharSequence positiveButtonText = typedArray
                    .getString(R.styleable.TCLNotice_NoticePositiveButtonText);
            CharSequence negativeButtonText = typedArray
                    .getString(R.styleable.TCLNotice_NoticeNegativeButtonText);
            // The icon-button drawables are used here as button backgrounds. They take effect only
            // if updateButtons has created the buttons.
            Drawable negativeIconButton = typedArray.getDrawable(
                    R.styleable.TCLNotice_NoticeNegativeIconButton);

            Drawable positiveIconButton = typedArray.getDrawable(
                    R.styleable.TCLNotice_NoticePositiveIconButton);

            ColorStateList negativeButtonTextColor = typedArray.getColorStateList(R.styleable.TCLNotice_NoticeNegativeButtonTextColor);
            ColorStateList positiveButtonTextColor = typedArray.getColorStateList(R.styleable.TCLNotice_NoticePositiveButtonTextColor);

            // Must come first, because the background and color setters do nothing while the
            // buttons are null.
            updateButtons(positiveButtonText, negativeButtonText);
            setNegativeBackground(negativeIconButton);
            setPositiveBackground(positiveIconButton);
            setNegativeTextColor(negativeButtonTextColor);
            setPositiveTextColor(positiveButtonTextColor);
        }

        void setNegativeTextColor(ColorStateList textcolor) {
            // A null color, from a missing attribute, keeps the color from the button layout.
            if (negativeButton != null && textcolor != null) {
                negativeButton.setTextColor(textcolor);
            }
        }

        void setPositiveTextColor(ColorStateList textcolor) {
            if (positiveButton != null && textcolor != null) {
                positiveButton.setTextColor(textcolor);
            }
        }

        /**
         * 设置按钮文本，两个都为空时隐藏按钮区域
         *
         * @param positiveButtonText 为空会隐藏
         * @param negativeButtonText 为空会隐藏
         */
        void updateButtons(CharSequence positiveButtonText, CharSequence negativeButtonText) {
            final boolean positiveEmpty = TextUtils.isEmpty(positiveButtonText);
            final boolean negativeEmpty = TextUtils.isEmpty(negativeButtonText);
            // With both texts empty, an existing area is hidden and nothing is created.
            if (positiveEmpty && negativeEmpty) {
                if (buttonArea != null) {
                    buttonArea.setVisibility(GONE);
                }
                return;
            }

            // On the first non-empty text the area is inflated unattached and anchored BELOW the
            // given anchor or the current last child. It is then appended, so it becomes the last
            // child. For example, in TextOnlyStyle this runs before any title exists, so the
            // anchor is the last child of the text-only layout.
            if (buttonArea == null) {
                //初始化
                buttonArea = LayoutInflater.from(owner.notice.getContext())
                        .inflate(R.layout.element_layout_notice_text_button_area, owner.notice, false);
                spaceView = buttonArea.findViewById(R.id.space_button);
                positiveButton = (TCLButton) buttonArea.findViewById(R.id.btn_positive);
                negativeButton = (TCLButton) buttonArea.findViewById(R.id.btn_negative);
                //依赖于Content.RelativeLayout,只能放在末尾

                //后面再决定显示多少按钮
                final View anchor = this.anchor == null ? owner.notice.getChildAt(owner.notice.getChildCount() - 1) : this.anchor;
                ((RelativeLayout.LayoutParams) buttonArea.getLayoutParams()).addRule(RelativeLayout.BELOW, anchor.getId());
                //添加到最后
                owner.notice.addView(buttonArea);
            }


            // Counts the shown buttons to decide between the spacer and area states below. For
            // example, positive text with empty negative text gives 1.
            int visibleButtonCount = 0;

            if (positiveEmpty) {
                positiveButton.setVisibility(GONE);
            } else {
                positiveButton.setText(positiveButtonText);
                positiveButton.setVisibility(VISIBLE);
                visibleButtonCount++;
            }

            if (negativeEmpty) {
                negativeButton.setVisibility(GONE);
            } else {
                negativeButton.setText(negativeButtonText);
                negativeButton.setVisibility(VISIBLE);
                visibleButtonCount++;
            }

            // One button shows the area without the spacer, and two buttons show it with the
            // spacer between them.
            if (visibleButtonCount == 1) {
                buttonArea.setVisibility(VISIBLE);
                spaceView.setVisibility(GONE);
            } else if (visibleButtonCount == 2) {
                buttonArea.setVisibility(VISIBLE);
                spaceView.setVisibility(VISIBLE);
            } else {
                buttonArea.setVisibility(GONE);
            }

            // The child just before the area in index order. If the area were first, the index
            // would be -1, and getChildAt returns null for an out-of-range index, which the check
            // below covers.
            final View upLayout = owner.notice.getChildAt(owner.notice.indexOfChild(buttonArea) - 1);

            if (upLayout == null) {
                return;
            }
            RelativeLayout.LayoutParams car = (LayoutParams) upLayout.getLayoutParams();
            // A visible area supplies the spacing, so the view above loses its bottom margin. A
            // hidden area gives that view the notice padding back.
            if (buttonArea.getVisibility() == VISIBLE) {
                car.bottomMargin = 0;
            } else {
                car.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.element_tcl_notice_padding);

            }

        }

        /**
         * A null drawable keeps the background from the button layout.
         */
        void setNegativeBackground(Drawable drawable) {
            if (negativeButton != null && drawable != null) {
                negativeButton.setBackgroundDrawable(drawable);
            }
        }

        void setPositiveBackground(Drawable drawable) {
            if (positiveButton != null && drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

        /**
         * Does nothing while the buttons don't exist. A listener dropped this way is not reapplied
         * when the buttons appear later.
         */
        void setPositiveOnClickListener(OnClickListener listener) {
            if (positiveButton != null) {
                positiveButton.setOnClickListener(listener);
            }
        }

        void setNegativeOnClickListener(OnClickListener listener) {
            if (negativeButton != null) {
                negativeButton.setOnClickListener(listener);
            }
        }
    }

    /**
     * Its constructor inflates the style layout into the notice. The remaining NoticeStyle methods
     * do nothing or return null here, so each style overrides only what its layout supports.
     */
    abstract class BaseStyle implements NoticeStyle {
        TCLNotice notice;

        /**
         * Bound in applyAttributes. Until then it is null, and the content setters would throw.
         */
        TCLTextView contentView;

        /**
         * Calls the overridable getLayoutId before the subclass's own field initializers run, such
         * as the ButtonArea fields. Every subclass returns a constant, so nothing it needs is
         * uninitialised yet.
         */
        BaseStyle(TCLNotice notice) {
            this.notice = notice;

            //加载样式对应的布局
            LayoutInflater.from(notice.getContext()).inflate(getLayoutId(), notice, true);
        }

        @Override
        public void applyAttributes(TypedArray typedArray) {
            CharSequence text = typedArray.getString(R.styleable.TCLNotice_NoticeContent);

            contentView = (TCLTextView) notice.findViewById(getContentViewId());
            // Dispatches to the most derived setContent2, so IconStyle also sets the content's
            // bottom margin here.
            setContent2(text);
        }

        @Override
        public void setContent2(CharSequence content) {
            // A null text leaves the view empty.
            contentView.setText(content);
        }

        @Override
        public void setAdditionInfo2(CharSequence additionInfo) {

        }

        @Override
        public void setIcon(Drawable icon) {
        }

        @Override
        public void setImage2(Drawable image) {
        }

        @Override
        public void setPositiveIcon2(Drawable icon) {
        }

        @Override
        public void setNegativeIcon2(Drawable icon) {

        }

        @Override
        public ImageView getImageView2() {
            return null;
        }

        @Override
        public void setNegativeButtonOnClickListener(OnClickListener listener) {

        }

        @Override
        public void setPositiveButtonOnClickListener(OnClickListener listener) {

        }

        @Override
        public void setHighlightInfo2(CharSequence highlightInfo) {

        }

        abstract int getContentViewId();

        abstract int getLayoutId();

        @Override
        public ImageView getIcon() {
            return null;
        }
    }
}
