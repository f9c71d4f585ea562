/*
 * Builds and fills a match-score card. Team flags and names sit at the left and right edges of a
 * fixed-height body, the status sits in the center with the start time above it, a score column
 * sits on each side of the status, and an info line sits below. The constructor builds the whole
 * tree under root once and then calls refresh for theme colors. Apart from the divider, views are
 * not kept in fields: every later access looks them up by id through root.findViewById. bindData
 * copies fields from a SettingsReader into those views, splits each score on "&" into two lines,
 * and asks ImageCache2 for both flags with a per-side callback. showImage and hideImage repeat the
 * flag download calls with different modes.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.core.homepage.card.view.BaseCard;

import unnamed.MatchState;
import unnamed.SettingsReader;
import unnamed.ImageCache2;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 比分
 */
public final class MatchScoreCard extends BaseCard {
    
    /**
     * All view ids come from ViewUtil.nextId when the card is constructed. Only the two icon ids
     * are package-visible, so code in this package can pass them to setIconBackground.
     */
    final int teamAIconId = ViewUtil.nextId();
    private final int teamANameId = ViewUtil.nextId();
    private final int scoreA1Id = ViewUtil.nextId();
    private final int scoreA2Id = ViewUtil.nextId();
    private final int oversAId = ViewUtil.nextId();

    final int teamBIconId = ViewUtil.nextId();
    private final int teamBNameId = ViewUtil.nextId();
    private final int scoreB1Id = ViewUtil.nextId();
    private final int scoreB2Id = ViewUtil.nextId();
    private final int oversBId = ViewUtil.nextId();

    private final int statusId = ViewUtil.nextId();
    private final int startTimeId = ViewUtil.nextId();

    private final int infoId = ViewUtil.nextId();
    
    private final int dividerId = ViewUtil.nextId();

    /**
     * Package-visible so the static setIconBackground can search this card's tree. It is the view
     * createView hands out and the target of every findViewById here.
     */
    LinearLayout root = new LinearLayout(getContext());
    private View divider;

    public MatchScoreCard(Context context) {
        super(context);

        root.setOrientation(LinearLayout.VERTICAL);

        // A 0.5dp-high, full-width line at the top of the card, with 12dp of space below it before
        // the body.
        divider = new View(getContext());
        divider.setId(dividerId);
        int padding = ViewUtil.dpToPixels(getContext(), 16);
        divider.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, ViewUtil.dpToPixels(getContext(), 0.5f));
        llp.bottomMargin = ViewUtil.dpToPixels(getContext(), 12);
        root.addView(divider, llp);

        // 主体
        RelativeLayout body = new RelativeLayout(getContext());

        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT. Team A is pinned to the body's left edge and
        // team B to its right edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        body.addView(createTeamView(teamAIconId, teamANameId), lp);

        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        body.addView(createTeamView(teamBIconId, teamBNameId), lp);

