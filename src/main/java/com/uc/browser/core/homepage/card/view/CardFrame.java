/*
 * A homepage card built as a FrameLayout. Its vertical contentRoot stacks an optional title bar
 * with a close button and title, a body column for caller views, and an optional bottom bar
 * holding more, update and change buttons. Setters store flags and texts that initViews reads once
 * to build the tree, so they must be called before it. Tips and a loading overlay are created
 * lazily as siblings of contentRoot, on top of it. All clicks pass through onClick, which hides
 * the tips and forwards to the CardEventListener by view id. applyTheme recolours views found by
 * id and can be re-run after a theme change.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.browser.R;
import com.uc.browser.core.homepage.card.view.items.TagLabel;
import com.uc.browser.core.homepage.card.view.items.TextView;

import unnamed.ScreenSize;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 一个卡片容器类，负责组织卡片的头部、身部结构；<br>
 * 卡片主要分为以下几类用途：<br>
 * 1. 标题   <br>
 * 2. 换一换 <br>
 * 3. 更多   <br>
 */
public class CardFrame extends FrameLayout implements View.OnClickListener {

    
    /**
     * The vertical column holding title bar, body and bottom bar; it is the first child initViews
     * adds to this frame.
     */
    private LinearLayout contentRoot;
    /**
     * Set only when initViews builds the title bar; null otherwise.
     */
    public ImageView closeButton;
    private CardEventListener listener;
    private TextView moreButton;
    /**
     * Text for the tag label on the more button. An empty or null hint means no label is attached.
     */
    private String moreHint;
    /**
     * The label attached by updateMoreLabel; setMoreHint clears it so the next exposure builds a
     * new one.
     */
    private TagLabel moreLabel;
    private String moreText;
    private RelativeLayout titleBar;
    private String title;
    private LinearLayout bodyLayout;
    /**
     * Created on the first showLoading and reused on later calls.
     */
    private Animation rotateAnimation;
    /**
     * The overlay covering the card while loading; it exists only after the first showLoading.
     */
    private FrameLayout loadingLayout;
    /**
     * Non-null only when at least one bottom button flag was set before initViews.
     */
    private View bottomBar;
    private TextView tipsView;
    /**
     * Called by hideTips on every click, whether or not tips are showing.
     */
    private SimpleCallback tipsHideListener;
    private ImageView loadingImage;
    private String changeText = null;
    private String updateText = null;
    /**
     * The show flags are read by initViews; the three button flags are also read by both
     * setPadding methods.
     */
    private boolean showTitleBar;
    private boolean showMoreBtn;
    private boolean showChangeBtn;
    private boolean showUpdateBtn;
    private boolean pin;
    
    /**
     * Defaults to an empty title, a shown title bar, no bottom buttons and no pin. No child views
     * exist until initViews runs.
     */
    public CardFrame(Context context) {
        super(context);
        title = "";
        moreText = null;
        moreHint = null;
        showTitleBar = true;
        showMoreBtn = false;
        showChangeBtn = false;
        showUpdateBtn = false;
        pin = false;
    }
    
    private final int getDimen(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }
    
