/*
 * Draws one download task row: a type icon, file name, progress bar, size text, status text, a
 * state image and an error tip inflated from a ViewStub. setTask binds a task and resets the
 * progress baseline. refreshTask then accepts only updates with the same seq and redraws each part
 * from the task's state. While the state stays 0 and the sizes change, progress moves from the
 * previous sizes to the new ones through a scheduler shared by all rows. In any other case it
 * jumps straight there through updateProgress and updateSizeText. Edit mode hides the state image
 * and reserves its width as right padding.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import com.uc.browser.R;

import unnamed.AnimationListener;
import unnamed.AnimationScheduler;
import unnamed.AnimationTask;
import unnamed.DownloadTask;
import unnamed.FileTypeUtil;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

public class DownloadItemView extends RelativeLayout {

	/**
	 * Static, so one scheduler drives the progress animations of every row; each row cancels only
	 * its own animTask.
	 */
	private static AnimationScheduler scheduler;
	private AnimationTask animTask;
	private AnimationListener animListener;

	DownloadTask task;

	private LayerDrawable progressDrawable;
	private GradientDrawable progressFill;
	private GradientDrawable progressSecondary;

	/**
	 * lastCommonSize, lastLocalSize and lastState record the previous refresh; they are the start
	 * point of the next animation and decide whether the colours must be reset.
	 */
	private long lastCommonSize;
	private long lastLocalSize;
	private byte lastState;
	private int stateImageWidth;
	private Context context;

	private ImageView iconView;
	private ImageView stateImage;
	private TextView nameView;
	private ProgressBar progressBar;
	private TextView sizeView;
	private TextView statusView;
	private ViewStub stubView;
	/**
	 * Non-null while a delayed task for the error tip is scheduled; hideStubView cancels it.
	 */
	private Timer hideTimer;
	DownloadActionListener listener;
	private boolean editMode;

	public DownloadItemView(Context context) {
		super(context);
		lastState = -2;
		hideTimer = null;
		this.context = context;
	}

	public DownloadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lastState = -2;
		hideTimer = null;
		this.context = context;
	}

	/**
	 * 更新文件大小的文本信息
	 * @param loadedSize 已下载的尺寸
	 */
	void updateSizeText(long loadedSize) {
		// Shows the labelled total alone once loadedSize equals the file size, otherwise
		// "loaded/total". For example, 400 of 1000 bytes gives formatSize(400) + "/" + the
		// labelled 1000. Does nothing when no task is bound.
		long size;
		String text;
		if ((this.task != null) && (this.task != null))
			size = this.task.getFileSize();
		else {
			return;
		}
		// 设置原来文件尺寸
		text = StringUtils.formatSizeWithLabel(size, ThemeResourceManager.getInstance().getString(252));
		if (loadedSize == size) {
			sizeView.setText(text);
		} else {
			// 设置下载过的文件尺寸
			text = StringUtils.formatSize(loadedSize) + "/" + text;
			sizeView.setText(text);
		}
	}

	/**
	 * 更新下载任务的下载进度
	 * @param localSize 正在工作中的下载任务的本地文件尺寸,作为次进度
	 * @param commonSize 作为主进度的尺寸
	 */
	final void updateProgress(long localSize, long commonSize) {
		// Converts both sizes to percentages of the file size, multiplying in long before
		// dividing; for example, 250 of 1000 gives 25. A zero file size sets both bars to 0
		// instead of dividing by zero.
		if (task != null) {
			long totalSize = task.getFileSize();
			int percent;
			if (totalSize != 0L) {
				percent = (int) ((commonSize * 100L) / totalSize);
				progressBar.setProgress(percent);
				percent = (int) ((localSize * 100L) / totalSize);
				progressBar.setSecondaryProgress(percent);
			} else {
				progressBar.setProgress(0);
				progressBar.setSecondaryProgress(0);
			}
		}
	}

	/**
	 * 取消进度条的动画特效逻辑
	 */
	private void cancelAnimation() {
		// Cancels only this row's task on the shared scheduler; a null scheduler or task means
		// nothing is running.
		if (scheduler != null && animTask != null) {
			scheduler.cancel(animTask);
		}
	}

	final void hideStubView() {
		// Hides the tip and drops any pending timer, so the next error refresh can schedule a new
		// one.
		if (stubView != null) {
			stubView.setVisibility(View.GONE);
			if (hideTimer != null) {
				hideTimer.cancel();
				hideTimer = null;
			}
		}
	}

	public final ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * 更新UI展示的下载任务信息
	 * @param newTask
	 */
	public final void refreshTask(DownloadTask newTask) {
		// Updates whose seq differs from the bound task are ignored, so setTask must bind a task
		// first; setTask itself passes this check.
		if (newTask != null && task != null && task.getSeq() == newTask.getSeq()) {
			task = newTask;
			if (newTask != null) {
				if (editMode) {
					// In edit mode the image is hidden directly, without touching padding, because
					// setEditMode(true) has already set the right padding.
					if (stateImage.getVisibility() == View.VISIBLE) {
						stateImage.setVisibility(View.GONE);
					}
				} else {
					byte state = newTask.getState();
					if (state == 2) {
						if (newTask.getReadMark()) {
							setStateImageVisibility(View.GONE);
						} else {
							this.setStateImageVisibility(View.VISIBLE);
							this.stateImage.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10107));
						}
					} else if (state == 3) {
						this.setStateImageVisibility(View.VISIBLE);
						this.stateImage.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10115));
					} else if (state == 1) {
						this.setStateImageVisibility(View.VISIBLE);
						this.stateImage.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10103));
					} else {
						this.setStateImageVisibility(View.VISIBLE);
						this.stateImage.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10312));
					}
				}
			}

			// 更新状态内容信息
			if (newTask != null) {
				byte state = newTask.getState();
				// State 2 hides the status line completely; every other state shows coloured
				// status text chosen below.
				if (state == 2) {
					statusView.setVisibility(View.GONE);
				} else {
					if (statusView.getVisibility() != View.VISIBLE) {
						statusView.setVisibility(View.VISIBLE);
					}

					if (state == 3) {
						statusView.setTextColor(ThemeResourceManager.getInstance().getColor(171));
					} else if (state == 0) {
						statusView.setTextColor(ThemeResourceManager.getInstance().getColor(173));
					} else {
						statusView.setTextColor(ThemeResourceManager.getInstance().getColor(173));
					}

					CharSequence statusText = null;
					if (newTask != null) {
						switch (newTask.getState()) {
							case -1:
								statusText = ThemeResourceManager.getInstance().getString(299);
								break;

							case 100:
								statusText = ThemeResourceManager.getInstance().getString(288);
								break;

							case 101:
								statusText = ThemeResourceManager.getInstance().getString(238);
								break;

							case 102:
								statusText = String.format(
										ThemeResourceManager.getInstance().getString(289), 
										newTask.getErrorRetryCount() + 1);
								break;

							case 2:
								statusText = StringUtils.formatSize(newTask.getFileSize());
								break;

							case 3:
								if (newTask.getErrorCode() == 701) {
									statusText = ThemeResourceManager.getInstance().getString(257);
								} else if (newTask.isClientError()) {
									statusText = ThemeResourceManager.getInstance().getString(242);
								} else if (newTask.isServerError()) {
									statusText = ThemeResourceManager.getInstance().getString(247);
								} else {
									statusText = ThemeResourceManager.getInstance().getString(249);
								}
								break;

							case 1:
								statusText = ThemeResourceManager.getInstance().getString(286);
								if (newTask.getPauseType() == 1) {
									statusText = ThemeResourceManager.getInstance().getString(282);
								} else if (newTask.getPauseType() == 2) {
									statusText = ThemeResourceManager.getInstance().getString(284);
								} else if (newTask.getPauseType() == 3) {
									statusText = ThemeResourceManager.getInstance().getString(287);
								}
								break;

							case 0:
								{
									if (newTask == null) {
										break;
									}
									// A speed of 0 shows the formatted zero alone. Otherwise the
									// text is split into the common speed and the remainder; for
									// speed 300 and common speed 200 it is formatSize(200)/s +
									// formatSize(100)/s. The span colours everything from the "+"
									// to the end.
									int speed = newTask.getSpeed();
									if (speed == 0) {
										statusText = DownloadTask.formatSize((long) speed);
									} else {
										int commonSpeed = newTask.getCommonSpeed();
										String speedText = DownloadTask.formatSize(commonSpeed) + "/s" 
												+ " + " + DownloadTask.formatSize(speed - commonSpeed) + "/s";
										int plusIdx = speedText.indexOf("+");
										SpannableStringBuilder ssb = new SpannableStringBuilder(speedText);
										ssb.setSpan(new ForegroundColorSpan(ThemeResourceManager.getInstance().getColor(169)), 
												plusIdx, speedText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										statusText = ssb;
									}
								}
								break;
						}
					}
					statusView.setText(statusText);
				}
			}
			
			// 更新进度条信息
			if (newTask != null) {
				byte state = newTask.getState();
				if (state == 2) {
					progressBar.setVisibility(GONE);
					cancelAnimation();
				} else {
					if (progressBar.getVisibility() != View.VISIBLE)
						progressBar.setVisibility(VISIBLE);
					// The layered drawable is built once per view. The two ClipDrawables are drawn
					// to the width the ProgressBar sets through their level, and the android.R ids
					// let the ProgressBar find the background, secondary and primary layers.
					if (progressDrawable == null) {
						GradientDrawable progressBg = new GradientDrawable();
						progressBg.setColor(ThemeResourceManager.getInstance().getColor(166));
						progressBg.setCornerRadius(5f);
						progressFill = new GradientDrawable();
						progressFill.setCornerRadius(5f);
						Drawable progressFillDrawable = new ClipDrawable(progressFill, Gravity.LEFT, 1);
						progressSecondary = new GradientDrawable();
						progressSecondary.setCornerRadius(5f);
						Drawable progressSecondDrawable = new ClipDrawable(progressSecondary, Gravity.LEFT, 1);
						Drawable progressDrawables[] = {
							progressBg, progressSecondDrawable, progressFillDrawable
						};
						progressDrawable = new LayerDrawable(progressDrawables);
						progressDrawable.setId(0, android.R.id.background);
						progressDrawable.setId(1, android.R.id.secondaryProgress);
						progressDrawable.setId(2, android.R.id.progress);
						progressBar.setProgressDrawable(progressDrawable);
					}
					// Colours are reset only when the state changes; lastState is -2 after
					// setTask, so the first refresh always sets them.
					if (lastState != state) {
						if (state == 3) {
							progressFill.setColor(ThemeResourceManager.getInstance().getColor(168));
							progressSecondary.setColor(ThemeResourceManager.getInstance().getColor(168));
						} else {
							progressFill.setColor(ThemeResourceManager.getInstance().getColor(169));
							progressSecondary.setColor(ThemeResourceManager.getInstance().getColor(170));
						}
					}
					long localSize = newTask.getLocalSize();
					long commonSize = newTask.getCommonSize();
					// Animates only when both this refresh and the previous one are in state 0 and
					// a size has changed. The 2000 ms animation starts from the previous local and
					// common sizes and ends at the new ones, and any running animation of this row
					// is cancelled first. In every other case the bar and size text jump straight
					// to the current values.
					if (lastState == state && state == 0) {
						long lastLs = lastLocalSize;
						long lastCs = lastCommonSize;
						if (lastLs != localSize || lastCs != commonSize) {
							if (scheduler == null) {
								scheduler = new AnimationScheduler();
							}

							if (animTask == null) {
								animTask = new AnimationTask();
								animTask.duration = 2000L;
							} else {
								cancelAnimation();
							}

							if (animListener == null) {
								animListener = new ItemViewProgressListener(this);
							}
							animTask.startX = lastLs;
							animTask.endX = localSize;
							animTask.startY = lastCs;
							animTask.endY = commonSize;
							scheduler.addAnimation(animTask, animListener);
							scheduler.startAnimation(animTask);
						} else {
							cancelAnimation();
							updateProgress(localSize, commonSize);
							updateSizeText(localSize);
						}
					} else {
						cancelAnimation();
						updateProgress(localSize, commonSize);
						updateSizeText(localSize);
					}
					// Stored on every refresh that shows the bar; they become the animation's
					// start values next time.
					lastCommonSize = commonSize;
					lastLocalSize = localSize;
					lastState = state;
				}
			}

			// The error tip is shown only in state 3 with hasNoAttributeFlag. A ViewStub can be
			// inflated once, and after that inflate throws because the stub has no parent. The
			// catch then makes the already inflated tip visible again through setVisibility.
			if (newTask.getState() == 3 
					&& newTask.hasNoAttributeFlag()) {
				if (stubView != null) {
					try {
						stubView.inflate();
					} catch (Exception e) {
						stubView.setVisibility(View.VISIBLE);
					}
					ImageView errorImage = (ImageView) findViewById(R.id.download_item_stub_image);
					errorImage.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10108));
					ImageView infoLine = (ImageView) findViewById(R.id.download_item_stub_line);
					infoLine.setImageDrawable(new ColorDrawable(ThemeResourceManager.getInstance()
							.getColor(276)));
					ImageView arrow = (ImageView) findViewById(R.id.download_item_stub_arrow);
					arrow.setImageDrawable(ThemeResourceManager.getInstance()
							.getDrawable2(10109));
					if (Build.VERSION.SDK_INT > 11) {
						arrow.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10400));
					}
					arrow.setOnClickListener(new ItemViewPrimaryClick(this));
					TextView errorText = (TextView) findViewById(R.id.download_item_stub_text);
					errorText.setText(ThemeResourceManager.getInstance().getString(293));
					errorText.setTextColor(ThemeResourceManager.getInstance().getColor(277));
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.tips_layout);
					if (Build.VERSION.SDK_INT > 11) {
						layout.setBackgroundDrawable(ThemeResourceManager.getInstance()
								.getDrawable2(10400));
					}
					layout.setOnClickListener(new ItemViewSecondaryClick(this));
					// A timer is created only if none is pending, so repeated refreshes in this
					// state do not stack delayed tasks. java.util.Timer runs the task on its own
					// thread after 5000 ms.
					if (hideTimer == null) {
						hideTimer = new Timer();
						ItemViewRefreshTask task = new ItemViewRefreshTask(this);
						hideTimer.schedule(task, 5000L);
					}
				}
			} else {
				hideStubView();
			}

			// State 0 is skipped here because its size text is set by updateSizeText in the
			// progress step or by the animation. Other states get "local/total", except state 2,
			// which gets the labelled total alone.
			if (newTask.getState() != 0) {
				if (newTask != null) {
					CharSequence sizeText;
					if (newTask == null) {
						sizeText = null;
					} else {
						long fileSize = newTask.getFileSize();
						String text = StringUtils.formatSizeWithLabel(fileSize,
								ThemeResourceManager.getInstance().getString(252));
						if (newTask.getState() != 2) {
							long localSize = newTask.getLocalSize();
							sizeText = StringUtils.formatSize(localSize) + "/" + text;
						} else {
							sizeText = text;
						}
					}
					sizeView.setText(sizeText);
				}
			}
		}
	}

	public final DownloadTask getTask() {
		return task;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
    	// stateImageWidth is the right padding that setStateImageVisibility applies while the
    	// state image is hidden.
    	stateImageWidth = context.getResources().getDimensionPixelSize(R.dimen.download_item_state_icon_width);
    	iconView = (ImageView) findViewById(R.id.download_item_thumb);
    	stateImage = (ImageView) findViewById(R.id.download_item_state_image);
    	if (Build.VERSION.SDK_INT > 11) {
    		stateImage.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10400));
    	}
    	stateImage.setOnClickListener(new ItemViewClickListener(this));
    	nameView = (TextView) findViewById(R.id.download_item_file_name);
    	nameView.setTextColor(ThemeResourceManager.getInstance().getColor(165));
    	progressBar = (ProgressBar) findViewById(R.id.download_item_progressbar);
    	sizeView = (TextView) findViewById(R.id.download_item_file_size);
    	sizeView.setTextColor(ThemeResourceManager.getInstance().getColor(173));
    	statusView = (TextView) findViewById(R.id.download_item_status);
    	stubView = (ViewStub) findViewById(R.id.download_item_stub_view);
	}

	public void setEditMode(boolean editMode) {
		// Outside edit mode the image stays hidden only for a task in state 2 whose read mark is
		// set, matching refreshTask's rule.
		this.editMode = editMode;
		if (this.editMode) {
			this.setStateImageVisibility(View.GONE);
		} else if (task != null && task.getState() == 2 && task.getReadMark()) {
			this.setStateImageVisibility(View.GONE);
		} else {
			this.setStateImageVisibility(View.VISIBLE);
		}
	}

	public void setOnDownloadItemListener(DownloadActionListener listener) {
		this.listener = listener;
	}

	public void setStateImageVisibility(int visibility) {
		// Runs only when the visibility actually changes. A hidden image leaves stateImageWidth of
		// right padding, and a visible one clears the padding.
		if (stateImage.getVisibility() != visibility) {
			stateImage.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				setPadding(0, 0, 0, 0);
			} else {
				setPadding(0, 0, stateImageWidth, 0);
			}
		}
	}

	public void setTask(DownloadTask newTask) {
		// Resets the baseline to the new task's sizes and lastState to -2, so the following
		// refreshTask jumps rather than animates and always sets colours. Cancelling first stops
		// an animation left over from the previous task.
		task = newTask;
		if (task != null) {
			long localSize = newTask.getLocalSize();
			long commonSize = newTask.getCommonSize();
			cancelAnimation();
			lastCommonSize = commonSize;
			lastLocalSize = localSize;
			lastState = -2;
			iconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(
					FileTypeUtil.getFileIconRes(task.getFileName())));
			nameView.setText(task.getFileName());
			refreshTask(newTask);
		}
	}
	
}
