/*
 * Shows a file browser over external storage: the current directory's entries in a list framed by
 * a title bar and a bottom bar, or an empty-state text when storage is not mounted. refreshList
 * picks the starting directory and builds the list and adapter on first use. Taps descend into
 * folders, open files through FileTypeUtil, or step up through navigateUp, which also handles the
 * back key and bottom-bar command 116. A long press stores the item in selectedItem and opens a
 * popup menu anchored at the last touch point. The chosen entry returns through
 * onMenuItemSelected, which copies or cuts into a one-file clipboard, pastes, renames, deletes or
 * shows details.
 */
package com.uc.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.UCTitleBar;
import com.uc.browser.ToastHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import unnamed.ThemeResourceManager;
import unnamed.ThemeAware;
import unnamed.AlertDialogBuilder;
import unnamed.FileTypeUtil;
import unnamed.NotificationHelper;
import unnamed.AppConfig;
import unnamed.FileUtils;
import unnamed.DeviceUtil;
import unnamed.StatLogger;
import unnamed.StatKeys;
import unnamed.ViewUtil2;
import unnamed.StringUtils;
import unnamed.MenuTables;
import unnamed.MenuAdapter;
import unnamed.PopupMenuDialog;
import unnamed.AnchorProvider;
import unnamed.BookmarkListener;

/**
 * Root view of the file manager; it is its own list click listener, popup menu anchor provider and
 * menu item listener, so all user actions are routed back into this class.
 */