    /**
     * With pin set, puts a 12dp square icon left of the text with a gap of l pixels; at density
     * 2.0 that is 24x24 px. Without pin, all four compound drawables are cleared.
     */
    private void updatePinStyle(TextView tview, int l) {
        if (pin) {
            Drawable drawable = ThemeResourceManager.getInstance().loadDrawable(10053);
            int length = ViewUtil.dpToPixels(this.getContext(), 12.0f);
            drawable.setBounds(0, 0, length, length);
            tview.setCompoundDrawables(drawable, null, null, null);
            tview.setCompoundDrawablePadding(l);
        } else {
            tview.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * loading相关
     */
    private void layoutLoading() {
        // Does nothing until showLoading has created the overlay. Otherwise it recomputes both
        // params so the overlay follows the current section heights.
        if (loadingImage != null) {
            loadingLayout.setLayoutParams(createLoadingLayoutParams());
            loadingImage.setLayoutParams(createLoadingIconParams());
        }
    }
    
    private FrameLayout.LayoutParams createLoadingIconParams() {
        // The square icon is centred inside the overlay.
        final int imageFrameDimension = this.getDimen(R.dimen.bookmark_imageview_frame_dimen);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageFrameDimension, imageFrameDimension);
        imageParams.gravity = Gravity.CENTER;
        return imageParams;
    }
    
    private FrameLayout.LayoutParams createLoadingLayoutParams() {
        // Height is the sum of the section heights at call time. For example, body 300 plus title
        // 48 plus bottom 48 gives 396. Before the first layout, getHeight returns 0. bodyLayout
        // must exist, so initViews must have run.
        int loadingLayoutHeight = this.bodyLayout.getHeight();
        if (this.titleBar != null) {
            loadingLayoutHeight += this.titleBar.getHeight();
        }
        if (this.bottomBar != null) {
            loadingLayoutHeight += this.bottomBar.getHeight();
        }
        // Width is the full screen width from ScreenSize, not this view's width.
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ScreenSize.width, loadingLayoutHeight);
        loadingParams.gravity = Gravity.LEFT | Gravity.TOP;
        return loadingParams;
    }

