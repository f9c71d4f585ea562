/*
 * Builds a sports match card: the host team on the left and the guest team on the right, each
 * shown as an icon above a name, with a centred column of time, score and status badge. The
 * constructor builds the tree into root. bindData swaps in a SettingsReader and calls updateViews,
 * which fills the texts, resets both icons and asks ImageCache2 to load them; HostIconCallback and
 * GuestIconCallback later set the loaded images. refresh then applies theme colours, using the
 * live flag that updateViews sets. showImage and hideImage pass codes 1 and 2 with the bound icon
 * URLs to ImageCache2.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.RoundRectTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ImageCache2;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

// 体育赛事
public final class MatchCard extends BaseCard {

    private RelativeLayout root;

    /**
     * These are package-private so HostIconCallback and GuestIconCallback can set the loaded image
     * directly.
     */
    ImageView hostIcon;
    ImageView guestIcon;
    private TextView hostName;
    private TextView guestName;
    private RoundRectTextView statusBadge;

    private TextView scoreText;
    private TextView timeText;

    /**
     * Formats the match time as hours and minutes, then month and day, in the default time zone.
     * Each card has its own instance and uses it only in updateViews.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm MM-dd");

    /**
     * updateViews sets this from status, and refresh reads it to colour the score and time. The
     * no-data branch does not set it, so an unbound card keeps the live colours.
     */
    private boolean live = true;

    public MatchCard(Context context) {
        super(context);

        root = new RelativeLayout(getContext());

        // Each team column is the 50dp icon width plus 38dp on each side, 126dp in total, with the
        // icon centred inside it.
        final int padding = dp(38);
        // host icon & name
        LinearLayout hostLayout = new LinearLayout(getContext());
        hostLayout.setId(R.id.host_layout);
        hostLayout.setOrientation(LinearLayout.VERTICAL);
        hostIcon = new ImageView(getContext());
        hostIcon.setBackgroundDrawable(null);
        LinearLayout.LayoutParams hostIconParams = new LinearLayout.LayoutParams(dp(50),
                dp(40));
        hostIconParams.gravity = Gravity.CENTER_HORIZONTAL;
        hostLayout.addView(hostIcon, hostIconParams);
        hostName = new TextView(getContext());
        hostName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        hostName.setMaxLines(1);
        hostName.setTypeface(Typeface.DEFAULT_BOLD);
        hostName.setEllipsize(TextUtils.TruncateAt.END);
        hostName.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams hostNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hostNameParams.gravity = Gravity.CENTER_HORIZONTAL;
        hostNameParams.topMargin = ViewUtil.dpToPixels(getContext(), 6);
        hostNameParams.bottomMargin = dp(10);
        hostLayout.addView(hostName, hostNameParams);
        // The host column has no alignment rule, so it sits at the top-left of root.
        root.addView(hostLayout, new RelativeLayout.LayoutParams(dp(50) + padding + padding, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // guest
        LinearLayout guestLayout = new LinearLayout(getContext());
        guestLayout.setId(R.id.guest_layout);
        guestLayout.setOrientation(LinearLayout.VERTICAL);
        guestIcon = new ImageView(getContext());
        guestIcon.setBackgroundDrawable(null);
        LinearLayout.LayoutParams guestIconParams = new LinearLayout.LayoutParams(dp(50),
                dp(40));
        guestIconParams.gravity = Gravity.CENTER_HORIZONTAL;
        guestLayout.addView(guestIcon, guestIconParams);
        guestName = new TextView(getContext());
        guestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        guestName.setMaxLines(1);
        guestName.setTypeface(Typeface.DEFAULT_BOLD);
        guestName.setEllipsize(TextUtils.TruncateAt.END);
        guestName.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams guestNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        guestNameParams.gravity = Gravity.CENTER_HORIZONTAL;
        guestNameParams.topMargin = ViewUtil.dpToPixels(getContext(), 6);
        guestNameParams.bottomMargin = dp(10);
        guestLayout.addView(guestName, guestNameParams);
        RelativeLayout.LayoutParams guestParams = new RelativeLayout.LayoutParams(padding + padding + dp(50), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The guest column is pinned to the right edge, mirroring the host column.
        guestParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(guestLayout, guestParams);
        // center part
        LinearLayout centerLayout = new LinearLayout(getContext());
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        // time
        timeText = new TextView(getContext());
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        timeText.setTypeface(Typeface.DEFAULT);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative 3dp bottom margin pulls the score up toward the time.
        timeParams.bottomMargin = ViewUtil.dpToPixels(getContext(), -3);
        centerLayout.addView(timeText, timeParams);
        // score
        scoreText = new TextView(getContext());
        scoreText.setId(R.id.score_text);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        scoreText.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scoreParams.gravity = Gravity.CENTER_HORIZONTAL;
        centerLayout.addView(scoreText, scoreParams);
        // status badge
        statusBadge = new RoundRectTextView(getContext());
        // dp takes a float, which allows the 1.5dp bottom padding.
        statusBadge.setPadding(dp(5), dp(1), dp(5), dp(1.5f));
        statusBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        statusBadge.setFill(false);
        statusBadge.setTypeface(Typeface.DEFAULT);
        // The badge text is a fixed theme string set only here; updateViews never changes or hides
        // it, whatever the status.
        statusBadge.setText(ThemeResourceManager.getInstance().getString(413));
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomParams.topMargin = ViewUtil.dpToPixels(getContext(), 0);
        centerLayout.addView(statusBadge, bottomParams);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The centre column is centred in root independently of the team columns, so a wide score
        // could overlap them.
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(centerLayout, centerParams);

        // data is still null here, so updateViews takes its fixed-text branch until bindData is
        // called.
        updateViews();
        refresh();

        // The whole card is one click target; the tap goes to the onClick this card inherits.
        root.setOnClickListener(this);
    }

    private int dp(float value) {
        return ViewUtil.dpToPixels(getContext(), value);
    }

    private void updateViews() {
        if (data != null) {
            // A non-empty display name wins; otherwise the card falls back to the raw hostName
            // value.
            if (data.getString("hostDisplay") != null && data.getString("hostDisplay").length() > 0) {
                hostName.setText(data.getString("hostDisplay"));
            }
            else {
                hostName.setText(data.getString("hostName"));
            }
            if (data.getString("guestDisplay") != null && data.getString("guestDisplay").length() > 0) {
                guestName.setText(data.getString("guestDisplay"));
            }
            else {
                guestName.setText(data.getString("guestName"));
            }
            // Both icons are reset to a nearly transparent black fill before loading, so the
            // previous match's icons never linger while new ones load.
            hostIcon.setImageDrawable(new ColorDrawable(0x11000000));
            guestIcon.setImageDrawable(new ColorDrawable(0x11000000));
            // Each request carries a callback bound to this card; when it delivers a non-null
            // bitmap, that image replaces the fill.
            ImageCache2.getInstance().loadImage(data, data.getString("hostIcon"), 1, new HostIconCallback(this));
            ImageCache2.getInstance().loadImage(data, data.getString("guestIcon"), 1, new GuestIconCallback(this));
            // Status 0 shows "VS" and the formatted dateTime; 1 sets live and shows the score with
            // the liveTime text; 2 shows the score with dateTime. Any other value keeps the
            // previous texts and the live flag.
            switch (data.getInt("status", 0)) {
            case 0:
                live = false;
                scoreText.setText("VS");
                long dateTime = data.getLong("dateTime");
                timeText.setText(dateFormat.format(new Date(dateTime)));
                break;
            case 1:
                live = true;
                int hostScore = data.getInt("hostScore", 0);
                int guestScore = data.getInt("guestScore", 0);
                scoreText.setText(hostScore + " - " + guestScore);
                // liveTime is shown exactly as stored, or "0" when it is missing.
                timeText.setText(data.getString("liveTime", "0"));
                break;
            case 2:
                live = false;
                hostScore = data.getInt("hostScore", 0);
                guestScore = data.getInt("guestScore", 0);
                scoreText.setText(hostScore + " - " + guestScore);
                dateTime = data.getLong("dateTime");
                timeText.setText(dateFormat.format(new Date(dateTime)));
                break;
            default:
                break;
            }
        }
        else {
            // With no data bound, the card shows fixed team names, "VS" and a fixed time text.
            hostIcon.setImageDrawable(new ColorDrawable(0x11000000));
            guestIcon.setImageDrawable(new ColorDrawable(0x11000000));
            hostName.setText("Team A");
            guestName.setText("Team B");
            scoreText.setText("VS");
            timeText.setText("22:22 22 Feb");
        }
    }

    @Override
    public final void bindData(SettingsReader data) {
        // Before switching data, sends code 2 for the old icon URLs, the same call hideImage
        // makes.
        if (this.data != null) {
            ImageCache2.getInstance().downloadImage(2, this.data.getString("hostIcon"));
            ImageCache2.getInstance().downloadImage(2, this.data.getString("guestIcon"));
        }
        this.data = data;
        // updateViews must run before refresh because it sets live, which refresh reads.
        updateViews();
        refresh();
    }

    @Override
    protected final String getUrlKey() {
        return "localLiveUrl";
    }

    @Override
    public final void showImage() {
        // Does nothing until data is bound; otherwise it sends code 1 for both icon URLs.
        if (data != null) {
            ImageCache2.getInstance().downloadImage(1, data.getString("hostIcon"));
            ImageCache2.getInstance().downloadImage(1, data.getString("guestIcon"));
        }
    }

    @Override
    public final void hideImage() {
        if (data != null) {
            ImageCache2.getInstance().downloadImage(2, data.getString("hostIcon"));
            ImageCache2.getInstance().downloadImage(2, data.getString("guestIcon"));
        }
    }

    @Override
    public final void refresh() {
        ThemeResourceManager theme = ThemeResourceManager.getInstance();
        // The team names share one theme colour, and the badge background and text share another.
        hostName.setTextColor(ThemeResourceManager.getColor(436));
        guestName.setTextColor(ThemeResourceManager.getColor(436));
        statusBadge.setBgColor(ThemeResourceManager.getColor(438));
        statusBadge.setTextColor(ThemeResourceManager.getColor(438));
        // Live matches colour the time and score with a separate theme colour; otherwise they use
        // the badge colour.
        if (live) {
            timeText.setTextColor(ThemeResourceManager.getColor(437));
            scoreText.setTextColor(ThemeResourceManager.getColor(437));
        } else {
            timeText.setTextColor(ThemeResourceManager.getColor(438));
            scoreText.setTextColor(ThemeResourceManager.getColor(438));
        }
        // Re-applies the night filter to whichever icon drawable is current, so a theme change
        // recolours loaded icons without reloading them.
        if (hostIcon != null && hostIcon.getDrawable() != null) {
            Drawable d = hostIcon.getDrawable();
            ThemeResourceManager.applyNightFilter(d);
            hostIcon.setImageDrawable(d);
        }
        if (guestIcon != null && guestIcon.getDrawable() != null) {
            Drawable d = guestIcon.getDrawable();
            ThemeResourceManager.applyNightFilter(d);
            guestIcon.setImageDrawable(d);
        }

        // The card background is a theme drawable, reapplied on every refresh.
        Drawable normalDrawable = theme.getDrawable2(10400);
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(root, normalDrawable);
    }

    @Override
    public final View createView() {
        return root;
    }
}
