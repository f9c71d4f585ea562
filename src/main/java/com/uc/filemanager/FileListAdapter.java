/*
 * Supplies the rows of the file manager list. setDirectory lists the folder through
 * ExtensionFileFilter, wraps each entry as a FileItem and sorts them; getCount, getItem and
 * getView then serve rows from that array. Except at the storage mount root, row 0 is an up link
 * backed by FileItem.EMPTY, and real items are shifted down by one. Marks live on the FileItem
 * objects, so every refresh replaces them with unmarked items.
 */
package com.uc.filemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.R;
import com.uc.platform.StorageInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import unnamed.FileTypeUtil;
import unnamed.NullSafeAdapter;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

public final class FileListAdapter extends NullSafeAdapter {

	private File currentDir;
	private FileItem[] items;
	private RelativeLayout.LayoutParams centeredParams = null; 
	private RelativeLayout.LayoutParams textParams = null; 
	/**
	 * Parsed in the constructor. Null means no filtering, and a first entry of "-1" makes the
	 * filter keep only folders.
	 */
	String[] extensions = null;
	private DecimalFormat sizeFormat = new DecimalFormat("0.#");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static final String[] SIZE_UNITS = { "byte", "KB", "MB", "GB" };

	public FileListAdapter() {
		this(null);
	}

	public FileListAdapter(String extension) {
		if (null != extension) {
			// A comma-separated value becomes several entries, e.g. ".mp3,.wav" gives two. Spaces
			// after commas stay part of an entry.
			if (-1 != extension.indexOf(',')) {
				extensions = extension.split(",");
			} else {
				extensions = new String[1];
				extensions[0] = extension;
			}
		}
		centeredParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centeredParams.addRule(RelativeLayout.CENTER_VERTICAL);
		centeredParams.leftMargin = 10;
		textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = 10;
	}
	
    /**
     * True only when storage paths are known and the current path equals the mount prefix exactly.
     * Only then is the up row left out.
     */
    private boolean isAtStorageRoot() {
        boolean isAtStorageRoot = false;
        if (currentDir != null && StorageInfo.getInstance().hasPaths()) {
            String rootPrefix = StorageInfo.getInstance().getMountPrefix();
            if (StringUtils.isNotEmpty(rootPrefix) && rootPrefix.equals(currentDir.getPath())) {
                isAtStorageRoot = true;
            }
        }        
        return isAtStorageRoot;
    }

	public final void refresh() {
		this.setDirectory(currentDir);
	}

	public final void setDirectory(File aDir) {
		this.currentDir = aDir;
		// A missing or non-folder path still becomes currentDir, but the old items stay and
		// nothing is notified.
		if ((currentDir.exists()) && (currentDir.isDirectory())) {
			File[] files = currentDir.listFiles(new ExtensionFileFilter(FileListAdapter.this));
			// listFiles gives null when the folder cannot be read; that and an empty folder both
			// yield an empty array, so the up row still shows.
			if ((files != null) && (files.length > 0)) {
				items = new FileItem[files.length];
				int i = 0;
				for (File file : files) {
					items[i++] = new FileItem(file);
				}
				Arrays.sort(items);
			} else {
				items = new FileItem[0];
				Arrays.sort(items);
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Returns how many items were unmarked, and notifies even when none were. Before any listing
	 * it returns 0.
	 */
	public final int clearMarks() {
		if (items == null) {
			return 0;
		}
		int count = 0;
		for (FileItem item : items) {
			if (item.marked) {
				item.marked = false;
				++count;
			}
		}
		this.notifyDataSetChanged();
		return count;
	}

	public final File getCurrentDir() {
		return currentDir;
	}

	/**
	 * Before the first listing this is 0. Otherwise it is the item count plus the up row, e.g. 5
	 * files below the root give 6 rows.
	 */
	public final int getCount() {
		int count = (items == null) ? 0 : items.length;
		if (items != null && (!isAtStorageRoot())) {
	        count++; //The first position is reserved for an “up” link.
		}
		return count;
	}

	/**
	 * Away from the root, position 0 or any out-of-range position gives FileItem.EMPTY, and
	 * position n gives items[n-1]. At the root, positions map directly and an out-of-range
	 * position gives null.
	 */
	public final Object getItem(int position) {
        FileItem item = null;
        if (items != null) {
            if (isAtStorageRoot()) {
                if (items != null && position >= 0 && position < items.length) {
                    item = items[position];
                }
            } else {
                if (position != 0) {
                    position -= 1;
                    if (items != null && position >= 0 && position < items.length) {
                        return items[position];
                    }
                }
                item = FileItem.EMPTY;
            }
        }
        return item;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		final FileItem item = (FileItem) this.getItem(position);

		int iconId= 0;
		if ((item.file != null) && (item.file.isDirectory())) {
			iconId = 10175;
		} else {
			if (item.kind != -2) {
				iconId = FileTypeUtil.getFileIconRes(item.file.getName());
			} else {
				iconId = 10172;
			}
		}

		String name = (item.kind == -2) ? ThemeResourceManager.getInstance().getString(34) : item.file.getName();
		ViewHolder holder = null;
		// Only a RelativeLayout is reused, because the holder lives in its tag; anything else is
		// inflated afresh.
		if ((convertView == null) || (!(convertView instanceof RelativeLayout))) {
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.filemanageritemview, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.FileItemIcon);
			holder.name = (TextView) convertView.findViewById(R.id.FileItemName);
			holder.info = (TextView) convertView.findViewById(R.id.FileItemInfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileListItemView itemView = (FileListItemView) convertView;
		if (item.marked) {
			itemView.setIsMark(true);
		} else {
			itemView.setIsMark(false);
		}

		holder.name.setTextColor(ThemeResourceManager.getInstance().getColor(30));
		holder.info.setTextColor(ThemeResourceManager.getInstance().getColor(31));
		holder.name.setText(name);
		Drawable icon = ThemeResourceManager.getInstance().getDrawable2(iconId);
		holder.icon.setImageDrawable(icon);
		
		if ((item.file == null) || (item.file.isDirectory())) {
			holder.info.setText(null);
		} else {
			float displaySize = item.file.length();
			int sizeUnit = 0;
			// Divides by 1024 until the value is at most 1024, each step moving one unit up. For
			// example, 3,500,000 bytes takes two steps to about 3.34 and shows as "3.3 MB".
			while (displaySize > 1024) {
				displaySize /= 1024;
				++sizeUnit;
			}
			StringBuffer buf = new StringBuffer();
			buf.append(dateFormat.format(new Date(item.file.lastModified()))).append('\t');
			buf.append(sizeFormat.format(displaySize)).append(" ").append(SIZE_UNITS[sizeUnit]);
			holder.info.setText(buf.toString());
		}

		RelativeLayout.LayoutParams tempParams= null;
		// Folders and the up row get the vertically centered params, while files get the
		// uncentered ones.
		if (((item.file != null) && (item.file.isDirectory())) || (item.kind == -2)) {
			tempParams = centeredParams;
		} else {
			tempParams = textParams;
		}

	    int anchor = holder.icon.getId();
	    tempParams.addRule(RelativeLayout.RIGHT_OF, anchor);
	    holder.name.setLayoutParams(tempParams); 

		return convertView;
	}
}