        // The status is centered in the body with the same margin dimension on both sides. The
        // score columns anchored LEFT_OF and RIGHT_OF it therefore keep that gap from it.
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ThemeResourceManager ti = ThemeResourceManager.getInstance();
        lp.leftMargin = ti.getDimensionPixelSize2(R.dimen.match_score_card_left_margin);
        lp.rightMargin = ti.getDimensionPixelSize2(R.dimen.match_score_card_left_margin);
        TextView statusView = new TextView(getContext());
        statusView.setId(statusId);
        statusView.setSingleLine();
        ThemeResourceManager ti2 = ThemeResourceManager.getInstance();
        statusView.setTypeface(Typeface.DEFAULT);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ti2.getDimensionPixelSize2(R.dimen.match_score_card_dimen_5));
        body.addView(statusView, lp);

        // CENTER_IN_PARENT together with ALIGN_PARENT_TOP keeps the start time horizontally
        // centered but pinned to the top of the body, above the centered status.
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.bottomMargin = ti.getDimensionPixelSize2(R.dimen.match_score_card_bottom_margin);
        TextView startTimeView = new TextView(getContext());
        startTimeView.setId(startTimeId);
        startTimeView.setSingleLine();
        startTimeView.setTypeface(Typeface.DEFAULT);
        startTimeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        startTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.match_score_card_dimen_6));
        body.addView(startTimeView, lp);

        // Team A's column sits just left of the status and is built with right-aligned gravity, so
        // its numbers hug the status. Team B's column mirrors this on the right with left gravity.
        // Both rely on statusId already being set on a child of body.
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.LEFT_OF, statusId);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        body.addView(createScoreColumn(scoreA1Id, scoreA2Id, oversAId, true), lp);

        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.RIGHT_OF, statusId);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        body.addView(createScoreColumn(scoreB1Id, scoreB2Id, oversBId, false), lp);

        // The body has a fixed 59dp height and 24dp margins on each side. Every child is
        // positioned within that band.
        llp = new LinearLayout.LayoutParams(-1, ViewUtil.dpToPixels(getContext(), 59));
        llp.leftMargin = llp.rightMargin = ViewUtil.dpToPixels(getContext(), 24);
        root.addView(body, llp);

        // The info line spans the card width under the body, centered, with 2dp above it and 12dp
        // below.
        llp = new LinearLayout.LayoutParams(-1, -2);
        llp.topMargin = ViewUtil.dpToPixels(getContext(), 2);
        llp.bottomMargin = ViewUtil.dpToPixels(getContext(), 12);
        TextView infoView = new TextView(getContext());
        infoView.setId(infoId);
        infoView.setSingleLine();
        infoView.setTypeface(Typeface.DEFAULT);
        infoView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.match_score_card_dimen_6));
        root.addView(infoView, llp);

        // Clicks anywhere on root go to this card's own click handling.
        root.setOnClickListener(this);

        // refresh runs only after every view exists, because it colors them through id lookups.
        // Any lookup that fails is silently skipped.
        refresh();
    }

    /**
     * Builds a vertical stack of three single-line texts. id1 uses the normal typeface at dimen_2,
     * id2 is bold at dimen_3, and id3 is normal at dimen_4. bindData fills id1 and id2 with the
     * two parts of a score and id3 with the overs. rightAlign only switches each text's gravity
     * between RIGHT and LEFT.
     */
    private View createScoreColumn(int id1, int id2, int id3, boolean rightAlign) {
        ThemeResourceManager ti = ThemeResourceManager.getInstance();
        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams llp, llp2, llp3;

        TextView scoreA1View = new TextView(getContext());
        scoreA1View.setId(id1);
        scoreA1View.setSingleLine();
        scoreA1View.setGravity(rightAlign ? Gravity.RIGHT : Gravity.LEFT);
        scoreA1View.setTypeface(Typeface.DEFAULT);
        scoreA1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ti.getDimensionPixelSize2(R.dimen.match_score_card_dimen_2));
        llp = new LinearLayout.LayoutParams(-1, -2);
        col.addView(scoreA1View, llp);

        TextView scoreA2View = new TextView(getContext());
        scoreA2View.setId(id2);
        scoreA2View.setSingleLine();
        scoreA2View.setGravity(rightAlign ? Gravity.RIGHT : Gravity.LEFT);
        scoreA2View.setTypeface(Typeface.DEFAULT_BOLD);
        scoreA2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ti.getDimensionPixelSize2(R.dimen.match_score_card_dimen_3));
        llp2 = new LinearLayout.LayoutParams(-1, -2);
        col.addView(scoreA2View, llp2);

        TextView scoreA3View = new TextView(getContext());
        scoreA3View.setId(id3);
        scoreA3View.setSingleLine();
        scoreA3View.setGravity(rightAlign ? Gravity.RIGHT : Gravity.LEFT);
        scoreA3View.setTypeface(Typeface.DEFAULT);
        scoreA3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ti.getDimensionPixelSize2(R.dimen.match_score_card_dimen_4));
        llp3 = new LinearLayout.LayoutParams(-1, -2);
        col.addView(scoreA3View, llp3);
        return col;
    }

    /**
     * A missing id gives null, and a view that is not a TextView fails the cast. Either failure is
     * swallowed, so one bad lookup cannot abort refresh halfway through.
     */
    private void setTextColorSafe(int id, int color) {
        try {
            TextView tv = (TextView) root.findViewById(id);
            tv.setTextColor(color);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sets text and makes the view visible. With hideIfNull true, text that
     * com.google.android.gcm.AppUtils.isEmpty accepts hides the view instead. Failures are swallowed like in
     * setTextColorSafe.
     */
    private void setTextOrHide(int id, String text, boolean hideIfNull) {
        try {
            TextView tv = (TextView) root.findViewById(id);
            if (hideIfNull && com.google.android.gcm.AppUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
        } catch (Throwable ignored) {
        }
    }

    // Used by the flag image callbacks to show a loaded team flag.
    @SuppressWarnings("deprecation")
    static void setIconBackground(MatchScoreCard card, int id, Drawable drawable) {
        try {
            // Static, with the card passed in, so callers without an instance method can reach
            // root. The flag is stored as the ImageView's background, not its image source, which
            // is why tintBackground filters getBackground.
            ImageView iv = (ImageView) card.root.findViewById(id);
            iv.setBackgroundDrawable(drawable);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns a vertical column holding a square ImageView, match_score_card_icon_size on each
     * side with 4dp below it. Under it is a bold, single-line team name centered across the column
     * width.
     */
    private View createTeamView(int iconId, int teamId) {
        ThemeResourceManager ti = ThemeResourceManager.getInstance();
        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setId(iconId);
        int iconSize = ti.getDimensionPixelSize2(R.dimen.match_score_card_icon_size);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(iconSize, iconSize);
        ilp.bottomMargin = ViewUtil.dpToPixels(getContext(), 4);
        col.addView(imageView, ilp);

        // 队名
        TextView teamNameView = new TextView(getContext());
        teamNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        teamNameView.setId(teamId);
        teamNameView.setSingleLine();
        teamNameView.setTypeface(Typeface.DEFAULT_BOLD);
        teamNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ti.getDimensionPixelSize2(R.dimen.match_score_card_dimen));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
        col.addView(teamNameView, lp2);
        return col;
    }

    /**
     * Applies the night filter to the flag drawable currently used as the icon's background. It
     * does nothing while no flag has been set, and swallows lookup failures like the other
     * helpers.
     */
    private void tintBackground(int id) {
        try {
            ImageView iv = (ImageView) root.findViewById(id);
            Drawable bg = iv.getBackground();
            if (bg != null) {
                ThemeResourceManager.getInstance().applyNightFilter(bg);
            }
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void refresh() {
        ThemeResourceManager ti = ThemeResourceManager.getInstance();

        if (root.findViewById(dividerId) != null) {
            root.findViewById(dividerId).setBackgroundColor(ThemeResourceManager.getColor(446));
        }
        root.setBackgroundDrawable(ti.getDrawable2(10400));

        // Theme colors are applied in four groups. Both team names share one color; all six score
        // and overs texts share a second; info and start time share a third; the status has its
        // own.
        int teamNameColor = ThemeResourceManager.getColor(441);
        setTextColorSafe(teamANameId, teamNameColor);
        setTextColorSafe(teamBNameId, teamNameColor);

        int scoreTeamColor = ThemeResourceManager.getColor(442);
        setTextColorSafe(scoreA1Id, scoreTeamColor);
        setTextColorSafe(scoreA2Id, scoreTeamColor);
        setTextColorSafe(oversAId, scoreTeamColor);

        setTextColorSafe(scoreB1Id, scoreTeamColor);
        setTextColorSafe(scoreB2Id, scoreTeamColor);
        setTextColorSafe(oversBId, scoreTeamColor);

        int statesTimeColor = ThemeResourceManager.getColor(443);
        setTextColorSafe(infoId, statesTimeColor);
        setTextColorSafe(startTimeId, statesTimeColor);

        int matchStatesColor = ThemeResourceManager.getColor(444);
        setTextColorSafe(statusId, matchStatesColor);

        divider.setBackgroundColor(ThemeResourceManager.getColor(451));

        // Re-tints flags that were already loaded, so a theme change also reaches them and not
        // only images loaded afterwards.
        tintBackground(teamAIconId);
        tintBackground(teamBIconId);
    }

    @Override
    public View createView() {
        return root;
    }

    @Override
    public void bindData(SettingsReader data) {

        // Before the new data replaces the old, downloadImage is called with mode 2 for the old
        // flag urls. This is the same call hideImage makes.
        if (this.data != null) {
            ImageCache2.getInstance().downloadImage(2, this.data.getString("flagA"));
            ImageCache2.getInstance().downloadImage(2, this.data.getString("flagB"));
        }

        this.data = data;

        // With null data the views keep whatever the previous binding showed. Only the old flag
        // calls above have run.
        if (this.data == null) {
            return;
        }
        // Names and info pass hideIfNull false, so they stay visible even when the key is missing
        // and the text is the "" default.
        setTextOrHide(teamANameId, this.data.getString("teamA", ""), false);
        setTextOrHide(teamBNameId, this.data.getString("teamB", ""), false);
        setTextOrHide(infoId, this.data.getString("info", ""), false);

        // "status" is used directly as a MatchState ordinal. A value outside values() throws, and
        // the default 3 is read as an ordinal too.
        MatchState status = MatchState.values()[this.data.getInt("status", 3)];

        // The status label is the enum constant's name as written in code.
        setTextOrHide(statusId, status.name(), false);

        // A start time is shown only for PRE. In every other state an empty string is passed with
        // hideIfNull set, which clears or hides the field.
        if (status == MatchState.PRE) {
            setTextOrHide(startTimeId, this.data.getString("starttime", ""), true);
        } else {
            setTextOrHide(startTimeId, "", true);
        }

        setTextOrHide(oversAId, this.data.getString("oversA", ""), true);
        setTextOrHide(oversBId, this.data.getString("oversB", ""), true);

        // Example: "120/3&45" splits into "120/3" (first line) and "45" (second line). "120/3"
        // yields one part, so the second line gets "". A missing key gives "", which splits into
        // the single part "", so index 0 always exists.
        String scoreAStr = this.data.getString("scoreA", "");
        String[] socreA = scoreAStr.split("&");
        setTextOrHide(scoreA1Id, socreA[0], true);
        if (socreA.length < 2) {
            setTextOrHide(scoreA2Id, "", true);
        } else {
            setTextOrHide(scoreA2Id, socreA[1], true);
        }

        String scoreBStr = this.data.getString("scoreB", "");
        String[] socreB = scoreBStr.split("&");
        setTextOrHide(scoreB1Id, socreB[0], true);
        if (socreB.length < 2) {
            setTextOrHide(scoreB2Id, "", true);
        } else {
            setTextOrHide(scoreB2Id, socreB[1], true);
        }

        // Each flag gets its own callback object holding this card, and "" is passed when the key
        // is absent. These loads use mode 1, while the release calls above use mode 2.
        ImageCache2.getInstance().loadImage(this.data, this.data.getString("flagA", ""), 1, new LeftImageCallback(this));
        ImageCache2.getInstance().loadImage(this.data, this.data.getString("flagB", ""), 1, new RightImageCallback(this));
    }

    @Override
    public void showImage() {
        // Requests both current flags with mode 1. Without bound data it does nothing.
        if (this.data != null) {
            ImageCache2.getInstance().downloadImage(1, this.data.getString("flagA"));
            ImageCache2.getInstance().downloadImage(1, this.data.getString("flagB"));
        }
    }

    @Override
    public void hideImage() {
        // Makes the same calls as the start of bindData, with mode 2 for both current flags.
        // Without bound data it does nothing.
        if (this.data != null) {
            ImageCache2.getInstance().downloadImage(2, this.data.getString("flagA"));
            ImageCache2.getInstance().downloadImage(2, this.data.getString("flagB"));
        }
    }
}
