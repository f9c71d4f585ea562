/*
 * Lets the user pick a file, or a folder when the "file_type" extra is "-1", from a list backed by
 * FileListAdapter, and returns the choice through setResult. onCreate reads the intent extras,
 * builds the bottom bar through initBar and points the adapter at the start folder. onItemClick
 * and navigateToParent then move currentFolder and keep selectedFile and selectedPosition in step
 * with the marked row. onSelect handles the bar events: it moves up, returns the choice, or opens
 * a dialog to make a folder. onSaveInstanceState and onRestoreInstanceState carry the folder,
 * chooseState and the marked row across a restart.
 */
package com.uc.browser;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.filemanager.FileItem;
import com.uc.filemanager.FileListAdapter;
import com.uc.widget.SelectListener;

import java.io.File;

import unnamed.AlertDialogBuilder;
import unnamed.FileUtils;
import unnamed.NotificationHelper;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

/**
 * @ClassName ActivityChooseFile
 * 用于文件选择的activity
 **/
public class ActivityChooseFile extends ActivityWithUCMenu implements
		AdapterView.OnItemClickListener, SelectListener {

	/**
	 * Indexed by how many times onItemClick divides the size limit by 1024. An int limit divides
	 * at most three times, so the index stays within the four entries.
	 */
	public static final String[] SIZE_UNITS = { "B", "KB", "MB", "GB" };

	private RelativeLayout rootLayout;

	private BarLayout barLayout;

	private com.uc.widget.TabItem confirmItem;

	private com.uc.widget.TabItem backItem;

	private com.uc.widget.TabItem newFolderItem;

	private ListView listView;


	/**
	 * Created only when the start folder exists and storage is mounted, and null otherwise.
	 * navigateToParent and onRestoreInstanceState check for null, and onItemClick is only reached
	 * through the list listener that is set alongside it.
	 */
	FileListAdapter fileAdapter;


	/**
	 * 当前选中的文件或者文件夹
	 */
	private File selectedFile;

	/**
	 * Read from the "file_choose_state" extra or the saved state, and handed back unchanged in the
	 * result intent.
	 */
	private int chooseState;

	/**
	 * 当前文件夹
	 */
	private File currentFolder;

	/**
	 * 是否选择文件夹
	 **/
	private boolean chooseFolderMode = false;


	/**
	 * Largest file length in bytes that onItemClick accepts; -1, the default when the extra is
	 * absent, turns the check off.
	 */
	private int maxLength = -1;

	/**
	 * 是否过滤文件
	 */
	private boolean shouldFilter = true;

	/**
	 * 文件类型
	 */
	private String fileType = null;

	/**
	 * Row of selectedFile in the adapter, or -1 when nothing is marked. It is saved under "s" so
	 * onRestoreInstanceState can mark the same row again.
	 */
	private int selectedPosition=-1;

	private ToastHelper menuHandler = new ToastHelper(this);

	
	/**
	 * Adds a confirm item, an optional new-folder item and a back item, in that order, each taking
	 * its text from ThemeResourceManager under the same number as its id. This must run before
	 * anything touches confirmItem, as onCreate does when it hides it.
	 */
	private void initBar(boolean hasNewFolderItem) {
		barLayout = (BarLayout) findViewById(R.id.barlayout);

		ThemeResourceManager themeManager = ThemeResourceManager.getInstance();

		int bottomHMargin = themeManager.getDimensionPixelSize2(R.dimen.button_margin_bottom);
		int space = themeManager.getDimensionPixelSize2(R.dimen.k_button_space);
		int barTextSize = themeManager.getDimensionPixelSize2(R.dimen.k_bar_text_size);
		int barOffY = themeManager.getDimensionPixelSize2(R.dimen.k_bar_offy);

		barLayout.bar.setSpacing(bottomHMargin, space);

		getResources();

		confirmItem = new com.uc.widget.TabItem(
				126, 0, 0);

		confirmItem.clearIcon();
		confirmItem.setTextSize(barTextSize);
		confirmItem.setText(ThemeResourceManager.getInstance().getString(
				126));
		confirmItem.setOffsetY(barOffY);
		confirmItem.setEnabled(true);


		barLayout.addItem(confirmItem);

        if(hasNewFolderItem){
            
                        newFolderItem = new com.uc.widget.TabItem(
                                123, 0, 0);
             
                        newFolderItem.clearIcon();
                        newFolderItem.setTextSize(barTextSize);
                        newFolderItem.setText(ThemeResourceManager.getInstance().getString(
                                123));
                        newFolderItem.setOffsetY(barOffY);
                        newFolderItem.setEnabled(true);
            
                        barLayout.addItem(newFolderItem);  
        }


		backItem = new com.uc.widget.TabItem(
				116, 0, 0);

		backItem.clearIcon();
		backItem.setTextSize(barTextSize);
		backItem.setText(ThemeResourceManager.getInstance().getString(
				116));
		backItem.setOffsetY(barOffY);
		backItem.setEnabled(true);

		barLayout.addItem(backItem);

		barLayout.bar.refreshItems();
		barLayout.onThemeChanged();
		barLayout.setOnBarItemClickListener(this);
	}


    /**
     * Moves the adapter and currentFolder one level up and reports whether it did. It returns
     * false without moving when there is no adapter, external storage is not mounted, the adapter
     * has no directory, the root path is empty or equals the current path exactly, or the parent
     * is missing or does not exist.
     */
    private boolean navigateToParent() {
        boolean navigated = false;
       
                if (fileAdapter != null && com.uc.platform.StorageInfo.getInstance().isExternalMounted()) {
                    File dir = fileAdapter.getCurrentDir();
                    if (dir == null) {
                        return false;
                    }
                    String rootPath = com.uc.platform.StorageInfo.getInstance().getRootPath();
                    if (StringUtils.isNotEmpty(rootPath) && !rootPath.equals(dir.getPath())) {
                        File parentDir = dir.getParentFile();
                        if (parentDir != null) {
                            if(parentDir.exists()){                        
                                    fileAdapter.setDirectory(parentDir);
                                    currentFolder = parentDir;
                                    navigated = true;
                            }
                        }
                    }
                }
      
        return navigated;
    }

	/**
	 * @return false if not belongs the type
	 */
	public static boolean matchesFileType(File file, String fileType) {

		// Starts as true, so a null or blank type list accepts every file. Otherwise the loop
		// leaves it true only if the lower-cased name ends with one of the comma-separated
		// entries, e.g. "jpg,png" accepts "Photo.PNG". Entries are not trimmed, so " png" only
		// matches names ending in " png".
		boolean isRightFileType = true;

		if (fileType == null) {

			return true;
		}

		if (fileType.trim().length() == 0) {

			return true;
		}

		String[] strTypes = fileType.split(",");

		boolean isEnd = false;

		File TempFile = file;

		String FileName = TempFile.getName();

		FileName = FileName.toLowerCase();

		for (int i = 0; i < strTypes.length; i++) {

			String pre = strTypes[i].toLowerCase();

			isEnd = FileName.endsWith(pre);

			if (isEnd) {
				isRightFileType = true;

				break;

			} else {

				isRightFileType = false;
			}

		}

		return isRightFileType;
	}

	@Override
	public final void onSelect(int event) {
		Intent intent;
		switch (event) {
			// Event 116, the value initBar also gives backItem: goes up one folder and clears the
			// selection, or closes the activity when navigateToParent cannot move, e.g. at the
			// storage root.
			case 116:
                
                if(!navigateToParent()){
                    finish();
                }else{
                    selectedFile = null;
                    selectedPosition = -1;
                }
				break;
	
			// Returns the marked entry as parent path and name, plus chooseState, under result
			// code 12289. In folder mode with nothing marked it returns currentFolder itself; in
			// file mode it only shows a toast.
			case 126: {
	
				
				if(selectedFile != null ){
					intent = new Intent();
					
					intent.putExtra("choose_file_path", selectedFile.getParent());
					intent.putExtra("choose_file_name", selectedFile.getName());
					intent.putExtra("file_choose_state", chooseState);
					setResult(12289, intent);
					finish();
					
	
				}else if(chooseFolderMode){
					if(currentFolder!=null)
					{
						intent = new Intent();
						intent.putExtra("choose_file_path", currentFolder.getParent());
						intent.putExtra("choose_file_name", currentFolder.getName());
						intent.putExtra("file_choose_state", chooseState);
						setResult(12289, intent);
						finish();
					}
				}else{
					Toast.makeText(this,  ThemeResourceManager.getInstance().getString(369), 0).show();
				}
	
				break;
			}
	
			// Opens a dialog built from the folder_dialog layout; its positive button hands the
			// name field and this activity to CreateFolderClickListener.
			case 123:
				LayoutInflater factory = LayoutInflater.from(this);
                                AlertDialogBuilder dialog = new AlertDialogBuilder(
						this);

				final View view = factory.inflate(
						R.layout.folder_dialog, null);
                                
                                    NotificationHelper.setBackgroundRes(view, 10086);  
                               

				final EditText editText = (EditText) view
						.findViewById(R.id.folder_name);

				dialog.setTitle(ThemeResourceManager.getInstance().getString(191));
				dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(
                                10094));
				dialog.setContentView(view);
				dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
						new CreateFolderClickListener(this, editText, this));

				dialog.setNegativeButton(
						ThemeResourceManager.getInstance().getString(
								19), new DismissClickListener2());
				dialog.show();
				
				break;
	
			default:
				break;
		}
	}

	/**
	 * Any child activity that ends with RESULT_OK makes this one finish with result 77, whatever
	 * the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(77);
			finish();
		}
	}


	/**
	 * Order matters: intent extras are read first, a saved state then overrides the folder and
	 * chooseState, and initBar runs before the missing-folder branch uses confirmItem.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityBrowser.applyScreenSettings(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(this);
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.choose_file_activity, rootLayout, true);
                
                    setContentView(rootLayout);	
                

		/**
		 * 设置界面文字
		 * */
		((TextView) findViewById(R.id.title)).setText(ThemeResourceManager
				.getInstance().getString(370));
		((TextView) findViewById(R.id.noselect))
				.setText(ThemeResourceManager.getInstance().getString(372));

		int titleResId = -1;
		String rootPath = null ; 
		Intent intent = getIntent();

		// Extras missing from the intent keep the defaults: chooseState 0, no folder, filtering
		// on, no size limit and no custom title.
		if (intent != null) {
			chooseState = intent.getIntExtra("file_choose_state", 0);
			rootPath = intent.getStringExtra("file_default_folder");
			fileType = intent.getStringExtra("file_type");
			shouldFilter = intent.getBooleanExtra("file_should_filt", true);
			maxLength = intent.getIntExtra("file_maxlength",
					-1);
			titleResId = intent.getIntExtra("title_res_id", -1);
		}

		if (titleResId != -1){
			((TextView) findViewById(R.id.title)).setText(titleResId);
		}

		// A file type of exactly "-1" switches to folder mode, which also adds the new-folder bar
		// item.
		if ("-1".equals(fileType)) {
			chooseFolderMode = true;
			if (titleResId == -1)
				((TextView) findViewById(R.id.title))
						.setText(ThemeResourceManager.getInstance().getString(201));
	
			initBar(true);
		} else {
			chooseFolderMode = false;
			if (titleResId == -1)
				((TextView) findViewById(R.id.title))
						.setText(ThemeResourceManager.getInstance().getString(370));
	
			initBar(false);
		}

		if (savedInstanceState != null) {

			rootPath = savedInstanceState.getString("file_root_temp");

			chooseState = savedInstanceState.getInt("file_choose_state");
		}

		// With no folder from the intent or the saved state, the storage default directory is
		// used, and it is created when missing.
		if (rootPath == null || "".equals(rootPath)) {

			rootPath = com.uc.platform.StorageInfo.getInstance().getDefaultDirPath();
		}

		currentFolder = new File(rootPath);
		
		if(!currentFolder .exists()){
		     FileUtils.makeDirectory(rootPath);
		}

		// If the folder still does not exist or external storage is not mounted, the list is never
		// set up. The "noselect" message is shown on top, confirmItem gets visibility mode 4, and
		// fileAdapter and listView stay null.
		if (!currentFolder.exists()
				|| !Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

			findViewById(R.id.noselect).setVisibility(View.VISIBLE);

			findViewById(R.id.noselect).bringToFront();
    		confirmItem.setVisibilityMode(4);
		} else {

			listView = (ListView) findViewById(R.id.FileList);

			Drawable select = ThemeResourceManager.getInstance().getDrawable2(
                                10409);

			if (select != null) {
				listView.setSelector(select);
			}

			listView.setDivider(new ColorDrawable(ThemeResourceManager
                                .getInstance().getColor(276)));
			listView.setDividerHeight(1);
			int bgColor = ThemeResourceManager.getInstance().getColor(
					271);
			listView.setBackgroundColor(bgColor);
			listView.setCacheColorHint(bgColor);
			// With filtering off, the adapter gets no type and lists every file; the type is then
			// checked in onItemClick when a file is tapped.
			String type = null;
			if (shouldFilter) {
				type = fileType;
			}

			fileAdapter = new FileListAdapter(type);

			fileAdapter.setDirectory(currentFolder);

			listView.setAdapter(fileAdapter);

			listView.setOnItemClickListener(this);

		}

	}



	/**
	 * Marks are cleared first, so at most one row is marked after the tap.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowid) {
		fileAdapter.clearMarks();

		FileItem fileItem = (FileItem) fileAdapter.getItem(position);


		// -2 marks the entry that leads to the parent folder
		if (fileItem.getKind() == -2) {
            
            // If moving up is refused, a toast explains and the current selection is kept.
            if((!navigateToParent())){
                menuHandler.showToast( ThemeResourceManager.getInstance().getString(368));
            }else{
                selectedFile = null;
                selectedPosition = -1;
            }
            
        } else {
            if (fileItem.getFile().isDirectory()) {
                // In folder mode the first tap on a directory only marks it, and a second tap on
                // the same File object opens it; outside folder mode a tap opens it at once.
                // Opening always clears the selection.
                if(chooseFolderMode){
                    if(fileItem.getFile() == selectedFile){
                        currentFolder = fileItem.getFile();
                        fileAdapter.setDirectory(currentFolder);
                        selectedFile = null;
                        selectedPosition = -1;
                    }else{
                            fileItem.mark();
                            selectedFile = fileItem.getFile();
                            selectedPosition = position;
                            fileAdapter.notifyDataSetChanged();
                    }
                }else{
                    currentFolder = fileItem.getFile();
                    fileAdapter.setDirectory(currentFolder);
                    selectedFile = null;
                    selectedPosition = -1;
                }
            } else { // if it is file
                // For maxLength 5000000 the loop gives 4882.8 (index 1), then 4.77 (index 2), so
                // the toast shows about 4.77 MB. The limit is formatted, not the file's length. A
                // limit of exactly 1024 stays 1024 B, because the loop needs a value above 1024.
                if ((maxLength != -1)
                                && (fileItem.getFile().length() > maxLength)) {
                    float maxSize = maxLength;
                    int index = 0;
                    while (maxSize > 1024) {
                        maxSize = maxSize / 1024;
                        index++;
                    }
                    //use maxSize instead of file size,
                    //cause what we only need is limit size, not specific size.
                    Toast.makeText(this, String.format(ThemeResourceManager.getInstance().getString(378), maxSize, SIZE_UNITS[index]), 0).show();
                    return ;
                }
    
                boolean matchsFileType = true;
                // With filtering off, the name is checked here against the comma-separated types
                // in the same way as matchesFileType; a null type accepts any file.
                if (!shouldFilter) {//if not filter by type, check by filetype
                    matchsFileType = fileType == null || fileItem.getFile().isDirectory();
                    if (!matchsFileType) {
                        String[] strTypes = fileType.split(",");
                        String fileName = fileItem.getFile().getName().toLowerCase();
                        for (String pre : strTypes) {
                            if (fileName.endsWith(pre.toLowerCase())) {
                                matchsFileType = true;
                                break;
                            }
                        }
                    }
    
                    if (!matchsFileType) {//if not a wanted file type
                        Toast.makeText(this, ThemeResourceManager.getInstance().getString(377), 0).show();
    
                        return ;
                    }
                }
    
                // A file that passes becomes the selection, and notifyDataSetChanged redraws the
                // list so the mark shows.
                fileItem.mark();
    
                selectedFile = fileItem.getFile();
                selectedPosition = position;
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Runs after onCreate has pointed the adapter at the saved folder, so the saved row index
	 * refers to that folder's list. Position -1 or a missing adapter leaves nothing marked.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		int position = savedInstanceState.getInt("s");

		if (position != -1) {
			if (fileAdapter != null) {
				FileItem item = (FileItem) fileAdapter.getItem(position);
				if (item != null) {
					fileAdapter.clearMarks();
					item.mark();
					fileAdapter.notifyDataSetChanged();
					selectedPosition = position;
					selectedFile = item.getFile();
				}
			}
		}

	}

	/**
	 * currentFolder is always set in onCreate, even when the list was not built, so its path can
	 * be saved here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("file_root_temp", currentFolder.getPath());
		outState.putInt("file_choose_state", chooseState);

		outState.putInt("s", selectedPosition);

	}

	/**
	 * When the window gains focus, registers this activity with BrowserController if one exists.
	 * In night mode it also waits 300 ms on this thread before calling
	 * ActivityBrowser.getScaleFactor.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && BrowserController.getInstance() != null)
			BrowserController.getInstance().setActivity(this);
		if (hasFocus && ActivityBrowser.isNightMode()) {
			try {

				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			ActivityBrowser.getScaleFactor(this);
		}
	}

}
