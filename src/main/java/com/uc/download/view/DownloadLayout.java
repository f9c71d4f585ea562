/*
 * Shows the download task list with a footer bar holding an arrow button and free-space text, and
 * swaps in an empty-state view when the current mode yields no tasks. A DownloadServiceProxy set
 * through setDownloadWrapper supplies task vectors; refreshList picks one by mode and hands it to
 * the DownloadListAdapter, and setMode reruns it only when the mode changes. Adapter callbacks
 * arrive through the DownloadActionListener methods and are forwarded to a DownloadLayoutListener.
 * onFinishInflate must have run before any list method, because it binds every child view and
 * creates the adapter. A one-time guide popup and a timed tip label are drawn over the list.
 */
package com.uc.download.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import com.uc.browser.homepage.view.AnchoredOverlay;
import com.uc.platform.PlatformSettings;

import com.uc.browser.R;

import unnamed.ThemeResourceManager;
import unnamed.SliderDrawable;
import unnamed.NotificationHelper;
import unnamed.DeviceUtil;
import unnamed.DownloadListAdapter;
import unnamed.DownloadServiceProxy;
import unnamed.ViewUtil2;
import unnamed.DownloadTask;

public class DownloadLayout extends RelativeLayout implements DownloadActionListener {
	private FrameLayout footerContainer;
	private RelativeLayout availableSpaceLayout;
	private ImageView arrowView;
	ListView downloadList;
	
	/**
	 * Starts at -1 so the first setMode call with any other value counts as a change and triggers
	 * refreshList; 2 selects getRunningTasks, 3 getCompletedTasks, and any other value
	 * getAllTasks.
	 */
	int mode = -1;
	DownloadListAdapter adapter;
	DownloadLayoutListener listener;
	DownloadServiceProxy downloadWrapper;
	
