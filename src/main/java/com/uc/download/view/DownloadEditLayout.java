/*
 * The multi-select screen for download tasks: a title showing the checked count, a list fed by
 * DownloadEditAdapter, a bottom bar of three action icons, and a pop-up panel of four buttons.
 * loadTasks pulls tasks from the DownloadServiceProxy according to taskMode and puts earlier
 * selections back. Every selection change then goes through updateTitleCount and updateButtons,
 * which decide which actions are enabled or visible. editVisible is shared by showEditPanel,
 * hideEditPanel and dispatchTouchEvent, so touches outside an open panel close it. Short hints
 * shown above the bar are placed by onLayout and removed after a 2-second delay through handler
 * and hideHintTask.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.BrowserController;
import com.uc.browser.UCTitleBar;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.uc.browser.R;

import unnamed.DeviceUtil;
import unnamed.DownloadEditAdapter;
import unnamed.DownloadServiceProxy;
import unnamed.DownloadTask;
import unnamed.FileTypeUtil;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public class DownloadEditLayout extends RelativeLayout {
	
	/**
	 * -1 means no mode is set; loadTasks treats it, like any value other than 2 or 3, as "all
	 * tasks".
	 */
	private int taskMode = -1; // 预期展示的下载任务的类型
	DownloadEditAdapter editAdapter; // 下载任务展示适配器
	private UCTitleBar titleView;
	private ListView listView;
	private RelativeLayout bottomBar;
	private ImageView firstActionView;
	private ImageView secondActionView;
	private ImageView thirdActionView;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	private ImageView iconOne;
	private ImageView iconTwo;
	View editPanel;
	/**
	 * Must match editPanel's real visibility, because dispatchTouchEvent and updateButtons decide
	 * from this flag alone.
	 */
	boolean editVisible = false;
	EditActionListener listener;
	private DownloadServiceProxy serviceProxy;
	Context context;
	TextView hintView;
	Handler handler;
	/**
	 * Posted by showHint on handler; the same instance is removed before each repost, which keeps
	 * at most one pending.
	 */
	Runnable hideHintTask = new EditLayoutDeferredHide(this);
	
	public DownloadEditLayout(Context context) {
		super(context);
		init(context);
	}

	public DownloadEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Creates the adapter here rather than in onFinishInflate, because onFinishInflate hands it to
	 * the ListView and may run before any task is loaded.
	 */
	private void init(Context context) {
		this.context = context;
		editAdapter = new DownloadEditAdapter(this.context);
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
	}

	/**
	 * 在底部工具栏上方显示操作提示,并延迟2秒执行隐藏任务
	 * @param textId 提示文字的资源ID,同时作为提示View的ID
	 */
	final void showHint(int textId) {
		// The hint view is created once and reused until removeHint sets it to null.
		if (hintView == null) {
			hintView = new TextView(context);
			hintView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10121));
			hintView.setTextColor(ThemeResourceManager.getInstance().getColor(164));
			hintView.setTextSize(10.667F);
		}
		// The id doubles as a tag that onLayout reads to choose which action icon the hint lines
		// up with.
		hintView.setId(textId);
		hintView.setText(ThemeResourceManager.getInstance().getString(textId));
		LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hintLayoutParams.leftMargin = DeviceUtil.dpToPx(context, 10.0F);
		// Detaching first is needed because addView rejects a child that already has a parent, and
		// a second hint reuses the same view.
		ViewUtil2.removeFromParent(hintView);
		Animation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
		fadeInAnimation.setDuration(150L);
		hintView.setAnimation(fadeInAnimation);
		addView(hintView, hintLayoutParams);
		if (hintView != null) {
			if (handler == null)
				handler = new Handler();
			// Removing before posting restarts the 2-second countdown, so a quick second hint
			// stays up a full 2 seconds.
			handler.removeCallbacks(hideHintTask);
			handler.postDelayed(hideHintTask, 2000L);
		}
	}

	/**
	 * Syncs the bottom bar and panel with the selection. With none checked, the first two icons
	 * are disabled at alpha 102 (about 40%). With at least one checked, they are enabled at full
	 * alpha 255. The third icon and the panel buttons depend on whether exactly one task is
	 * checked. The isEnabled checks skip redundant setEnabled and setAlpha calls.
	 */
	final void updateButtons() {
		if (editAdapter != null) {
			List<DownloadTask> checkedCountTasks = editAdapter.getCheckedTasks();
			int checkedCount;
			if (checkedCountTasks == null) {
				checkedCount = 0;
			} else {
				checkedCount = checkedCountTasks.size();
			}

			if (checkedCount > 0) {
				if (!firstActionView.isEnabled()) {
					firstActionView.setEnabled(true);
					firstActionView.setAlpha(255);
				}
				if (!secondActionView.isEnabled()) {
					secondActionView.setEnabled(true);
					secondActionView.setAlpha(255);
				}
				// Single selection: the third icon is shown and the optional panel entries are
				// reset to hidden, then re-shown below according to the task's state and file
				// type.
				if (checkedCount == 1) {
					if (thirdActionView.getVisibility() != 0)
						thirdActionView.setVisibility(View.VISIBLE);
					iconTwo.setVisibility(View.GONE);
					thirdButton.setVisibility(View.GONE);
					fourthButton.setVisibility(View.GONE);
					DownloadTask downloadTask = checkedCountTasks.get(0);
					// Only for state 2 does the second button appear; the file type returned by
					// FileTypeUtil then adds either the third or the fourth button, never both.
					if (downloadTask.getState() == 2) {
						secondButton.setVisibility(View.VISIBLE);
						iconOne.setVisibility(View.VISIBLE);
						switch (FileTypeUtil.getFileType(downloadTask
								.getFileName())) {
						case 17:
						case 18:
						case 19:
						case 30:
							iconTwo.setVisibility(View.VISIBLE);
							thirdButton.setVisibility(View.VISIBLE);
							break;

						case 15:
						case 2:
							iconTwo.setVisibility(View.VISIBLE);
							fourthButton.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}
					} else {
						secondButton.setVisibility(View.GONE);
						iconOne.setVisibility(View.GONE);
					}
				} else {
					if (thirdActionView.getVisibility() == 0)
						thirdActionView.setVisibility(View.INVISIBLE);
					if (editVisible) {
						hideEditPanel();
					}
				}
			} else {
				if (firstActionView.isEnabled()) {
					firstActionView.setEnabled(false);
					firstActionView.setAlpha(102);
				}
				if (secondActionView.isEnabled()) {
					secondActionView.setEnabled(false);
					secondActionView.setAlpha(102);
				}
			}
		}
	}

	/**
	 * Shows "checked/total"; for example, 2 checked out of 5 loaded tasks gives "2/5".
	 */
	final void updateTitleCount() {
		if (titleView != null) {
			int checkedCount = editAdapter.getCheckedCount();
			int cnt = editAdapter.getCount();
			titleView.setText((new StringBuilder().append(checkedCount)).append("/").append(cnt).toString());
		}
	}

	/**
	 * Sets editVisible before the animation starts, so dispatchTouchEvent begins intercepting
	 * outside touches at once.
	 */
	final void showEditPanel() {
		editVisible = true;
		editPanel.setVisibility(View.VISIBLE);
		Animation slideUpAnimation = AnimationUtils.loadAnimation(
				BrowserController.getInstance().getContext(), R.anim.browser_menu_dialog_show_animation);
		slideUpAnimation.setDuration(150L);
		editPanel.startAnimation(slideUpAnimation);
		editPanel.invalidate();
	}

	/**
	 * Nulls the field so the next showHint builds a fresh TextView.
	 */
	final void removeHint() {
		if (hintView != null) {
			removeView(hintView);
			hintView = null;
		}
	}

	public final int getCheckedCount() {
		return editAdapter.getCheckedCount();
	}

	public final void updateTask(DownloadTask task) {
		if (task != null)
			editAdapter.updateTask(listView, task);
	}

	public final int getFirstVisiblePosition() {
		return listView == null ? 0 : listView.getFirstVisiblePosition();
	}

	public final int getFirstChildTop() {
		View first = listView == null ? null : listView.getChildAt(0);
		return first == null ? 0 : first.getTop();
	}

	public final int getTaskCount() {
		return editAdapter.getCount();
	}

	public final void refreshTask(DownloadTask task) {
		if (task != null)
			editAdapter.refreshTask(listView, task);
	}

	/**
	 * editVisible is cleared immediately, so touches go back to the children while the 150 ms
	 * slide-down is still running.
	 */
	public final void hideEditPanel() {
		editVisible = false;
		Animation slideDownAnimation = AnimationUtils.loadAnimation(
				BrowserController.getInstance().getContext(), R.anim.slide_down);
		slideDownAnimation.setDuration(150L);
		slideDownAnimation.setAnimationListener(new EditLayoutAnimationListener(this));
		editPanel.startAnimation(slideDownAnimation);
		editPanel.invalidate();
	}

	/**
	 * 展示下载任务
	 */
	public final void loadTasks() {
		// With no proxy this does nothing; setDownloadWrapper calls it again once a proxy arrives.
		if (serviceProxy != null) {
			Vector<DownloadTask> taskList;
			if (taskMode == 2)
				taskList = serviceProxy.getRunningTasks();
			else if (taskMode == 3)
				taskList = serviceProxy.getCompletedTasks();
			else
				taskList = serviceProxy.getAllTasks();
			// When the list is empty, the adapter keeps its previous tasks and only the listener
			// is told.
			if (taskList == null || taskList.isEmpty()) {
				if (listener != null)
					listener.onSelectionCleared();
			} else {
				// Checked tasks are captured before setTasks replaces the adapter's data, then
				// re-checked one by one. Each setSelectedTask call refreshes the title and buttons
				// and notifies the listener.
				List<DownloadTask> checkedTask = editAdapter.getCheckedTasks();
				editAdapter.setTasks(taskList);
				if (checkedTask != null) {
					DownloadTask task;
					// The loop's update clause runs setSelectedTask after each next() assigns
					// task.
					for (Iterator<DownloadTask> iterator = checkedTask
							.iterator(); iterator.hasNext(); setSelectedTask(task))
						task = iterator.next();
				}
				// Called once more here, so the title and buttons are still refreshed when nothing
				// was previously checked.
				updateTitleCount();
				updateButtons();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean state;
		// While the panel is open, every event outside it is consumed and never reaches the list.
		// Only ACTION_UP (value 1) closes the panel, so a tap outside dismisses it without also
		// selecting a row.
		if (editVisible && !ViewUtil2.isEventInView(editPanel, this, ev)) {
			state = true;
			int action = ev.getAction();
			if (action == 1)
			{
				hideEditPanel();
				return state;
			}
		} else {
			state = super.dispatchTouchEvent(ev);
		}
		return state;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 初始化标题栏
		titleView = (UCTitleBar) findViewById(R.id.edit_tasks_title);
		// The title starts hidden; updateTitleCount still writes to it whenever it exists.
		titleView.setVisibility(View.GONE);
		titleView.setOnClickListener(new EditCancelClick(this));

		// 初始化列表
		listView = (ListView) findViewById(R.id.edit_tasks);
		listView.setAdapter(editAdapter);
		listView.setDivider(new ColorDrawable(ThemeResourceManager.getInstance()
				.getColor(23)));
		listView.setDividerHeight(1);
		listView.setBackgroundColor(ThemeResourceManager.getInstance()
				.getColor(89));
		listView.setOnItemClickListener(new EditItemClickListener(this));

		// 初始化底部工具栏
		bottomBar = (RelativeLayout) findViewById(R.id.selected_tasks_actions);
		bottomBar.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10338));
		bottomBar.setOnClickListener(new NoOpClickListener2());
		firstActionView = (ImageView) bottomBar
				.findViewById(R.id.selected_tasks_first_action);
		firstActionView.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10394));
		firstActionView.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10105));
		firstActionView.setOnClickListener(new SelectedListFirstActionClick(this));
		firstActionView.setOnLongClickListener(new EditLayoutFirstLongClick(this));
		// 第二个Action
		secondActionView = (ImageView) bottomBar.findViewById(R.id.selected_tasks_second_action);
		secondActionView.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10394));
		secondActionView.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10326));
		secondActionView
				.setOnClickListener(new SelectedListSecondActionClick(this));
		secondActionView
				.setOnLongClickListener(new EditLayoutSecondLongClick(this));
		thirdActionView = (ImageView) bottomBar
				.findViewById(R.id.selected_tasks_third_action);
		thirdActionView.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10394));
		thirdActionView.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10112));
		thirdActionView.setOnClickListener(new EditLayoutToggleClick(this));
		thirdActionView
				.setOnLongClickListener(new EditLayoutThirdLongClick(this));

		// 初始化编辑面板
		editPanel = findViewById(R.id.edit_task_panel);
		editPanel.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10106));
		// The panel starts invisible, matching editVisible = false, and is shown only through
		// showEditPanel.
		editPanel.setVisibility(View.INVISIBLE);
		editVisible = false;
		// 第一个Button
		firstButton = (Button) editPanel
				.findViewById(R.id.selected_task_first_editbutton);
		firstButton.setText(ThemeResourceManager.getInstance().getString(686));
		firstButton.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10395));
		firstButton.setOnClickListener(new SingleItemFirstActionClick(this));
		// 第二个Button
		secondButton = (Button) editPanel
				.findViewById(R.id.selected_task_second_editbutton);
		secondButton.setText(ThemeResourceManager.getInstance().getString(687));
		secondButton.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10395));
		secondButton.setOnClickListener(new SingleItemSecondActionClick(this));
		// 第三个Button
		thirdButton = (Button) editPanel
				.findViewById(R.id.selected_task_third_editbutton);
		thirdButton.setText(ThemeResourceManager.getInstance().getString(264));
		thirdButton.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10395));
		thirdButton.setOnClickListener(new SingleItemThirdActionClick(this));
		// 第四个Button
		fourthButton = (Button) editPanel
				.findViewById(R.id.selected_task_fourth_editbutton);
		fourthButton.setText(ThemeResourceManager.getInstance().getString(261));
		fourthButton.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10395));
		fourthButton
				.setOnClickListener(new SingleItemFourthActionClick(this));
		// 第一条分割线
		iconOne = (ImageView) editPanel.findViewById(R.id.selected_task_first_icon);
		iconOne.setBackgroundDrawable(new ColorDrawable(ThemeResourceManager
				.getInstance().getColor(23)));
		// 第二条分割线
		iconTwo = (ImageView) editPanel
				.findViewById(R.id.selected_task_second_icon);
		iconTwo.setBackgroundDrawable(new ColorDrawable(ThemeResourceManager
				.getInstance().getColor(23)));

		// Runs after every view is bound, so the first two icons start disabled when the adapter
		// has no checked tasks.
		updateButtons();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// indexOfChild guards the case where hintView is still referenced but has been removed
		// from this layout.
		if (hintView != null && indexOfChild(hintView) >= 0) {
			LayoutParams hintLayoutParams = (LayoutParams) hintView.getLayoutParams();
			int hintLayoutLeftMargin = hintLayoutParams.leftMargin;
			int top = bottomBar.getTop() - hintView.getMeasuredHeight();
			int bottom = bottomBar.getTop();
			int left;
			int right;
			// 提示的ID即其文字资源ID,据此对齐到对应的操作按钮
			if (hintView.getId() == 146) {
				left = firstActionView.getLeft() + hintLayoutLeftMargin;
				right = firstActionView.getLeft() + hintLayoutLeftMargin
						+ hintView.getMeasuredWidth();
			} else if (hintView.getId() == 653) {
				left = secondActionView.getLeft() + hintLayoutLeftMargin;
				right = secondActionView.getLeft() + hintLayoutLeftMargin
						+ hintView.getMeasuredWidth();
			} else if (hintView.getId() == 274) {
				left = thirdActionView.getLeft() + hintLayoutLeftMargin;
				right = thirdActionView.getLeft() + hintLayoutLeftMargin
						+ hintView.getMeasuredWidth();
			} else {
				// An unrecognised id gives left equal to right, so the hint is laid out with zero
				// width.
				left = hintLayoutLeftMargin;
				right = hintLayoutLeftMargin;
			}
			hintView.layout(left, top, right, bottom);
		}
	}

	public void setDownloadEditLayoutListener(EditActionListener listener) {
		this.listener = listener;
	}

	public void setDownloadWrapper(DownloadServiceProxy serviceProxy) {
		// Loads as soon as the proxy is set, so setTaskMode must be called before this for the
		// mode to apply to the first load.
		this.serviceProxy = serviceProxy;
		if (this.serviceProxy != null)
			loadTasks();
	}

	public void setSelectedTask(DownloadTask task) {
		// Checks the row at whatever index indexOfTask returns for the task. It then updates the
		// title, notifies the listener and refreshes the buttons.
		if (editAdapter != null && task != null) {
			editAdapter.setItemChecked(editAdapter.indexOfTask(task), true);
			updateTitleCount();
			if (listener != null) {
				editAdapter.getCheckedTasks();
				editAdapter.getCheckedCount();
				editAdapter.getCount();
				listener.onSelectionUpdated();
			}
			updateButtons();
		}
	}
	
	public void setSelectionFromTop(int position, int y)
	{
		if (this.listView != null)
			this.listView.setSelectionFromTop(position, y);
	}
	
	/**
	 * Only stores the mode; it takes effect on the next loadTasks call.
	 */
	public void setTaskMode(int mode) {
		this.taskMode = mode;
	}
	
}
