/*
 * Builds and runs the feedback submission form. onFinishInflate finds the inflated children and
 * applies theme strings, colours and drawables. It may also prefill the contact field with the
 * current URL, capture a screenshot and start a screenshot upload when online, then wires up this
 * package's listener classes, which read and write package-visible fields such as typeIndex,
 * typeOptions, submitButton and feedbackListener. submitFeedback gathers the inputs and starts a
 * FeedbackSubmitter behind a spinning loading overlay. The static helpers hideLoading,
 * showSubmittedDialog and showSubmitFailedDialog take the view as an argument, so code outside the
 * instance can end that state and report the result.
 */
package com.uc.feedback.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.UCTitleBar;

import unnamed.ThemeResourceManager;
import unnamed.AlertDialogBuilder;
import unnamed.NetworkUtils;
import unnamed.StatsReporter;
import unnamed.FeedbackConfig;
import unnamed.ScreenshotHelper;
import unnamed.ScreenshotUploader;
import unnamed.FeedbackSubmitter;

public class FeedbackSubmitView extends RelativeLayout {
	private ImageView topBackground;
	private ImageView loadingIcon;
	private ImageView hintIcon;
	private ImageView headerIcon;
	private ImageView cameraIcon;
	private ImageView screenshotAddIcon;
	private ImageView refreshIcon;

	private ScrollView scrollView;
	private UCTitleBar titleBar;
	private FrameLayout screenshotLayout;
	private ImageView linkIcon;

	TextView typeLabel;
	private TextView contactLabel;
	private TextView detailLabel;
	private TextView screenshotLabel;

	private RelativeLayout typeLayout;
	private RelativeLayout linkLayout;
	private EditText contactInput;
	EditText contentInput;
	private EditText titleInput;

	/**
	 * Starts disabled in onFinishInflate; ContentTextWatcher enables it only when content is
	 * present and typeIndex is not -1.
	 */
	Button submitButton;

	/**
	 * Shown while a submit is in progress. EmptyClickListener makes it swallow taps, and
	 * hideLoading hides it again.
	 */
	FrameLayout loadingOverlay;
	private RelativeLayout inputContainer;
	private ImageView screenshotPreview;

	private View divider1;
	private View divider2;
	private View divider3;
	private View optionalDivider;

	/**
	 * Loaded from a theme string array in onFinishInflate and offered by TypeClickListener as
	 * single-choice items.
	 */
	String[] typeOptions;
	/**
	 * -1 means no type has been chosen yet. This value keeps the submit button disabled and is
	 * passed unchanged to FeedbackSubmitter.
	 */
	int typeIndex = -1;

	/**
	 * Set only when no contact is saved; submitFeedback falls back to it when the contact field is
	 * left empty.
	 */
	private String defaultContact = null;

	/**
	 * May stay null. In that case the back key gets default handling and LinkClickListener skips
	 * navigation.
	 */
	FeedbackActionListener feedbackListener;
	/**
	 * Created lazily on the first online submit and reused afterwards; hideLoading cancels it.
	 */
	RotateAnimation loadingAnimation;

	public FeedbackSubmitView(Context context) {
		super(context);
	}