	private View emptyView;
	Context context;
	LinearLayout popupLayout;
	/**
	 * isPopupShowing treats popup and popupLayout both being non-null as showing; dismissPopup
	 * clears them together, so the next guide builds fresh views.
	 */
	AnchoredOverlay popup;
	TextView tipView;
	/**
	 * Created lazily in showArrowTip, so it is bound to the looper of the thread that first shows
	 * the tip.
	 */
	Handler handler;
	private TextView availableSpaceText;
	/**
	 * Posted by showArrowTip 2000 ms after each show; the pending post is removed first, so
	 * repeated shows keep one queued instance.
	 */
	Runnable hideTipTask = new DeferredTabUpdate(this);
	private TextView emptyText;
	/**
	 * Child views do not exist yet here; they are looked up in onFinishInflate.
	 */
	public DownloadLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
	}

	/**
	 * Shows the guide at most once per settings flag: it returns early with no service, in mode 3,
	 * once the flag is set, or when no running task has a visible progress bar in the upper half
	 * of the screen. Among qualifying bars the last one in the vector wins, since the loop keeps
	 * overwriting anchor. The flag is set only after the popup is attached, so an early return
	 * leaves it unset for a later try.
	 */
	void showDownloadGuide() {
		if (downloadWrapper == null || mode == 3 || PlatformSettings.isDownloadGuideShown()) {
			return;
		}
		Vector<DownloadTask> tasks = downloadWrapper.getRunningTasks();
		if (tasks == null || tasks.isEmpty()) {
			return;
		}
		ProgressBar anchor = null;
		int halfScreenHeight = com.google.android.gcm.AppUtils.screenHeight() / 2;
		int[] location = new int[2];
		for (DownloadTask task : tasks) {
			// Tasks in state 3 and tasks with no item view found are skipped.
			if (task.getState() != 3) {
				DownloadItemView itemView = adapter.findItemView(downloadList, task);
				if (itemView != null) {
					ProgressBar bar = itemView.getProgressBar();
					if (bar.getVisibility() == View.VISIBLE) {
						bar.getLocationOnScreen(location);
						// only a progress bar in the upper half of the screen can anchor the guide
						if (location[1] < halfScreenHeight) {
							anchor = bar;
						}
					}
				}
			}
		}
		if (anchor == null) {
			return;
		}
		// Both views are reused across calls until dismissPopup nulls them.
		if (popupLayout == null) {
			popupLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.download_layout_popup_layout, null);
		}
		if (popup == null) {
			popup = new AnchoredOverlay(context);
			popup.setBackground(new ColorDrawable(-1308622848));
			popup.setClickListener(new DownloadLayoutFirstClick(this));
		}
		int minWidth = context.getResources().getDimensionPixelSize(R.dimen.download_layout_min_width);
		LinearLayout contentLayout = (LinearLayout) popupLayout.findViewById(R.id.content_layout_3);
		Drawable[] backgrounds = {ThemeResourceManager.getInstance().getDrawable2(10342),
				ThemeResourceManager.getInstance().getDrawable2(10343),
				ThemeResourceManager.getInstance().getDrawable2(10344)};
		SliderDrawable background = new SliderDrawable(backgrounds);
		background.setPosition(0.2F);
		NotificationHelper.setBackgroundKeepPadding(contentLayout, background);
		ProgressBar sampleBar = (ProgressBar) popupLayout.findViewById(R.id.sample_bar);
		ViewGroup.LayoutParams barParams = sampleBar.getLayoutParams();
		// The anchor width also drives the horizontal offset: an anchor 120 px wide against a 200
		// px minimum gives -(200 - 120) / 2 = -40, while any anchor at least as wide as the
		// minimum gives 0.
		int anchorWidth = anchor.getMeasuredWidth();
		barParams.width = anchorWidth;
		barParams.height = anchor.getMeasuredHeight();
		sampleBar.setLayoutParams(barParams);
		// centers the popup when the anchor is narrower than the popup
		int offset = anchorWidth < minWidth ? -(minWidth - anchorWidth) / 2 : 0;
		GradientDrawable backgroundShape = new GradientDrawable();
		backgroundShape.setColor(ThemeResourceManager.getInstance().getColor(166));
		backgroundShape.setCornerRadius(5.0F);
		GradientDrawable progressShape = new GradientDrawable();
		progressShape.setCornerRadius(5.0F);
		// The ClipDrawables let ProgressBar clip each shape by level, and the layer ids tell it
		// which layer is background, secondary and primary, so progress 30 and secondary 40 show
		// as partly filled bars against the bar's max.
		ClipDrawable progressClip = new ClipDrawable(progressShape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		GradientDrawable secondaryShape = new GradientDrawable();
		secondaryShape.setCornerRadius(5.0F);
		Drawable[] layers = {backgroundShape,
				new ClipDrawable(secondaryShape, Gravity.LEFT, ClipDrawable.HORIZONTAL), progressClip};
		LayerDrawable progressDrawable = new LayerDrawable(layers);
		progressDrawable.setId(0, android.R.id.background);
		progressDrawable.setId(1, android.R.id.secondaryProgress);
		progressDrawable.setId(2, android.R.id.progress);
		progressShape.setColor(ThemeResourceManager.getInstance().getColor(169));
		secondaryShape.setColor(ThemeResourceManager.getInstance().getColor(170));
		sampleBar.setProgressDrawable(progressDrawable);
		sampleBar.setProgress(30);
		sampleBar.setSecondaryProgress(40);
		TextView guideText = (TextView) popupLayout.findViewById(R.id.guide_text);
		guideText.setText(ThemeResourceManager.getInstance().getString(232));
		guideText.setTextColor(ThemeResourceManager.getInstance().getColor(350));
		TextView guideButton = (TextView) popupLayout.findViewById(R.id.guide_button);
		guideButton.setText(ThemeResourceManager.getInstance().getString(532));
		guideButton.setTextColor(ThemeResourceManager.getInstance().getColor(349));
		int buttonColor = ThemeResourceManager.getInstance().getColor(348);
		Drawable[] buttonLayers = {new ColorDrawable(buttonColor), ThemeResourceManager.getInstance().getDrawable2(10400)};
		// The button background stacks a flat theme color under a theme drawable.
		guideButton.setBackgroundDrawable(new LayerDrawable(buttonLayers));
		guideButton.setOnClickListener(new DownloadLayoutSecondClick(this));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupLayout.setLayoutParams(params);
		// The popup is attached to the real progress bar with the centering offset computed above.
		popup.attachToAnchor(popupLayout, anchor, offset);
		PlatformSettings.setDownloadGuideShown();
	}

	/**
	 * Adds the tip label with a 150 ms fade-in and schedules hideTipTask; onLayout positions it
	 * above the footer bar, not the RelativeLayout rules. The label is detached from any earlier
	 * parent first, because addView throws if the child already has one.
	 */
	void showArrowTip() {
		if (tipView == null) {
			tipView = new TextView(context);
			tipView.setTextColor(ThemeResourceManager.getInstance().getColor(164));
			tipView.setTextSize(10.667F);
		}
		// onLayout positions the tip only when its id is 119; with any other id it is laid out in
		// a zero-size rectangle.
		tipView.setId(119);
		tipView.setText(ThemeResourceManager.getInstance().getString(119));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = DeviceUtil.dpToPx(context, 10.0F);
		params.rightMargin = 0;
		tipView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10121));
		ViewUtil2.removeFromParent(tipView);
		Animation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(150L);
		tipView.setAnimation(animation);
		addView(tipView, params);
		if (tipView != null) {
			if (handler == null) {
				handler = new Handler();
			}
			handler.removeCallbacks(hideTipTask);
			handler.postDelayed(hideTipTask, 2000L);
		}
	}

	/**
	 * Nulling the field makes the next showArrowTip build a new label.
	 */
	void hideArrowTip() {
		if (tipView != null) {
			removeView(tipView);
			tipView = null;
		}
	}
	
	/**
	 * Chooses the empty-state string by mode: 2, 3, or any other value.
	 */
	private void updateEmptyText(){
		if(emptyText != null){
			if(mode == 2){
				emptyText.setText(ThemeResourceManager.getInstance().getString(520));
			}else if(mode == 3){
				emptyText.setText(ThemeResourceManager.getInstance().getString(519));
			}else{
				emptyText.setText(ThemeResourceManager.getInstance().getString(518));
			}
		}
	}
	
	public final void setMode(final int mode) {
		if (this.mode != mode) {
			this.mode = mode ;
			refreshList();
		}
	}
	
	/**
	 * Ignored when the view already has a parent or no service is set. With tasks present the view
	 * becomes a list footer; otherwise it is placed at the top of footerContainer, because
	 * refreshList makes the list invisible when it has no items and no footers.
	 */
	public final void addFooterView(View view) {
		if (view == null || downloadWrapper == null) {
			return;
		}
		if (view.getParent() == null) {
			if (downloadWrapper.hasTasks()) {
				// On older Android versions a footer can only be added while the list has no
				// adapter, so the adapter is detached and reattached around the change.
				downloadList.setAdapter(null);		
				try {
					// Removing first keeps the view from being added twice; any exception is
					// swallowed so the adapter is always restored.
					downloadList.removeFooterView(view);
					downloadList.addFooterView(view);
				} catch (Exception ignore) {
				}
				downloadList.setAdapter(adapter);
			} else {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
				footerContainer.addView(view, params);
			}
		}
	}
	
	public final boolean isPopupShowing() {
		return popup != null && popupLayout != null;
	}
	
	public final void dismissPopup() {
		if (popup != null && popupLayout != null) {
			popup.detachView();
			popupLayout = null;
			popup = null;
		}
	}

	/**
	 * Events with a null listener or task are dropped. Pause is forwarded as onTaskCancelled,
	 * remove as onTaskFinished and start as onTaskOpened.
	 */
	@Override
	public final void onTaskPause(final DownloadTask task) {
		if (listener != null && task != null) {
			listener.onTaskCancelled(task);
		}		
	}	

	/**
	 * Together with getFirstChildTop this gives the scroll position that DownloadManagerLayout
	 * passes to the edit layout's setSelectionFromTop.
	 */
	public final int getFirstVisiblePosition() {
		return downloadList == null ? 0 : downloadList.getFirstVisiblePosition();
	}
	
	@Override
	public final void onTaskRemove(DownloadTask task) {
		if (listener != null && task != null) {
			listener.onTaskFinished(task);
		}		
	}

	/**
	 * Returns the pixel top of the first visible row, negative when that row is partly scrolled
	 * off, or 0 with no list or no rows.
	 */
	public final int getFirstChildTop() {
		int top = 0;
		if (downloadList != null) {
			View v = downloadList.getChildAt(0);
			if (v != null) {
				top = v.getTop();
			}
		}
		return top;
	}

	public final void insertTask(DownloadTask task) {
		if (task != null) {
			adapter.updateTask(downloadList, task);
		}
	}

	public final int getMode() {
		return mode;
	}
	
	public final void removeTask(final DownloadTask task) {
		if (task != null) {
			adapter.bindTask(downloadList, task);
		}
	}
	
	/**
	 * Three outcomes: with items, the list and arrow are shown and the empty view hidden; with no
	 * items and no list footers, the empty text is refreshed and shown, the arrow removed and the
	 * list made invisible; with no items but a footer, the list stays visible so the footer shows,
	 * and the adapter still receives the empty or null vector.
	 */
	public final void refreshList() {
		if(downloadWrapper == null){
			return;
		}
		Vector<DownloadTask> items = null;
		if(this.mode == 2){
			items = downloadWrapper.getRunningTasks();
		}else if(this.mode == 3){
			items = downloadWrapper.getCompletedTasks();
		}else{
			items = downloadWrapper.getAllTasks();
		}
		
		if (items != null && !items.isEmpty()) {
			if (downloadList.getVisibility() != View.VISIBLE) {
				downloadList.setVisibility(View.VISIBLE);
			}
			if (arrowView.getVisibility() != View.VISIBLE) {
				arrowView.setVisibility(View.VISIBLE);
			}
			if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
			adapter.setItems(items);
		} else if (downloadList.getFooterViewsCount() == 0) {
			updateEmptyText();
			emptyView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.GONE);
			downloadList.setVisibility(View.INVISIBLE);
		} else {
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
			if (arrowView.getVisibility() == View.VISIBLE) {
				arrowView.setVisibility(View.GONE);
			}
			if (downloadList.getVisibility() != View.VISIBLE) {
				downloadList.setVisibility(View.VISIBLE);
			}
			adapter.setItems(items);
		}
	}

	@Override
	protected void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The popup's placement was computed from on-screen positions before the change, so it is
		// dismissed.
		dismissPopup();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
		footerContainer = (FrameLayout) findViewById(R.id.footer_container);
		availableSpaceLayout = (RelativeLayout) findViewById(R.id.available_space_layout);
		availableSpaceLayout.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10338));
		availableSpaceLayout.setOnClickListener(new NoOpClickListener2());
		arrowView = (ImageView) availableSpaceLayout.findViewById(R.id.downloadview_clear_list_arrow);
		arrowView.setImageDrawable(resourceManager.getDrawable2(10105));
		arrowView.setBackgroundDrawable(resourceManager.getDrawable2(10394));
		arrowView.setOnClickListener(new ArrowClickListener(this));
		arrowView.setOnLongClickListener(new ArrowLongClickListener(this));
		availableSpaceText = (TextView) availableSpaceLayout.findViewById(R.id.downloadview_clear_list_text);
		availableSpaceText.setTextColor(ThemeResourceManager.getColor(342));
		downloadList = (ListView) findViewById(R.id.download_list);
		downloadList.setDivider(new ColorDrawable(ThemeResourceManager.getColor(23)));
		downloadList.setDividerHeight(1);
		downloadList.setBackgroundColor(ThemeResourceManager.getColor(89));
		downloadList.setFooterDividersEnabled(false);
		adapter = new DownloadListAdapter(getContext());
		adapter.setListener(this);
		com.google.android.gcm.AppUtils.setPlainListLook(downloadList);
		downloadList.setAdapter(adapter);
		downloadList.setOnItemClickListener(new ItemClickListener(this));
		downloadList.setOnItemLongClickListener(new ItemLongClickListener(this));
		// The empty view is set up only once, even if this method runs again.
		if(emptyView == null){
			emptyView = findViewById(R.id.empty);
			emptyView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
			ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_image);
			imageView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10104));
			emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
			emptyText.setTextColor(ThemeResourceManager.getInstance().getColor(160));
			updateEmptyText();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lays the tip out by hand after RelativeLayout's pass: left edge at the arrow's left plus
		// the tip's left margin, bottom edge flush with the footer bar's top. Example: arrow left
		// 0, margin 15 px, footer top 600 and tip measured 30 px tall give the rectangle 15, 570
		// to 15 plus its width, 600.
		super.onLayout(changed, l, t, r, b);

		if (tipView != null && indexOfChild(tipView) >= 0) {
			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipView
					.getLayoutParams();
			if (tipView.getId() == 119) {
				left = params.leftMargin + arrowView.getLeft();
				top = availableSpaceLayout.getTop() - tipView.getMeasuredHeight();
				right = left + tipView.getMeasuredWidth();
				bottom = availableSpaceLayout.getTop();
			}
			tipView.layout(left, top, right, bottom);
		}
	}

	/**
	 * Empty text hides the label with GONE, but the bar background is replaced either way, even
	 * with null.
	 */
	public void setAvailableSpaceTextView(String text, Drawable drawable) {
		if (com.google.android.gcm.AppUtils.isNotEmpty(text)) {
			availableSpaceText.setText(text);
			availableSpaceText.setVisibility(View.VISIBLE);
		} else {
			availableSpaceText.setVisibility(View.GONE);
		}
		availableSpaceLayout.setBackgroundDrawable(drawable);
	}

	public void setDownloadLayoutListener(
			DownloadLayoutListener downloadLayoutListener) {
		listener = downloadLayoutListener;
	}

	/**
	 * Refreshes at once, then posts RefreshTask to the main looper 50 ms later; a null service
	 * only clears the field, so later refreshList calls return early.
	 */
	public void setDownloadWrapper(DownloadServiceProxy service) {
		downloadWrapper = service;
		if (downloadWrapper != null) {
			refreshList();
			new Handler(Looper.getMainLooper()).postDelayed(new RefreshTask(this), 50);
		}
	}

	/**
	 * Unlike the other callbacks, a null task is forwarded here.
	 */
	@Override
	public final void onTaskStart(final DownloadTask task) {
		if (listener != null) {
			listener.onTaskOpened(task);
		}		
	}
}