public class FileManagerLayout extends RelativeLayout implements
		ThemeAware,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		com.uc.widget.SelectListener,
		AnchorProvider,
		BookmarkListener {
	private TextView emptyView;
	private UCTitleBar titleBar;
	private RelativeLayout container;
	private View bottomBar;
	private ImageView backButton;
	/**
	 * Typed as AdapterView but always built as a ListView in refreshList; null until then, and set
	 * back to null by showEmptyState so a fresh list is created on the next refresh.
	 */
	private AdapterView listView;

	TextView hintView;
	Handler hintHandler;
	Runnable hideHintTask;

	/**
	 * Directory the user is viewing; navigation, setFile and refreshList write it, and refreshList
	 * reuses it when it is already set.
	 */
	private File currentDir;
	/**
	 * Item from the last long press; the menu handlers read it later, after the popup has been
	 * shown.
	 */
	FileItem selectedItem;
	/**
	 * Copy and cut each clear this and add only the selected file, so it holds at most one File;
	 * paste reads element 0 and clears it afterwards.
	 */
	private Vector clipboard;
	private int pasteMode = 0; // 粘贴类型 0：不可用, 1：copy，2：cut

	/**
	 * Shown when the parent-directory entry is tapped but navigateUp cannot move or close
	 * anything.
	 */
	private ToastHelper homeNavigator;

	/**
	 * Created once in refreshList and reused; navigation only changes its directory.
	 */
	FileListAdapter adapter;

	/**
	 * The menu and popup are built on the first long press and reused, with the menu cleared and
	 * refilled every time.
	 */
	private MenuAdapter contextMenu;
	private PopupMenuDialog contextDialog;

	/**
	 * Receives setFile whenever navigation changes currentDir, and is asked to hideIfShown when
	 * going up from the storage root.
	 */
	FileManagerCallback listener;

	/**
	 * Raw screen coordinates of the most recent touch, written in dispatchTouchEvent and returned
	 * as the popup anchor.
	 */
	private Point touchPoint = new Point();

	/**
	 * Holds the non-cancelable wait dialog created in showWaitDialog.
	 */
	Dialog dialog = null;

	Handler refreshHandler = new FileManagerHandler(this);

	/**
	 * Both constructors do the same setup; hideHintTask is created before initViews so showHint
	 * always has a task to post.
	 */
	public FileManagerLayout(Context context) {
		super(context);
		hideHintTask = new RefreshRunnable(this);
		homeNavigator = new ToastHelper(getContext());
		initViews();
	}

	public FileManagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideHintTask = new RefreshRunnable(this);
		homeNavigator = new ToastHelper(getContext());
		initViews();
	}

	/**
	 * 创建带输入框的对话框
	 */
	Dialog createNameInputDialog(Context context) {
		// Builds the folder-name input dialog but does not show it; the caller must call show on
		// the returned builder.
		LayoutInflater factory = LayoutInflater.from(context);
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
		View inputLayout = factory.inflate(R.layout.dialog_file_rename, null);
		NotificationHelper.setBackgroundRes(inputLayout, 10086);
		EditText nameEditText = (EditText) inputLayout
				.findViewById(R.id.file_name);
		TextView inputHint = (TextView) inputLayout
				.findViewById(R.id.dialog_title);
		inputHint.setText(ThemeResourceManager.getInstance().getString(638));
		ThemeResourceManager.getInstance();
		inputHint.setTextColor(ThemeResourceManager.getColor(78));
		dialogBuilder.setTitle(ThemeResourceManager.getInstance().getString(191));
		dialogBuilder.setContentView(inputLayout);
		// The OK listener gets the EditText itself, so it reads the typed name only when the
		// button is pressed.
		dialogBuilder.setPositiveButton(20, new CreateFolderClickListener(this,
				nameEditText, context));
		dialogBuilder.setNegativeButton(19, new DismissDialogListener());
		return dialogBuilder;
	}

	/**
	 * 在底部栏上方显示提示，2秒后隐藏
	 */
	void showHint() {
		if (hintView == null) {
			hintView = new TextView(getContext());
			hintView.setBackgroundDrawable(ThemeResourceManager.getInstance()
					.getDrawable2(10121));
			ThemeResourceManager.getInstance();
			hintView.setTextColor(ThemeResourceManager.getColor(164));
			hintView.setTextSize(10.667F);
		}
		// Id 123 is what onLayout checks to place the hint next to the back button.
		hintView.setId(123);
		hintView.setText(ThemeResourceManager.getInstance().getString(123));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DeviceUtil.dpToPx(getContext(), 10.0F);
		// Detaches any earlier copy of the hint before it is added again, so repeated calls do not
		// stack views.
		ViewUtil2.removeFromParent(hintView);
		// Fades the hint in over 150 ms every time it is added.
		Animation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(150L);
		hintView.setAnimation(animation);
		addView(hintView, params);
		if (hintView != null) {
			// The Handler is created on first use and binds to the calling thread's Looper, so the
			// first call must come from a thread that has one, such as the UI thread.
			if (hintHandler == null) {
				hintHandler = new Handler();
			}
			// Removing the pending task first means a second call within 2 s restarts the delay
			// instead of queuing two hide tasks.
			hintHandler.removeCallbacks(hideHintTask);
			hintHandler.postDelayed(hideHintTask, 2000L);
		}
	}

	/**
	 * Clearing the field as well makes the next showHint build and style a new TextView.
	 */
	void removeHint() {
		if (hintView != null) {
			removeView(hintView);
			hintView = null;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 把container添加到this窗口
		container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.uc_file_manager, null);
		// The container has to be attached before the findViewById call below, which searches this
		// layout's children.
		addView(container);

		emptyView = (TextView) container.findViewById(R.id.uc_file_empty_view);
		emptyView.setText(ThemeResourceManager.getInstance().getString(372));

		titleBar = (UCTitleBar) container.findViewById(R.id.file_title_bar);
		titleBar.setVisibility(GONE);
		titleBar.setText(ThemeResourceManager.getInstance().getString(371));
		titleBar.setOnClickListener(new HideLayoutClickListener(this));

		// Looked up through this view rather than container, which works because container is
		// already a child.
		bottomBar = findViewById(R.id.file_bottom_bar);
		bottomBar.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10338));

		// 设置主页按钮
		backButton = (ImageView) bottomBar
				.findViewById(R.id.file_bottom_back_button);
		backButton
				.setBackgroundDrawable(ThemeResourceManager.getInstance()
						.getDrawable2(10394));
		backButton.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10168));
		// A tap and a long press on the back button are handled by separate listeners.
		backButton.setOnClickListener(new ShowMenuClickListener(this));
		backButton.setOnLongClickListener(new ShowMenuLongClickListener(this));

		// Without mounted storage the empty text replaces the list from the start.
		if (!com.uc.platform.StorageInfo.getInstance().isExternalMounted()) {
			showEmptyState();
		}

	}

	/**
	 * Disables the back button and puts the empty text above any other child of the container.
	 */
	private void showEmptyState() {
		// 不包含SD卡
		if (listView != null) {
			// Dropping the list entirely (not just hiding it) forces refreshList to rebuild and
			// re-attach it once storage returns.
			container.removeView(listView);
			listView = null;
		}
		backButton.setEnabled(false);

		emptyView.setVisibility(VISIBLE);
		emptyView.bringToFront();
	}

	/**
	 * Returns true when it handled a "go up" request, either by moving to the parent or by asking
	 * the listener to hide. Example: at /sdcard/DCIM with root /sdcard it moves to /sdcard; at
	 * /sdcard it defers to listener.hideIfShown(). It returns false with no adapter, no mounted
	 * storage, no current directory, or a parent that is null or missing.
	 */
	private boolean navigateUp() {
		if (adapter == null || !com.uc.platform.StorageInfo.getInstance().isExternalMounted()) {
			return false;
		}

		File current = adapter.getCurrentDir();

		if (current != null) {
			// Compared with getPath() as plain strings, so the root counts as reached only when
			// the two paths are spelled the same way.
			String externalStorage = com.uc.platform.StorageInfo.getInstance().getRootPath();
			// 未到存储根目录时返回上一级目录
			if (StringUtils.hasText(externalStorage)
					&& !externalStorage.equals(current.getPath())) {
				File parent = current.getParentFile();
				if (parent != null && parent.exists()) {
					adapter.setDirectory(parent);
					currentDir = parent;
					if (listener != null) {
						listener.setFile(currentDir);
					}
					return true;
				}
			} else if (listener != null && listener.hideIfShown()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按当前主题设置空视图的颜色
	 */
	@Override
	public final void onThemeChanged() {
		if (ThemeResourceManager.getInstance() != null && emptyView != null) {
			// Both themes use the same text color; only the background switches between black and
			// white.
			if (ActivityBrowser.isNightMode()) {
				emptyView.setTextColor(ThemeResourceManager.getColor(203));
				emptyView.setBackgroundColor(0xff000000); // black background
			} else {
				emptyView.setTextColor(ThemeResourceManager.getColor(203));
				emptyView.setBackgroundColor(0xffffffff); // white background
			}
		}
	}

	/**
	 * 底部栏按钮事件
	 */
	@Override
	public final void onSelect(int cmd) {
		// Only command 116 is handled: go up a level, or send the exit message when navigateUp has
		// nothing left to do.
		switch (cmd) {
			case 116:
				if (!navigateUp()) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(
							StatKeys.EXIT_FILE_MANAGER);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 处理上下文菜单的选择
	 */
	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// 复制功能
			case 462849:
				// Records a usage statistic, then replaces the clipboard contents with the
				// long-pressed file in copy mode.
				StatLogger.recordStat("fm03");
				// clipboard: 存储复制文件的路径
				if (clipboard == null) {
					clipboard = new Vector();
				}
				clipboard.clear();
				if (selectedItem != null) {
					clipboard.add(selectedItem.file);// 选中的路径存储到剪贴板clipboard 中；
				}
				pasteMode = 1;// 复制标志（pasteMode == 1 为复制功能；pasteMode == 2为剪切操作）。
				break;
			// 粘贴功能
			case 458753: {
				// With an empty or never-created clipboard the paste entry does nothing, and the
				// mode is kept.
				if (clipboard != null && clipboard.size() > 0) {// 当剪贴板中的内容不为空时，开始做粘贴操作
					File target;
					// source_dir:在剪贴板中读取的操作文件路径；
					File source_dir = (File) clipboard.elementAt(0);
					// 获取当前选中的文件路径添加给target
					target = selectedItem.file;
					if (target == null) {
						// When the selected item has no file, the paste goes into the directory
						// the adapter is showing.
						target = adapter.getCurrentDir();
					}

					switch (pasteMode) { // pasteMode：粘贴模式：0不可用，1复制，2剪切
						case 1:// 复制
							// Copying a directory into itself or any of its subdirectories is
							// refused. A separator is added to both paths so that /sdcard/ab is
							// not taken as inside /sdcard/a. Example: source /sdcard/a, target
							// /sdcard/a/b gives "/sdcard/a/b/" starting with "/sdcard/a/", so the
							// toast is shown.
							if (!(source_dir != null && source_dir.isDirectory()
									&& (target.getAbsolutePath() + File.separator).startsWith(
											source_dir.getAbsolutePath() + File.separator))) {
								// 在新线程中复制文件
								new FileOperationThread(FileManagerLayout.this,
										source_dir, target.getPath()).start();
								// The copy runs on its own thread, so this refresh can happen
								// before the copy has finished.
								adapter.setDirectory(target);// 刷新当前文件
							} else {
								Toast
										.makeText(
												getContext(),
												ThemeResourceManager
														.getInstance()
														.getString(159),
												Toast.LENGTH_SHORT).show();// 不能复制到源目录自身或其子目录中
							}
							break;
						case 2:// 剪切
							// Same containment test as for copy: a directory cannot be moved into
							// its own subtree.
							if (source_dir != null
									&& source_dir.isDirectory()
									&& (target.getAbsolutePath() + File.separator).startsWith(
											source_dir.getAbsolutePath() + File.separator)) {
								Toast
										.makeText(
												getContext(),
												ThemeResourceManager
														.getInstance()
														.getString(160),
												Toast.LENGTH_SHORT).show();
							} else {
								// 判断当前文件与粘贴处是否相同
								if (source_dir != null) {
									// Moving a file into the folder it already sits in does
									// nothing; this break leaves the mode switch, so the clipboard
									// is still cleared below.
									if (source_dir.getParentFile().equals(target))
										break;
								}
								// The move result decides the follow-up: 2 opens a confirmation
								// dialog, 0 deletes the source when it is not already at the
								// destination, and 7 shows a toast.
								byte sts = FileUtils.moveFileTo(source_dir,
										target.getPath());
								// 状态2：弹出对话框由用户确认
								if (sts == 2) {
									Context context = getContext();
									String dest = target.getPath();

									AlertDialogBuilder builder = new AlertDialogBuilder(
											context);

									builder.setTitle(ThemeResourceManager
											.getInstance().getString(198));
									builder.setMessage(
											ThemeResourceManager
													.getInstance()
													.getString(170));
									// The confirm button gets the source file and destination
									// path, so the replacement is done only if the user accepts.
									builder.setPositiveButton(
											211,
											new ReplaceFileClickListener(
													FileManagerLayout.this,
													source_dir, dest));
									builder.setNegativeButton(
											210,
											new DismissDialogListener());

									builder.show();
								}

								// 成功后，源文件与目标不同则删除源文件
								if (sts == 0) {
									// Builds where the moved item should now be, e.g. target
									// /sdcard/b and source /sdcard/a/x.txt give /sdcard/b/x.txt;
									// the source is deleted only when that path differs from its
									// own.
									String d = target.getPath() + "/"
											+ source_dir.getName();
									if (!source_dir.getAbsolutePath().equals(d)) {
										byte sts2 = FileUtils
												.deleteRecursive(source_dir);
										// Delete results 6 and 7 show the same toast and both
										// refresh the target folder.
										if (sts2 == 6) {
											Toast
													.makeText(
															getContext(),
															ThemeResourceManager
																	.getInstance()
																	.getString(375),
															Toast.LENGTH_SHORT)
													.show();
											adapter.setDirectory(target);
											break;
										}

										if (sts2 == 7) {
											Toast
													.makeText(
															getContext(),
															ThemeResourceManager
																	.getInstance()
																	.getString(375),
															Toast.LENGTH_SHORT)
													.show();
										}
										adapter.setDirectory(target);
									}
									break;
								} else if (sts == 7) {
									Toast
											.makeText(
													getContext(),
													ThemeResourceManager
															.getInstance()
															.getString(375),
													Toast.LENGTH_SHORT).show();
								}
								adapter.setDirectory(target);
							}
							break;
						default:
							adapter.setDirectory(target);
					}
					// Every branch of the mode switch ends here, so one paste always empties the
					// clipboard and turns paste off.
					clipboard.clear();
					pasteMode = 0;
				}
			}
			break;
			case 462850://剪切功能
				// Same as copy but with mode 2, so the next paste moves the file instead of
				// copying it.
				StatLogger.recordStat("fm04");
				if (clipboard == null) {
					clipboard = new Vector();
				}
				clipboard.clear();
				if (selectedItem != null) {
					clipboard.add(selectedItem.file);
				}
				pasteMode = 2;
				break;
			case 462851:// 重命名功能
			case 462853:
				StatLogger.recordStat("fm05");
				Context context = getContext();
				LayoutInflater factory = LayoutInflater.from(context);

				AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(
						context);
				dialogBuilder.setTitle(ThemeResourceManager.getInstance()
						.getString(196));

				dialogBuilder
						.setIcon(ThemeResourceManager.getInstance().getDrawable2(
								10094));

				// 对话框的布局
				View renameLayout = factory.inflate(
						R.layout.dialog_file_rename, null);
				NotificationHelper.setBackgroundRes(renameLayout, 10086);
				TextView renameHint = (TextView) renameLayout
						.findViewById(R.id.dialog_title);
				renameHint.setText(ThemeResourceManager.getInstance().getString(
						638));

				ThemeResourceManager.getInstance();
				renameHint.setTextColor(ThemeResourceManager.getColor(78));
				final EditText nameEditText = (EditText) renameLayout
						.findViewById(R.id.file_name);

				// The file is captured now and handed to the listener, so it does not depend on
				// later long presses changing selectedItem.
				File fileToBeRename = selectedItem.file;

				dialogBuilder.setContentView(renameLayout);

				if (selectedItem != null) {
					nameEditText.setText(selectedItem.file.getName());
					// Selects the whole current name so typing replaces it.
					nameEditText.setSelection(0, nameEditText.length());// 参数：光标的起始坐标和结束坐标
				}

				dialogBuilder.setPositiveButton(
						ThemeResourceManager.getInstance().getString(211),
						new RenameClickListener(FileManagerLayout.this,
								nameEditText, context, fileToBeRename));
				dialogBuilder.setNegativeButton(
						ThemeResourceManager.getInstance().getString(210),
						new DismissDialogListener());
				dialogBuilder.show();

				// On API level 11 and below, message 4 is posted to refreshHandler 300 ms after
				// the dialog is shown.
				if (com.uc.platform.SystemInfo.getSdkVersion() <= 11) {
					refreshHandler.sendEmptyMessageDelayed(4, 300);
				}
				break;

			case 462852:
			case 462854: {
				StatLogger.recordStat("fm06");
				Context context7 = getContext();
				AlertDialogBuilder dialogBuilder7 = new AlertDialogBuilder(
						context7);

				ThemeResourceManager themeManager = ThemeResourceManager
						.getInstance();

				dialogBuilder7.setTitle(themeManager.getString(186));

				dialogBuilder7.setIcon(themeManager.getDrawable2(10094));

				// The default message is used when there is no file; otherwise the directory or
				// file prefix is followed by the quoted name, e.g. prefix + "\"notes.txt\"?".
				String message = themeManager.getString(156);
				if (selectedItem != null && selectedItem.file != null) {
					String singleFileHint =
							selectedItem.file.isDirectory()
									? themeManager.getString(157)
									: themeManager.getString(156);
					message =
							singleFileHint + "\"" + selectedItem.file.getName()
									+ "\"?";
				}

				dialogBuilder7.setMessage(message);
				dialogBuilder7.setPositiveButton(211,
						new DeleteConfirmClickListener(FileManagerLayout.this));
				dialogBuilder7.setNegativeButton(210,
						new DismissDialogListener());
				dialogBuilder7.show();
			}
			break;

			case 462855: // 显示文件的相关信息
			{
				StatLogger.recordStat("fm07");

				Context context1 = getContext();
				LayoutInflater inflater = LayoutInflater.from(context1);

				AlertDialogBuilder dialogBuilder2 = new AlertDialogBuilder(
						context1);
				dialogBuilder2.setTitle(ThemeResourceManager.getInstance()
						.getString(190));

				View detailslayout = inflater.inflate(
						R.layout.dialog_file_details, null);
				NotificationHelper.setBackgroundRes(detailslayout, 10086);

				TextView fileName = (TextView) detailslayout
						.findViewById(R.id.file_name_2);
				ThemeResourceManager.getInstance();
				fileName.setTextColor(ThemeResourceManager.getColor(78));
				fileName.setText(ThemeResourceManager.getInstance().getString(
						163));

				TextView Path = (TextView) detailslayout
						.findViewById(R.id.path);
				ThemeResourceManager.getInstance();
				Path.setTextColor(ThemeResourceManager.getColor(78));

				TextView LastAccessData = (TextView) detailslayout
						.findViewById(R.id.last_access_data);
				ThemeResourceManager.getInstance();
				LastAccessData.setTextColor(ThemeResourceManager.getColor(78));
				LastAccessData.setText(ThemeResourceManager.getInstance()
						.getString(167));

				TextView LastAccessDataNum = (TextView) detailslayout
						.findViewById(R.id.last_access_data_num);
				ThemeResourceManager.getInstance();
				LastAccessDataNum.setTextColor(ThemeResourceManager.getColor(78));

				TextView Fileiszie = (TextView) detailslayout
						.findViewById(R.id.fileiszie);
				ThemeResourceManager.getInstance();
				Fileiszie.setTextColor(ThemeResourceManager.getColor(78));
				Fileiszie.setText(ThemeResourceManager.getInstance().getString(
						164));

				TextView FileiszieNum = (TextView) detailslayout
						.findViewById(R.id.fileiszie_num);
				ThemeResourceManager.getInstance();
				FileiszieNum.setTextColor(ThemeResourceManager.getColor(78));

				dialogBuilder2.setContentView(detailslayout);

				// 文件属性详细信息的输出
				if (selectedItem != null && selectedItem.file != null) {
					TextView FileiszieNum1 = (TextView) detailslayout
							.findViewById(R.id.fileiszie_num);
					// Size is shown with up to two decimals and a unit from SIZE_UNITS picked by
					// how often it was divided.
					DecimalFormat decFormat = new DecimalFormat("0.##");
					float size = FileUtils.getSize(selectedItem.file);
					int index = 0;
					// Divides by 1024 while the value is above 1000. Example: 1,500,000 becomes
					// 1464.84, then 1.43, with index 2, so the text is "1.43" + SIZE_UNITS[2].
					for (; size > 1000; index++) {
						size /= 1024;
					}
					FileiszieNum1.setText(decFormat.format(size)
							+ FileListAdapter.SIZE_UNITS[index]);
					((TextView) detailslayout
							.findViewById(R.id.path))
							.setText(selectedItem.file.getPath());
					((TextView) detailslayout
							.findViewById(R.id.last_access_data_num))
							.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
									.format(new Date(selectedItem.file
											.lastModified())));
				}

				dialogBuilder2.setPositiveButton(211, new DismissDialogListener());
				dialogBuilder2.show();
			}
			break;
			default:
				break;
		}
		return true;
	}


	/**
	 * 设置file的初始路径，并更新当前的文件目录
	 */
	public final void refreshList() {
		// Priority for the start directory: a directory kept from earlier, then the configured
		// default path, then the storage root when the default is empty or does not exist.
		File savedPath = currentDir;

		if (com.uc.platform.StorageInfo.getInstance().isExternalMounted()) {
			// 判断是否包含SD卡
			if (savedPath == null) { // 保存的当前路径为空
				String root_path = AppConfig.getInstance().getDefaultPath();

				if (StringUtils.hasText(root_path)) {
					currentDir = new File(root_path);
				}

				if (currentDir == null || !currentDir.exists()) {
					root_path = com.uc.platform.StorageInfo.getInstance().getRootPath();

					if (StringUtils.hasText(root_path)) {
						currentDir = new File(root_path);
					}
				}
			} else {
				currentDir = savedPath;
			}

			if (currentDir != null && listener != null) {
				listener.setFile(currentDir);
			}

			if (currentDir != null && currentDir.exists()) {
				// A new adapter first points at the storage root; the setDirectory call further
				// down then moves it to currentDir.
				if (adapter == null) {
					String root_path = com.uc.platform.StorageInfo.getInstance().getRootPath(); // 初始化dirFile
					File dirFile = new File(root_path);

					adapter = new FileListAdapter();
					adapter.setDirectory(dirFile);
				}

				if (listView == null) {
					Context context = getContext();
					listView = new ListView(context);
					listView.setId(1048577);
					ThemeResourceManager.getInstance();
					((ListView) listView)
							.setDivider(new ColorDrawable(
									ThemeResourceManager.getColor(276)));
					((ListView) listView).setDividerHeight(1);
					((ListView) listView).setPadding(0, 0, 0, 0);
					ThemeResourceManager.getInstance();
					int background = ThemeResourceManager.getColor(271);
					((ListView) listView).setBackgroundColor(background);
					((ListView) listView).setCacheColorHint(background);
					Drawable selector = ThemeResourceManager.getInstance()
							.getDrawable2(10409);
					if (selector != null) {
						((ListView) listView).setSelector(selector);
					}
					listView.setOnItemClickListener(this);
					listView.setOnItemLongClickListener(this);
				}

				// The list is attached, and given its adapter, only when it is not already a
				// child, so repeated refreshes do not add it twice. It fills the space between the
				// title bar and the bottom bar.
				if (container.indexOfChild(listView) < 0) {
					LayoutParams param = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

					param.addRule(RelativeLayout.BELOW, R.id.file_title_bar);
					param.addRule(RelativeLayout.ABOVE, R.id.file_bottom_bar);
					container.addView(listView, param);
					listView.setAdapter(adapter);
				}

				adapter.setDirectory(currentDir);
				// Reapplies the theme colors to the empty view after each refresh.
				onThemeChanged();
			}
		} else {
			showEmptyState();
		}
	}

	public final void showWaitDialog() {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getContext());
		dialogBuilder.setTitle(ThemeResourceManager.getInstance().getString(
				200));

		LayoutInflater factory = LayoutInflater.from(getContext());
		final View waitDialogLayout = factory.inflate(
				R.layout.dialog_file_progress_text, null);
		NotificationHelper.setBackgroundRes(waitDialogLayout, 10086);
		TextView hint = (TextView) waitDialogLayout
				.findViewById(R.id.dialog_progress_message);

		ThemeResourceManager.getInstance();
		hint.setTextColor(ThemeResourceManager.getColor(78));
		hint.setText(ThemeResourceManager.getInstance().getString(
				172));
		dialogBuilder.setContentView(waitDialogLayout);
		// Not cancelable, so the back key does not close it.
		dialogBuilder.setCancelable(false);

		dialog = dialogBuilder;
		dialog.show();
	}

	public final int getBottomBarHeight() {
		return bottomBar.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Raw coordinates are screen-based, so the popup can be placed where the finger was,
		// whatever this view's own offset.
		touchPoint.x = Math.round(ev.getRawX());
		touchPoint.y = Math.round(ev.getRawY());
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final Point getAnchorPoint() {
		// Returns the shared Point itself, whose values change with every later touch.
		return touchPoint;
	}

	/**
	 * 文件夹则打开，文件则交给对应程序打开
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FileItem item = (FileItem) listView.getItemAtPosition(position);

		// Kind -2 is the parent-directory entry: it goes up, or shows homeNavigator when there is
		// nowhere to go.
		if (item.kind == -2) {
			if (!navigateUp()) {
				homeNavigator.show();
			}
		} else {
			if (item.file.isDirectory()) {
				adapter.setDirectory(item.file);
				currentDir = item.file;
				if (listener != null) {
					listener.setFile(currentDir);
				}
				StatLogger.recordStat("fm01");
			} else {
				StatLogger.recordStat("fm01");
				// Files ending in ".upp" are not opened directly; a non-cancelable dialog asks
				// first, and its OK listener gets the absolute path.
				if (item.file.getName().endsWith(".upp")) {
					final String path = item.file.getAbsolutePath();

					AlertDialogBuilder builder = new AlertDialogBuilder(
							getContext());
					builder.setTitle(ThemeResourceManager.getInstance()
							.getString(711));
					builder.setCancelable(false);
					builder
							.setMessage(ThemeResourceManager.getInstance().getString(
									566));

					builder.setPositiveButton(76,
							new OpenExternalClickListener(FileManagerLayout.this,
									path));

					builder.setNegativeButton(51, new DismissDialogListener());
					builder.show();
				} else {
					try {
						String url = item.file.toURL().toString();

						// 把 file:/ 替换为 file:///
						if (url.startsWith("file:/")) {
							url = "file:///" + url.substring(6);
						}

						getContext();
						// item.kind is passed along with the URL; any exception from building the
						// URL or opening the file is caught and ignored.
						FileTypeUtil.openFile(url, item.kind);// 打开对应的文件
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 长按时弹出上下文菜单，并按所选项设置菜单项是否可见
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view,int position, long id)
	{	
		// The long-pressed item is kept for onMenuItemSelected, which reads it when a menu entry is
		// chosen.
		selectedItem = (FileItem) adapter.getItem(position);
		if(contextMenu==null)
		{
			contextMenu=new MenuAdapter(getContext());
		}
		contextMenu.clear();//将菜单数据清除；
		if(contextDialog==null)
		{
			contextDialog = new PopupMenuDialog(getContext());
			contextDialog.setUpListView();
			contextDialog.setAnchorProvider((AnchorProvider)FileManagerLayout.this);
		}
		// The adapter and item listener are set again on every long press, and the popup gets its
		// anchor from getAnchorPoint.
		contextDialog.setAdapter(contextMenu);
		contextDialog.setItemClickListener((BookmarkListener)FileManagerLayout.this);
		contextMenu.setDialog(contextDialog);
		contextMenu.adjustDialogWidth();
		// The popup is shown first; the entries below are added and their visibility set
		// afterwards, on the same menu object.
		contextDialog.show();
		contextDialog.setOnDismissListener(new EmptyDismissListener());
		MenuAdapter menu = contextMenu;
		if(menu!=null)
		{
			getContext();
			com.google.android.gcm.AppUtils.addMenuItems(MenuTables.QUATERNARY_TABLE, menu);
			// For the parent-directory entry, group 462848 is hidden.
			if(selectedItem.kind== -2)
			{
				menu.setGroupVisible(462848,false);
			}
			// Paste is offered only while the clipboard holds a file.
			if(clipboard==null||clipboard.size()==0)
			{
				MenuItem pasteItem =menu.findItem(458753);
				pasteItem.setVisible(false);
			}
			// Visibility of ids 462851 to 462854 depends on the selection: all hidden when there
			// is no file, 462854 and 462853 shown for a directory, and 462852 and 462851 shown for
			// a plain file.
			if(selectedItem.file==null)
			{
				MenuItem sendItem = menu.findItem(462854);
				sendItem.setVisible(false);

				MenuItem detailsItem = menu.findItem(462853);
				detailsItem.setVisible(false);

				MenuItem renameItem = menu.findItem(462852);
				renameItem.setVisible(false);

				MenuItem deleteItem = menu.findItem(462851);
				deleteItem.setVisible(false);
			}
			else if(selectedItem.file.isDirectory())
			{
				MenuItem sendItem = menu.findItem(462854);
				sendItem.setVisible(true);

				MenuItem detailsItem = menu.findItem(462853);
				detailsItem.setVisible(true);

				MenuItem renameItem = menu.findItem(462852);
				renameItem.setVisible(false);

				MenuItem deleteItem = menu.findItem(462851);
				deleteItem.setVisible(false);
			}
			else
			{
				MenuItem sendItem = menu.findItem(462854);
				sendItem.setVisible(false);

				MenuItem detailsItem = menu.findItem(462853);
				detailsItem.setVisible(false);

				MenuItem renameItem = menu.findItem(462852);
				renameItem.setVisible(true);

				MenuItem deleteItem = menu.findItem(462851);
				deleteItem.setVisible(true);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when navigateUp handles it; any other key, or a back press at the
		// top with nothing to hide, goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK && navigateUp() ||
				super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs after the normal layout and then places the hint by hand, with its bottom edge on
		// the bottom bar's top edge.
		if (hintView != null && indexOfChild(hintView) >= 0) {
			RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) hintView
					.getLayoutParams();
			// 提示放在底部栏正上方，id为123时与返回按钮左侧对齐
			int hintRight = layoutparams.leftMargin;
			int hintTop = bottomBar.getTop() - hintView.getMeasuredHeight();
			int hintBottom = bottomBar.getTop();
			int hintLeft;
			// With id 123 the hint starts at the back button's left edge plus the margin. Example:
			// margin 15, button left 0, width 120, bar top 800, height 30 give left 15, top 770,
			// right 135, bottom 800.
			if (hintView.getId() == 123) {
				hintLeft = backButton.getLeft() + hintRight;
				hintRight += backButton.getLeft() + hintView.getMeasuredWidth();
			} else {
				hintLeft = hintRight;
			}
			hintView.layout(hintLeft, hintTop, hintRight, hintBottom);
		}
	}

	/**
	 * Only stores the directory; the list changes on the next refreshList.
	 */
	public void setFile(File file) {
		currentDir = file;
	}

	public void setFileManagerLayoutListener(FileManagerCallback fileManagerLayoutCallback) {
		listener = fileManagerLayoutCallback;
	}


}