	public FeedbackSubmitView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public FeedbackSubmitView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * Shows a one-button dialog with a fixed icon and body text, using the argument as the theme
	 * string id for the title. The body's "|n" markers become line breaks, so "a|nb" displays as
	 * two lines.
	 */
	final void showMessageDialog(int message) {
		AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
		ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(R.layout.feedback_submit_view_dialog_view, null);

		ImageView iconView = (ImageView) dialogView
				.findViewById(R.id.icon_view_2);
		TextView titleView = (TextView) dialogView.findViewById(R.id.title_view_2);
		TextView messageView = (TextView) dialogView
				.findViewById(R.id.message_view);

		iconView.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10154));
		titleView.setText(ThemeResourceManager.getInstance().getString(
				message));
		titleView.setTextColor(ThemeResourceManager.getInstance()
				.getColor(393));
		messageView.setTextColor(ThemeResourceManager.getInstance()
				.getColor(394));
		messageView.setText(ThemeResourceManager.getInstance().getString(
				358).replace("|n", "\n"));

		builder.setContentView(dialogView);
		builder.setPositiveButton(ThemeResourceManager.getInstance()
				.getString(76), new DismissDialogListener2());
		builder.show();
	}

	/**
	 * Static so that callback code holding the view can end the loading state. The animation is
	 * null if no online submit has run yet, hence the check, and GONE also frees the overlay's
	 * layout space.
	 */
	static void hideLoading(FeedbackSubmitView view) {
		if (view.loadingAnimation != null) {
			view.loadingAnimation.cancel();
		}
		view.loadingOverlay.setVisibility(View.GONE);
	}

	/**
	 * Uses the same dialog layout as showMessageDialog, but with a fixed title and its own icon.
	 * Its button is bound to this view through SubmitCancelClickListener instead of a plain
	 * dismiss.
	 */
	static void showSubmittedDialog(FeedbackSubmitView view) {
		AlertDialogBuilder builder = new AlertDialogBuilder(view.getContext());
		ViewGroup dialogView = (ViewGroup) LayoutInflater.from(
				view.getContext()).inflate(R.layout.feedback_submit_view_dialog_view, null);

		ImageView iconView = (ImageView) dialogView
				.findViewById(R.id.icon_view_2);
		TextView titleView = (TextView) dialogView.findViewById(R.id.title_view_2);
		TextView messageView = (TextView) dialogView
				.findViewById(R.id.message_view);

		iconView.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10167));
		titleView.setText(ThemeResourceManager.getInstance().getString(362));
		titleView.setTextColor(ThemeResourceManager.getInstance()
				.getColor(393));
		messageView.setTextColor(ThemeResourceManager.getInstance()
				.getColor(394));
		messageView.setText(ThemeResourceManager.getInstance().getString(
				363).replace("|n", "\n"));

		builder.setContentView(dialogView);
		builder.setPositiveButton(ThemeResourceManager.getInstance()
				.getString(76), new SubmitCancelClickListener(view));
		builder.show();
	}

	/**
	 * Failure has no dialog of its own; it reuses showMessageDialog.
	 */
	static void showSubmitFailedDialog(FeedbackSubmitView view) {
		view.showMessageDialog(354);
	}

	/**
	 * Reads the shared static ScreenshotHelper.screenshot, so it must be called again after that
	 * bitmap changes, as RefreshClickListener does after a reset. A recycled bitmap counts as
	 * missing, which also keeps a recycled bitmap out of the ImageView.
	 */
	public final void updateScreenshotView() {
		if ((ScreenshotHelper.screenshot == null)
				|| (ScreenshotHelper.screenshot.isRecycled())) {
			screenshotLayout.setVisibility(View.GONE);
			screenshotAddIcon.setVisibility(View.VISIBLE);
		} else {
			screenshotLayout.setVisibility(View.VISIBLE);
			screenshotAddIcon.setVisibility(View.GONE);
			screenshotPreview.setImageBitmap(ScreenshotHelper.screenshot);
		}
	}

	/**
	 * Gathers the form and, only when the network is up, shows the loading overlay and starts the
	 * submitter. When offline it shows a message dialog and starts nothing.
	 */
	public final void submitFeedback() {
		String content = contentInput.getText().toString();
		String title = titleInput.getText().toString();

		String contact = contactInput.getText().toString();
		// Example: the field was prefilled with the current URL and the user cleared it, so the
		// empty field still sends that URL. A contact typed by the user is always kept.
		if (TextUtils.isEmpty(contact) && !TextUtils.isEmpty(defaultContact)) {
			contact = defaultContact;
		}

		boolean connected = NetworkUtils.isNetworkConnected();
		if (connected) {
			if (loadingAnimation == null) {
				loadingAnimation = new RotateAnimation(0.0F, 360.0F,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				loadingAnimation.setDuration(3000L);
				loadingAnimation.setRepeatCount(-1);
			}

			loadingOverlay.setVisibility(View.VISIBLE);
			// The overlay covers the form before the submitter starts, so its controls cannot be
			// tapped again while this submit runs.
			loadingIcon.startAnimation(loadingAnimation);

			StatsReporter.reportFeedbackCount("_fsubf");

			FeedbackSubmitter submitter = new FeedbackSubmitter(content, title,
					contact, typeIndex, new SubmitCallbackImpl(this));
			submitter.start();
		} else {
			showMessageDialog(357);
		}
	}

	/**
	 * Runs once the layout's children exist, so every findViewById here finds its view.
	 * setListener and updateScreenshotView depend on these lookups, which is why they run last.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		headerIcon = (ImageView) findViewById(R.id.header_icon);
		topBackground = (ImageView) findViewById(R.id.top_background);
		hintIcon = (ImageView) findViewById(R.id.hint_icon);
		screenshotPreview = (ImageView) findViewById(R.id.screenshot_preview);
		screenshotAddIcon = (ImageView) findViewById(R.id.screenshot_add_icon);
		cameraIcon = (ImageView) findViewById(R.id.camera_icon);
		refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);
		linkIcon = (ImageView) findViewById(R.id.link_icon);

		titleBar = (UCTitleBar) findViewById(R.id.title_bar_2);

		typeLayout = (RelativeLayout) findViewById(R.id.type_layout);
		screenshotLayout = (FrameLayout) findViewById(R.id.screenshot_layout);
		loadingOverlay = (FrameLayout) findViewById(R.id.loading_overlay);
		linkLayout = (RelativeLayout) findViewById(R.id.link_layout);
		scrollView = (ScrollView) findViewById(R.id.scroll_view_2);

		typeLabel = (TextView) findViewById(R.id.type_label);
		contactLabel = (TextView) findViewById(R.id.contact_label);
		detailLabel = (TextView) findViewById(R.id.detail_label);
		screenshotLabel = (TextView) findViewById(R.id.screenshot_label);

		titleInput = (EditText) findViewById(R.id.title_input);
		contentInput = (EditText) findViewById(R.id.content_input);
		contactInput = (EditText) findViewById(R.id.contact_input);
		inputContainer = (RelativeLayout) findViewById(R.id.input_container);

		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setEnabled(false);

		divider1 = findViewById(R.id.divider1);
		divider2 = findViewById(R.id.divider2);
		divider3 = findViewById(R.id.divider3);
		optionalDivider = findViewById(R.id.optional_divider);

		typeLabel.setText(ThemeResourceManager.getInstance().getString(360));
		detailLabel.setText(ThemeResourceManager.getInstance().getString(351));
		contactLabel.setText(ThemeResourceManager.getInstance().getString(359));
		submitButton.setText(ThemeResourceManager.getInstance().getString(361));
		titleBar.setText(ThemeResourceManager.getInstance().getString(367));
		screenshotLabel.setText(ThemeResourceManager.getInstance().getString(
				355));
		typeOptions = ThemeResourceManager.getInstance().getStringArray(5);

		titleBar.setOnClickListener(new SubmitClickListener2(this));

		setBackgroundColor(ThemeResourceManager.getInstance().getColor(385));
		typeLabel
				.setTextColor(ThemeResourceManager.getInstance().getColor(387));
		contactLabel
				.setTextColor(ThemeResourceManager.getInstance().getColor(387));
		detailLabel
				.setTextColor(ThemeResourceManager.getInstance().getColor(387));
		screenshotLabel
				.setTextColor(ThemeResourceManager.getInstance().getColor(387));
		submitButton
				.setTextColor(ThemeResourceManager.getInstance().getColor(388));
		loadingOverlay.setBackgroundColor(ThemeResourceManager.getInstance()
				.getColor(400));
		divider1.setBackgroundColor(ThemeResourceManager.getInstance().getColor(
				391));
		divider2.setBackgroundColor(ThemeResourceManager.getInstance().getColor(
				391));
		divider3.setBackgroundColor(ThemeResourceManager.getInstance().getColor(
				391));

		// In night-filter mode an extra divider is shown, using a fixed colour resource rather
		// than a theme colour.
		if (ThemeResourceManager.isNightFilterOn()) {
			optionalDivider.setVisibility(View.VISIBLE);
			optionalDivider
					.setBackgroundColor(getContext().getResources().getColor(
							R.color.feedback_submit_view_color));
		} else {
			optionalDivider.setVisibility(View.GONE);
		}

		inputContainer.setBackgroundColor(ThemeResourceManager.getInstance()
				.getColor(392));

		submitButton.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10397));
		titleInput.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10164));
		contentInput.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10164));
		contactInput.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10164));

		titleInput.setHintTextColor(ThemeResourceManager.getInstance().getColor(
				389));
		contentInput.setHintTextColor(ThemeResourceManager.getInstance()
				.getColor(389));
		contactInput.setHintTextColor(ThemeResourceManager.getInstance()
				.getColor(389));
		titleInput.setTextColor(ThemeResourceManager.getInstance()
				.getColor(390));
		contentInput.setTextColor(ThemeResourceManager.getInstance().getColor(
				390));
		contactInput.setTextColor(ThemeResourceManager.getInstance().getColor(
				390));

		headerIcon.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10165));
		linkIcon.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10155));
		hintIcon.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10163));
		cameraIcon.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10162));
		screenshotAddIcon.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10164));
		screenshotAddIcon.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10166));
		topBackground.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10158));
		refreshIcon.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10156));
		loadingIcon.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10157));

		titleInput.setHint(ThemeResourceManager.getInstance().getString(353));
		contentInput.setHint(ThemeResourceManager.getInstance().getString(352));
		contactInput.setHint(ThemeResourceManager.getInstance().getString(356));

		// Without a saved contact, the current URL is both shown in the field and kept as
		// defaultContact for the fallback in submitFeedback, and a screenshot is captured for the
		// form.
		if (!BrowserController.getInstance().hasSavedContact()) {
			defaultContact = BrowserController.getInstance().getCurrentUrl();
			contactInput.setText(defaultContact);
			ScreenshotHelper.getInstance();
			ScreenshotHelper.capture(getContext());
		}

		// Compares with the literal text "null", not with a null reference, to decide whether the
		// link row appears.
		if ("null".equals(FeedbackConfig.nullText)) {
			linkLayout.setVisibility(View.GONE);
		} else {
			linkLayout.setVisibility(View.VISIBLE);
		}

		StatsReporter.reportFeedbackCount("_finto");
		// Listeners are attached only after all lookups and theming, since setListener
		// dereferences those fields.
		setListener();

		// Uploads only a bitmap that exists and is not recycled, and only when connected;
		// otherwise no upload starts here.
		if ((ScreenshotHelper.screenshot != null)
				&& (!ScreenshotHelper.screenshot.isRecycled())
				&& (NetworkUtils.isNetworkConnected())) {
			ScreenshotUploader uploader = new ScreenshotUploader(
					ScreenshotHelper.screenshot);
			uploader.start();
		}

		// Runs last so the preview reflects any screenshot captured above.
		updateScreenshotView();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The back key is consumed and turned into onNavigate(-2) only when a listener exists.
		// Without one, the default key handling runs.
		if ((KeyEvent.KEYCODE_BACK == keycode) && (feedbackListener != null)) {
			feedbackListener.onNavigate(-2);
			return true;
		}
		return super.onKeyDown(keycode, event);
	}

	/**
	 * Must run after onFinishInflate's lookups. Click and touch listeners replace earlier ones,
	 * but each call adds one more ContentTextWatcher. The add icon and the preview both open the
	 * same image picker.
	 */
	public void setListener() {
		submitButton.setOnClickListener(new SubmitClickListener(this));
		typeLayout.setOnClickListener(new TypeClickListener(this));
		contentInput.addTextChangedListener(new ContentTextWatcher(this));
		screenshotAddIcon.setOnClickListener(new ReportHelpClickListener());
		screenshotPreview.setOnClickListener(new ReportHelpAltClickListener());
		refreshIcon.setOnClickListener(new RefreshClickListener(this));
		loadingOverlay.setOnClickListener(new EmptyClickListener());
		linkLayout.setOnClickListener(new LinkClickListener(this));
		scrollView.setOnTouchListener(new SubmitTouchListener(this));
	}

	public void setOnFeedbackClickListener(FeedbackActionListener listener) {
		feedbackListener = listener;
	}
}
