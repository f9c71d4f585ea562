/*
 * Builds the common popup body, made of an icon, a badge, a message and a button, and wires clicks
 * back to a PopupListener. The constructor creates only an empty vertical root; addToContainer
 * fills it through buildView. Colors, backgrounds, the badge and the icon are applied in
 * onThemeChanged. buildView calls that once, and the theme manager can call it again because this
 * view registers itself as an observer.
 */
package unnamed;

import com.uc.browser.R;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PromptView implements ThemeAware, PromptBlock {
    PopupContent data;
    PopupListener listener;
    private Context context;
    private LinearLayout rootLayout;
    private View contentView;
    private ImageView iconView;
    private ImageView badgeView;
    private TextView titleView;
    private Button actionButton;

    public PromptView(Context context, PopupListener listener, PopupContent content) {
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.rootLayout.setOrientation(1);
        this.data = content;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must run before onThemeChanged, which uses the views found here; the theme observer is
     * registered before the views exist.
     */
    private View buildView() {
        ThemeResourceManager.getInstance().addObserver(this);
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_popup_common, null);
        this.iconView = (ImageView) this.contentView.findViewById(R.id.layout_popup_common_icon);
        this.badgeView = (ImageView) this.contentView.findViewById(R.id.layout_popup_common_icon_red_flag);
        this.titleView = (TextView) this.contentView.findViewById(R.id.layout_popup_common_text);
        this.titleView.setText(this.data.message);
        // The message is clickable only when a secondary action exists.
        if (!(this.data == null || this.data.secondaryAction == null)) {
            this.titleView.setOnClickListener(new PromptTextListener(this));
        }
        this.actionButton = (Button) this.contentView.findViewById(R.id.layout_popup_common_btn);
        // Without a primary action the button gets a square default size and a drawable; for
        // DOWNLOAD_TASK it shows the action's url at a wider size; any other type keeps the
        // layout's defaults.
        if (this.data == null || this.data.primaryAction == null) {
            this.actionButton.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(R.dimen.layout_popup_common_btn_default_height);
            this.actionButton.getLayoutParams().width = this.context.getResources().getDimensionPixelOffset(R.dimen.layout_popup_common_btn_default_height);
            this.actionButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10390));
        } else if (this.data.primaryAction.type == PopupType.DOWNLOAD_TASK) {
            this.actionButton.setText(this.data.primaryAction.url);
            this.actionButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10376));
            this.actionButton.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(R.dimen.layout_popup_common_btn_select);
            this.actionButton.getLayoutParams().width = this.context.getResources().getDimensionPixelOffset(R.dimen.layout_popup_common_btn_select_width);
            this.actionButton.setTextColor(-1);
        }
        // The listener is attached in every case; with no primary action, a click closes the
        // popup.
        this.actionButton.setOnClickListener(new PromptButtonListener(this));
        onThemeChanged();
        return this.contentView;
    }

    @Override
    public final LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public final void addToContainer() {
        this.rootLayout.addView(buildView());
    }

    @Override
    public final void onThemeChanged() {
        // The badge is shown only when the secondary action opens the download list.
        if (!(this.data == null || this.data.secondaryAction == null || this.data.secondaryAction.type != PopupType.DOWNLOAD_LIST)) {
            this.badgeView.setVisibility(View.VISIBLE);
            this.badgeView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10027));
        }
        this.rootLayout.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10316));
        this.contentView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(335));
        this.titleView.setTextColor(ThemeResourceManager.getInstance().getColor(334));
        CharSequence title = this.titleView.getText();
        // Only a SpannedString title that contains the theme's marker string is recolored; for
        // example, with the marker at index 12 of a 30-character title, characters 12 to 29 get
        // the color.
        if (!TextUtils.isEmpty(title) && (title instanceof SpannedString) && title.toString().contains(ThemeResourceManager.getInstance().getString(666))) {
            // colour the title from the marker text to its end
            SpannableStringBuilder colorBuilder = new SpannableStringBuilder(title);
            int index = title.toString().indexOf(ThemeResourceManager.getInstance().getString(666));
            colorBuilder.setSpan(new ForegroundColorSpan(ThemeResourceManager.getInstance().getColor(174)), index, title.length(), 34);
            this.titleView.setText(colorBuilder);
        }
        // A drawable icon takes precedence over a resource id; with neither, the icon view keeps
        // its layout visibility.
        if (this.data.icon != null) {
            this.iconView.setImageDrawable(this.data.icon);
            if (ThemeResourceManager.isNightFilterOn()) {
                // With the night filter on, the icon is dimmed to alpha 80 out of 255.
                this.iconView.setAlpha(80);
            } else {
                this.iconView.setAlpha(255);
            }
            this.iconView.setVisibility(View.VISIBLE);
        } else if (this.data.iconResId >= 0) {
            this.iconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(this.data.iconResId));
            this.iconView.setVisibility(View.VISIBLE);
        }
    }
}