    /**
     * Builds the whole tree from the flags and texts stored so far, then themes it. Calls to the
     * text and show setters after this are not reflected.
     */
    public final void initViews() {    //初始化视图 
        int bottomPadding = getDimen(R.dimen.humanity_card_body_padding_bottom);
        int padding = getDimen(R.dimen.humanity_card_padding_horizontal);
        contentRoot = new LinearLayout(getContext());
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        
        if (showTitleBar) {
            RelativeLayout r = new RelativeLayout(getContext());
            View divider = new View(this.getContext());
            // This colour is replaced by the themed drawable that applyTheme sets at the end of
            // initViews.
            divider.setBackgroundColor(0xFF00FF);
            divider.setId(R.id.bookmark_header_divider); //divider
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimen(R.dimen.bookmark_fancy_item_divider_height));
            //divider其他属性
            params.setMargins(0, getDimen(R.dimen.bookmark_fancy_item_divider_margin_top), getDimen(R.dimen.bookmark_fancy_item_divider_margin_left), 0);
            r.addView(divider, params);
            this.closeButton = new ImageView(this.getContext());
            this.closeButton.setId(R.id.humanity_card_title_close_button);
            this.closeButton.setScaleType(ImageView.ScaleType.CENTER);
            // The close button shares this frame's click handler; onClick tells it apart by its
            // id.
            this.closeButton.setOnClickListener(this);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeParams.rightMargin = getDimen(R.dimen.bookmark_fancy_browser_min_width);
            r.addView(closeButton, closeParams);
            TextView cardTitle = new TextView(getContext());
            cardTitle.setId(R.id.humanity_card_title);
            cardTitle.setTypeface(Typeface.DEFAULT_BOLD);
            cardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(R.dimen.humanity_card_title_textsize));
            int paddings = getDimen(R.dimen.humanity_card_title_padding_right);
            cardTitle.setPadding(paddings, 0, paddings, 0);
            // The pin icon gap reuses the title's horizontal padding value.
            updatePinStyle(cardTitle, paddings);
            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cardParams.leftMargin = getDimen(R.dimen.humanity_card_title_padding_left);
            cardParams.addRule(RelativeLayout.CENTER_VERTICAL);
            r.addView(cardTitle, cardParams);
            // setTitle can store null, so the text is only set when a title exists; the default is
            // "".
            if (title != null) {
                cardTitle.setText(title);
            }
            titleBar = r;
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimen(R.dimen.humanity_card_header_height));
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.contentRoot.addView(titleBar, p);
        }
        //default bodylayout
        bodyLayout = new LinearLayout(getContext());
        bodyLayout.setPadding(padding, 0, padding, 0);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentRoot.addView(bodyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //设置padding
        if (!(showChangeBtn || showMoreBtn || showUpdateBtn)) {
            bodyLayout.setPadding(padding, 0, padding, bottomPadding);

        } else {
            LinearLayout bottomLayout = this.contentRoot;
            LinearLayout ll = new LinearLayout(getContext());
            ll.setId(R.id.humanity_card_body_container);
            ll.setGravity(Gravity.CENTER);
            // Stored so that applyTheme and the loading height can include the bar.
            this.bottomBar = ll; //加载更多 更新 换一换的容器
            ThemeResourceManager manager = ThemeResourceManager.getInstance();
            if (showMoreBtn) {
                moreButton = new TextView(getContext());
                moreButton.setTypeface(Typeface.DEFAULT);
                moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_textsize));
                moreButton.setGravity(Gravity.CENTER);
                // A null or empty custom text falls back to a themed default string; the update
                // and change buttons do the same.
                if (moreText == null || moreText.length() == 0) {
                    moreButton.setText(manager.getString(418));
                } else {
                    moreButton.setText(moreText);
                }
                moreButton.setOnClickListener(this);
                moreButton.setId(R.id.humanity_card_body_button_more_content);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_width),
                        getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_height));
                p.gravity = Gravity.CENTER;
                ll.addView(moreButton, p);
            }
            // The update button is skipped when both more and change are requested. With all three
            // flags set, only more and change appear.
            if (showUpdateBtn && !(showMoreBtn && showChangeBtn)) {
                TextView b = new TextView(getContext());
                b.setTypeface(Typeface.DEFAULT);
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_textsize));
                b.setGravity(Gravity.CENTER);
                if (updateText == null || updateText.length() == 0) {
                    b.setText(manager.getString(421));
                } else {
                    b.setText(updateText);
                }
                b.setOnClickListener(this);
                b.setId(R.id.humanity_card_body_button_update);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_width),
                    getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_height));
                params2.gravity = Gravity.CENTER;
                // A left margin is added only when a button already sits to its left.
                if (showMoreBtn) {
                    params2.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_margin);
                }
                ll.addView(b, params2);
            }
            if (showChangeBtn) {
                TextView b = new TextView(getContext());
                b.setTypeface(Typeface.DEFAULT);
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_textsize));
                b.setGravity(Gravity.CENTER);
                if (changeText == null || changeText.length() == 0) {
                    b.setText(manager.getString(411));
                } else {
                    b.setText(changeText);
                }
                b.setOnClickListener(this);
                b.setId(R.id.humanity_card_body_button_change);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_width),
                        getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_height));
                params3.gravity = Gravity.CENTER;
                // When update was requested but skipped because more and change are both set,
                // showMoreBtn is still true, so the change button's margin stays correct.
                if (showMoreBtn || showUpdateBtn) {
                    params3.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.humanity_card_body_funcbutton_margin);
                }
                ll.addView(b, params3);
            }
            // The bottom bar uses the same fixed height as the header.
            bottomLayout.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimen(R.dimen.humanity_card_header_height)));
        }
        // applyTheme runs after contentRoot is attached, so its findViewById lookups can reach the
        // new views.
        addView(this.contentRoot);
        this.applyTheme();
    }
    
    public final void addBodyView(View view) {
        addBodyViewWithMargin(view, getDimen(R.dimen.humanity_card_body_widget_margin));
    }
    
    /**
     * Appends a full-width view to the body below earlier ones, with margin pixels under it.
     * Requires initViews to have run.
     */
    public final void addBodyViewWithMargin(View view, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.bottomMargin = margin;
        bodyLayout.addView(view, params);
    }
    
    public final void fadeOutBody(AnimationFinishedCallback callback) {
        // A 200 ms fade of the body only. No fillAfter is set, so the body draws opaque again once
        // the animation ends. The end is reported through CardFrameAnimationListener to callback.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        this.bodyLayout.startAnimation(animation);
        animation.setAnimationListener(new CardFrameAnimationListener(this, callback));
    }

    /**
     * Builds the tips view on the first call and reuses it afterwards. Each call replaces its text
     * and makes it visible.
     */
    public final void showTips(String tip) {
        if (this.tipsView == null) {
            int tipsTextSize = getDimen(R.dimen.humanity_card_tips_textsize);
            int tipsWidth = getDimen(R.dimen.humanity_card_tips_max_width);
            TextView tv = new TextView(this.getContext());
            tv.setId(R.id.humanity_card_tips);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsTextSize);
            tv.setTypeface(Typeface.DEFAULT);
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setMaxWidth(tipsWidth);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(this);
            int tipsPadding = getDimen(R.dimen.humanity_card_tips_padding_vertical);
            int tipsPaddingLR = getDimen(R.dimen.humanity_card_tips_padding_horizontal);
            int triangleLength = getDimen(R.dimen.humanity_card_tips_triangle_length);
            tv.setBackgroundDrawable(ThemeResourceManager.getInstance().loadDrawable(10047));
            // The extra right padding of one triangle length keeps the text clear of that part of
            // the background.
            tv.setPadding(tipsPaddingLR, tipsPadding, tipsPaddingLR + triangleLength, tipsPadding);
            tv.setTextColor(ThemeResourceManager.getInstance().getColor(455));
            this.tipsView = tv;
            TextView tview = this.tipsView;
            int tipShift = getDimen(R.dimen.humanity_card_tips_shift);
            int tipMargin = getDimen(R.dimen.humanity_card_tips_margin_right);
            // Added straight to this frame, pinned to the top right with a shift. It overlays
            // contentRoot rather than taking space in it.
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = tipShift;
            params.rightMargin = tipMargin;
            params.gravity = Gravity.RIGHT;
            this.addView(tview, params);
        }
        this.tipsView.setText(tip);
        this.tipsView.setVisibility(View.VISIBLE);
    }
    
    public final void updateMoreLabel(boolean isExposing) {
        if (moreButton != null) {
            // A label is attached only when the hint is non-empty and isExposing is true. The
            // moreLabel null check stops repeated calls from rebuilding it.
            if (com.google.android.gcm.AppUtils.isNotEmpty(moreHint) && isExposing) {
                if (this.moreLabel == null) {
                    // Corner radius of 6dp, converted to pixels for the label.
                    float r = ViewUtil.dpToPixels(getContext(), 6.0f);
                    TagLabel topLabel = new TagLabel(moreHint, 31, r, getContext());
                    this.moreLabel = topLabel;
                    moreButton.setLabel(this.moreLabel, 3);
                    this.moreButton.invalidate();
                }
            } else {
                // Reads the label back from the button, because the field may already be null
                // after setMoreHint while a label is still attached.
                this.moreLabel = this.moreButton.getTopLabel();
                if (this.moreLabel != null) {
                    this.moreButton.setLabel(null, 3);
                    this.moreButton.invalidate();
                    this.moreLabel = null;
                }
            }
        }
    }
    
    /**
     * Restores the padding initViews applied: bottom padding on the body only when there are no
     * buttons. It then re-lays the loading overlay to the new sizes.
     */
    public final void setPaddingNormal() {
        int px = this.getDimen(R.dimen.humanity_card_padding_horizontal);
        if (this.titleBar != null) {
            this.titleBar.setPadding(px, 0, 0, 0);
        }
        if (this.bodyLayout != null) {
            if (!(showChangeBtn || showMoreBtn || showUpdateBtn)) {
                int bp = this.getDimen(R.dimen.humanity_card_body_padding_bottom);
                this.bodyLayout.setPadding(px, 0, px, bp);
            } else {
                this.bodyLayout.setPadding(px, 0, px, 0);
            }
        }
        this.layoutLoading();
    }
    
    public final void setPaddingCentered() {
        int p = this.getDimen(R.dimen.humanity_card_padding_horizontal);
        // Half the gap between the long and short screen sides, minus the card padding, becomes
        // the body's side padding. For example, (1280 - 720) / 2 = 280, and 280 - 24 = 256 px per
        // side. It can be negative when the sides differ by less than twice p.
        int diff = (ScreenSize.max() - ScreenSize.min()) / 2;
        int px = diff - p;
        if (this.titleBar != null) {
            // The title bar keeps the normal left padding; only the body is inset.
            this.titleBar.setPadding(p, 0, 0, 0);
        }
        if (this.bodyLayout != null) {
            if (!(showChangeBtn || showMoreBtn || showUpdateBtn)) {
                int bp = this.getDimen(R.dimen.humanity_card_body_padding_bottom);
                this.bodyLayout.setPadding(px, 0, px, bp);
            } else {
                this.bodyLayout.setPadding(px, 0, px, 0);
            }
        }
        this.layoutLoading();
    }
    
    /**
     * Hides the tips if they were created, and always notifies the hide listener.
     */
    public final void hideTips() {
        if (this.tipsView != null) {
            this.tipsView.setVisibility(View.GONE);
        }
        if (this.tipsHideListener != null) {
            this.tipsHideListener.onCallback();
        }
    }
    
    public final void showLoading() {
        // The overlay is built once and sized to the card's sections at this moment. Later size
        // changes go through layoutLoading via the setPadding methods.
        if (loadingImage == null) {
            ImageView iv = new ImageView(getContext());
            Drawable d = ThemeResourceManager.getInstance().loadDrawable(10050);
            iv.setImageDrawable(d);
            this.loadingImage = iv;
            FrameLayout layout = new FrameLayout(getContext());
            layout.setBackgroundColor(Color.TRANSPARENT);
            this.loadingLayout = layout;
            this.loadingLayout.addView(loadingImage,
                    createLoadingIconParams());
            this.addView(loadingLayout, createLoadingLayoutParams());
            // Being clickable, the overlay takes taps so they do not reach the dimmed body
            // underneath.
            this.loadingLayout.setClickable(true);
        }
        if (rotateAnimation == null) {
            // A full turn around the image centre every 2000 ms, repeating without end at constant
            // speed.
            Animation animation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillAfter(true);
            animation.setDuration(2000);
            animation.setRepeatCount(Animation.INFINITE);
            this.rotateAnimation = animation;
        }
        // The body is dimmed to 20% only on API 14 and above; older versions keep full opacity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bodyLayout.setAlpha(0.2f);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        this.loadingImage.startAnimation(this.rotateAnimation);
    }
    
    public final void hideLoading() {
        // A no-op if loading was never shown. Otherwise it stops the rotation, hides the overlay
        // and restores the body's opacity.
        if (loadingImage != null) {
            loadingImage.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bodyLayout.setAlpha(1.0f);
            }
        }
    }

    public final void fadeInBody() {
        // A 300 ms fade-in of the body with no listener; it pairs with fadeOutBody.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        this.bodyLayout.startAnimation(animation);
    }
    
    public final void applyTheme() { //应用主题
        // Each step is null-guarded, so this can run before initViews. findViewById searches the
        // whole subtree, so the weather and interest dividers are recoloured when caller views
        // added to the body carry those ids.
        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        if (this.titleBar != null) {
            this.titleBar.setBackgroundColor(ThemeResourceManager.getColor(409));
        }
        if (this.bodyLayout != null) {
            this.bodyLayout.setBackgroundColor(ThemeResourceManager.getColor(409));
        }
        if (bottomBar != null) {
            this.bottomBar.setBackgroundColor(ThemeResourceManager.getColor(409));
        }
        View headerDivider = this.findViewById(R.id.bookmark_header_divider);
        if (headerDivider != null) {
            headerDivider.setBackgroundDrawable(manager.loadDrawable(10202));
        }
        View weatherDivider = this.findViewById(R.id.bookmark_weather_divider);
        if (weatherDivider != null) {
            weatherDivider.setBackgroundColor(ThemeResourceManager.getColor(413));
        }
        View interestDivider = this.findViewById(R.id.bookmark_interest_divider);
        if (interestDivider != null) {
            interestDivider.setBackgroundColor(ThemeResourceManager.getColor(413));
        }
        View container = this.findViewById(R.id.humanity_card_body_container);
        if (container != null) {
            container.setBackgroundColor(ThemeResourceManager.getColor(411));
        }
        TextView changeButton = (TextView) this
                .findViewById(R.id.humanity_card_body_button_change);
        if (changeButton != null) {
            changeButton.setTextColor(ThemeResourceManager.getColor(412));
            com.google.android.gcm.AppUtils.setBackgroundKeepPadding(changeButton,
                    manager.loadDrawable(10403));
        }
        // This local shadows the moreButton field; the field itself is used for the label refresh
        // below.
        TextView moreButton = (TextView) this
                .findViewById(R.id.humanity_card_body_button_more_content);
        if (moreButton != null) {
            moreButton.setTextColor(ThemeResourceManager.getColor(412));
            com.google.android.gcm.AppUtils.setBackgroundKeepPadding(moreButton,
                    manager.loadDrawable(10403));
        }
        TextView updateButton = (TextView) this
                .findViewById(R.id.humanity_card_body_button_update);
        if (updateButton != null) {
            updateButton.setTextColor(ThemeResourceManager.getColor(412));
            com.google.android.gcm.AppUtils.setBackgroundKeepPadding(updateButton,
                    manager.loadDrawable(10403));
        }
        TextView title = (TextView) this.findViewById(R.id.humanity_card_title);
        if (title != null) {
            title.setTextColor(ThemeResourceManager.getColor(410));
            title.setBackgroundColor(ThemeResourceManager.getColor(409));
        }
        ImageView closeButton = (ImageView) this
                .findViewById(R.id.humanity_card_title_close_button);
        if (closeButton != null) {
            closeButton.setBackgroundDrawable(
                    manager.loadDrawable(10402));
        }
        if (this.moreButton != null && com.google.android.gcm.AppUtils.isNotEmpty(moreHint)) {
            this.moreButton.refreshLabels();
        }
        if (tipsView != null) {
            int tipsPadding = getDimen(R.dimen.humanity_card_tips_padding_vertical);
            int tipsPaddingLR = getDimen(R.dimen.humanity_card_tips_padding_horizontal);
            int triangleLength = getDimen(R.dimen.humanity_card_tips_triangle_length);
            // The tips padding is re-applied after the background is replaced, matching what
            // showTips sets.
            tipsView.setBackgroundDrawable(manager.loadDrawable(10047));
            tipsView.setPadding(tipsPaddingLR, tipsPadding,
                    tipsPaddingLR + triangleLength, tipsPadding);
            tipsView.setTextColor(ThemeResourceManager.getColor(455));
        }
        if (loadingImage != null) {
            loadingImage.setImageDrawable(manager.loadDrawable(10050));
        }
    }
    
    @Override
    public void onClick(View v) {
        // Tips are hidden first on every click, including a click on the tips themselves.
        this.hideTips();
        // Without a listener, a click only hides the tips. Ids not listed below are ignored.
        if (listener != null) {
            if (v.getId() == R.id.humanity_card_title_close_button) {
                listener.onCloseClicked();
            } else if (v.getId() == R.id.humanity_card_body_button_change) {
                listener.onChangeClicked();
            } else if (v.getId() == R.id.humanity_card_body_button_more_content) {
                listener.onMoreClicked();
            } else if (v.getId() == R.id.humanity_card_body_button_update) {
                listener.onUpdateClicked();
            } else if (v.getId() == R.id.humanity_card_tips) {
                listener.onTipsClicked();
            }
        }
    }

    public void setCardTipsHideListener(SimpleCallback listener) {
        this.tipsHideListener = listener;
    }

    /**
     * This and the other text and show setters only store values. They take effect when initViews
     * is called afterwards.
     */
    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }

    public void setListener(CardEventListener listener) {
        this.listener = listener;
    }

    public void setMoreHint(String hint) {
        // Clearing moreLabel lets the next updateMoreLabel call with exposure build a label with
        // the new hint.
        this.moreHint = hint;
        this.moreLabel = null;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public void setPin(boolean pin) {
        // Before initViews, this only stores the flag for initViews. Afterwards, it updates the
        // title's pin icon at once.
        this.pin = pin;
        if (this.titleBar != null) {
            TextView tview = (TextView) this.findViewById(R.id.humanity_card_title);
            if (tview != null) {
                int l = this.getDimen(R.dimen.humanity_card_title_padding_right);
                updatePinStyle(tview, l);
            }
        }
    }

    public void setShowChangeBtn(boolean showChangeBtn) {
        this.showChangeBtn = showChangeBtn;
    }

    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setShowUpdateBtn(boolean showUpdateBtn) {
        this.showUpdateBtn = showUpdateBtn;
    }

    /**
     * A title set after initViews is stored but not shown, since the title view is not updated
     * here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }
}
