/*
 * Base activity that replaces the platform context menu with a PopupMenuDialog fed by a
 * MenuAdapter. registerForContextMenu makes this activity the long-click listener and records the
 * view's id. A long click on a recorded id, or openContextMenu, calls onCreateContextMenu, which
 * fills the menu for a UCEditText and shows the dialog anchored at that field or at the last touch
 * point. onContextItemSelected then acts on the remembered editText and selectedText, clears
 * editText and closes the dialog. An event is also dispatched when the orientation changes.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Vector;

import unnamed.AnchorProvider;
import unnamed.AppContext;
import unnamed.BookmarkListener;
import unnamed.ClipboardModule;
import unnamed.EventCenter;
import unnamed.EventKind;
import unnamed.LanguageManager;
import unnamed.StatKeys;
import unnamed.MenuAdapter;
import unnamed.PopupMenuDialog;
import unnamed.ScreenSize;
import unnamed.StatLogger;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

public class ActivityWithUCMenu extends Activity implements View.OnLongClickListener,
        AdapterView.OnItemLongClickListener, AnchorProvider,
        BookmarkListener {
    /**
     * Field the last menu was built for; set in onCreateContextMenu and reset to null after each
     * handled item.
     */
    private UCEditText editText;
    /**
     * Selected text of that field, taken when the menu was built, so copy and cut use the
     * selection as it was at that moment.
     */
    private String selectedText;

    protected ContextMenu contextMenu;
    
    private PopupMenuDialog contextMenuDialog = null;
    
    /**
     * Ids of views passed to registerForContextMenu; null until the first registration.
     */
    protected Vector contextMenuViewIds;

    /**
     * Updated on every touch by dispatchTouchEvent and handed out as the same object by
     * getAnchorPoint.
     */
    private Point touchPoint=new Point();

    /**
     * Last orientation seen, so onConfigurationChanged reacts only to a real change.
     */
    private int orientation;

    /**
     * Menu item selections are routed to onContextItemSelected, so both paths run the same
     * handling.
     */
    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        return onContextItemSelected(item);
    }
    
    @Override
    public void closeContextMenu ()
    {
        if(null != contextMenuDialog && true == contextMenuDialog.isShowing())
        {
            contextMenuDialog.dismiss();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {       
        // Coordinates are stored before the event is passed on, so a long click that opens the
        // menu already finds its anchor point.
        touchPoint.x=(int) event.getX();
        touchPoint.y=(int) event.getY();
        return super.dispatchTouchEvent(event);
    }
    

    /**
     * Returns the shared Point, not a copy, so callers also see later touches.
     */
    @Override
    public final Point getAnchorPoint() {
        return touchPoint;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen sizes are reloaded before the ORIENTATION_CHANGED event carrying the new
        // orientation is dispatched.
        if (orientation != newConfig.orientation) {
            ScreenSize.load();
            EventCenter.getInstance().dispatch(EventCenter.createEvent(
                    EventKind.ORIENTATION_CHANGED,
                    Integer.valueOf(newConfig.orientation)));
            orientation = newConfig.orientation;
        }
    }

    /**
     * Handles the items of the popup context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result=false;
        switch (item.getItemId()) {
            case android.R.id.selectAll:
                if (editText != null) {
                    editText.setSelection(0, editText.length());
                }
                StatLogger.recordStat("po12");
                result=true;
                break;
            case android.R.id.copy:
                if (selectedText != null) {
                    if (ClipboardModule.saveText(selectedText)) {
                        Toast.makeText(this, ThemeResourceManager.getInstance().getString(177), Toast.LENGTH_SHORT).show();
                    }
                }
                result=true;
                break;
            // Copies selectedText, then rebuilds the text without the range from selection start
            // to end. For example, "hello world" with 0..6 selected becomes "world".
            case android.R.id.cut:
                if (selectedText != null && editText != null) {
                    ClipboardModule.saveText(selectedText);
                    StringBuffer buffer = new StringBuffer();
                    int selectionStart = editText.getSelectionStart();
                    int selectionEnd = editText.getSelectionEnd();
                    buffer.append(editText.getText().subSequence(0, selectionStart));
                    buffer.append(editText.getText().subSequence(selectionEnd, editText.length()));
                    editText.setText(buffer.toString());
                }
                result=true;
                break;
            // For a single-line field, newlines become spaces, so "a\nb" is pasted as "a b".
            case android.R.id.paste:
                if (editText != null) {
                    String str = ClipboardModule.getClipboardText().toString();
                    if (editText instanceof UCEditText) {
                        if (editText.isSingleLine()) {
                            str = str.replace('\n', ' ');
                        }
                    } else {
                        str = str.replace('\n', ' ');
                    }
                    editText.pasteText(str);
                }
                result=true;
                break;
            case android.R.id.switchInputMethod:
                StatLogger.recordStat("po13");
                // The input method picker task is posted with a 100 ms delay, so it runs after
                // this method has closed the menu.
                new Handler(Looper.getMainLooper()).postDelayed(new InputMethodPickerTask(this), 100);
                result=true;
                break;
            case android.R.id.startSelectingText:
                if (null != editText) {
                }
                break;
            case android.R.id.stopSelectingText:
            // Item id 1 is the clipboard item added in onCreateContextMenu and is handled like
            // stopSelectingText: both open the clipboard panel (ClipboardModule) over editText.
            case 1:
            {
                AppContext.dispatcher.post(StatKeys.MSG_SHOW_CLIPBOARD, 0, 0, editText);
                StatLogger.recordStat("cb1");
            }
                break;
            default:
                break;
        }
        // Every handled item consumes the remembered field, so the next action needs a newly built
        // menu.
        editText = null;
        closeContextMenu();
        return result;
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        closeContextMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         orientation = getResources().getConfiguration().orientation;
         com.uc.platform.DeviceInfo.init(this);
         LanguageManager.initialize(this);
    }

    /**
     * Builds and shows the popup context menu for the given view.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The MenuAdapter and the dialog are each created once and reused. The anchor is set again
        // on every call because the view can differ.
        if(contextMenu == null)
        {
            contextMenu=new MenuAdapter(this);
        }
        
        menu.clear();
        
        if(contextMenuDialog == null)
        {
            contextMenuDialog = new PopupMenuDialog(this);
            
            contextMenuDialog.setUpListView();
            if (v instanceof UCEditText) {
                contextMenuDialog.setAnchorProvider((UCEditText) v);
            } else {
                contextMenuDialog.setAnchorProvider((AnchorProvider) this);
            }
        }
        
        if (v instanceof UCEditText) {
            contextMenuDialog.setAnchorProvider((UCEditText) v);
        } else {
            contextMenuDialog.setAnchorProvider((AnchorProvider) this);
        }
        
        // The menu passed in must be a MenuAdapter; every call in this class passes contextMenu,
        // which is one.
        MenuAdapter menuAdapter= (MenuAdapter) menu;
        contextMenuDialog.setAdapter(menuAdapter);
        menuAdapter.setDialog(contextMenuDialog);
        contextMenuDialog.setItemClickListener(this);
        menuAdapter.adjustDialogWidth();
                

        if (v instanceof UCEditText) {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            CharSequence paste = ClipboardModule.getClipboardText();

            editText = (UCEditText) v;

            int startPos = editText.getSelectionStart();
            int endPos = editText.getSelectionEnd();

            // Selection start can lie after end when text is selected backwards, e.g. start 8 and
            // end 3 give substring(3, 8).
            if (startPos > endPos) {
                selectedText = editText.getText().toString().substring(
                        endPos, startPos);
            } else {
                selectedText = editText.getText().toString().substring(
                        startPos, endPos);
            }

            // Items are added only for a UCEditText: select all when it has text; copy when a
            // selection exists and no password transformation is used; paste when the clipboard
            // holds text; then the clipboard item with id 1 and input method switching.
            if (editText.length() != 0) {
                menu.add(0, android.R.id.selectAll, 0,
                        ThemeResourceManager.getInstance().getString(103)).setVisible(true).setEnabled(true).setIcon(null);
            }

            if (editText.getSelectionStart() != editText.getSelectionEnd() &&
                    (editText.getTransformationMethod() == null ||
                            !(editText.getTransformationMethod() instanceof PasswordTransformationMethod))) {
                menu.add(0, android.R.id.copy, 0, ThemeResourceManager.getInstance().getString(99)).setVisible(true).setEnabled(true).setIcon(null);
            }

            if (paste != null && paste.length() > 0) {
                menu.add(0, android.R.id.paste, 0,
                        ThemeResourceManager.getInstance().getString(101)).setVisible(true).setEnabled(true).setIcon(null);
            }
            
            menu.add(0, 1, 0,
                      ThemeResourceManager.getInstance().getString(98)).setVisible(true).setEnabled(true).setIcon(null);

            menu.add(0, android.R.id.switchInputMethod, 0,
                     ThemeResourceManager.getInstance().getString(113)).setVisible(true).setEnabled(true).setIcon(null);
        }
            
        contextMenuDialog.show();
        ((MenuAdapter)contextMenu).notifyDataSetChanged();
        
    }

    /**
     * Shows the context menu when an item of a registered list is long clicked.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        boolean onItemLongClickResult = false;
        Integer viewId = parent.getId();
        
        // Opens the menu for the list as a whole, not for the tapped row.
        if (contextMenuViewIds.contains(viewId)) {
            if(contextMenu == null)
            {
                contextMenu=new MenuAdapter(this);
            }
            
            onCreateContextMenu(contextMenu, parent, null);
            onItemLongClickResult = true;
        }
        return onItemLongClickResult;
    }

    /**
     * Consumes the menu key; other keys are handled as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed here, so it triggers nothing further.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implementation of the method for pop the context menu
     */
    @Override
    public boolean onLongClick(View v) {
    	// On API levels 14 to 18, a WebViewZoom long click on an editable field is left to default
    	// handling. On a hit of unknown type it installs a CopyMenuController as the blank-node
    	// hit listener and consumes the click, unless select-copy is already enabled.
    	if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19
    			&& v != null && v instanceof WebViewZoom) {
    		WebViewZoom hwv = (WebViewZoom) v;
    		WebView.HitTestResult hr = hwv.getHitTestResult();
    		if (hr == null)
                    return false;
    		int hrType = hr.getType();
    		if (hrType == WebView.HitTestResult.EDIT_TEXT_TYPE) {
    			return false;
    		} else if (hrType == WebView.HitTestResult.UNKNOWN_TYPE) {
    			if (hwv.isSelectCopyEnabled())
                            return false;
    			hwv.setBlankNodeHitListener(new CopyMenuController(
    					this, hwv));
    			return true;
    		}
		}		
        Integer viewId = v.getId();
        
        if (contextMenuViewIds.contains(viewId)) {
            if(contextMenu == null)
            {
                contextMenu=new MenuAdapter(this);
            }
            
            onCreateContextMenu(contextMenu, v, null);
            return true;
        }
        return false;
    }

    @Override
    public void openContextMenu(View view) {
        if(contextMenu == null)
        {
            contextMenu=new MenuAdapter(this);
        }
        
        onCreateContextMenu(contextMenu, view, null);
    }


    /**
     * Binds the popup context menu to the view through long click listeners.
     */
    @Override
    public void registerForContextMenu(View view) {
        if (view instanceof AdapterView) {
            ((AdapterView) view).setOnItemLongClickListener(this);
        } else {
            view.setOnLongClickListener(this);
        }
        
        // The same id can be recorded more than once, and unregisterForContextMenu removes one
        // occurrence per call, as Vector.remove does.
        if (contextMenuViewIds == null) { 
            contextMenuViewIds = new Vector();
        }
        
        contextMenuViewIds.add(Integer.valueOf(view.getId()));
    }

    @Override
    public void unregisterForContextMenu(View view) {
        contextMenuViewIds.remove(Integer.valueOf(view.getId()));
    }

}
