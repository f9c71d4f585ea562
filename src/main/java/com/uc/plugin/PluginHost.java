/*
 * Owns the layout that stands in for one Flash plugin on a page, and switches it between pages
 * kept in state: 0 intro, 1 download progress, 2 done, 3 plugin view, 4 a progress-style page
 * whose button opens a confirm dialog. Progress from FlashLoader arrives through setProgress and
 * is applied by ProgressRunnable on the handler. When the loader reports the plugin loaded, a
 * PluginInstance is created, queued events are replayed, and RefreshRunnable puts the plugin's
 * view in the layout. Night mode comes from PluginRegistry and rebuilds the current page when it
 * changes.
 */
package com.uc.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uc.browser.R;

import java.lang.reflect.Method;
import java.util.Vector;

import unnamed.AlertDialogBuilder;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class PluginHost implements ThemeAware, PluginListener {
	PluginLayout layout; //the main layout
	Context parentContext = null; //preferred window to show dialogs
	Context context; //context for the layout, resources and the plugin
	Drawable background = null;
	private Handler handler;
	int state = 0; //current state
	boolean nightMode = false; //current night mode state
	//for plugin loading
	PluginInstance plugin = null; //the plugin instance
	/**
	 * Registers with the theme manager and PluginRegistry; the registry's return value sets the
	 * initial night mode before the intro page is built. The two vectors are kept for
	 * RefreshRunnable to pass to the plugin's init method.
	 */
	public PluginHost(Vector _initArgsA, Vector _initArgsB, Context _context, Handler h, Context _parentContext) {
		ThemeResourceManager.getInstance().addObserver(this);//start observing theme
		handler = h;
		initArgsA = _initArgsA;
		initArgsB = _initArgsB;
		context = _context;
		parentContext = _parentContext;
		layout = new PluginLayout(context);
		nightMode = PluginRegistry.register(this);
		showIntroPage();
    }
	//rebuilds the page of the current state
    private void refreshPage() {
    	layout.setBackgroundDrawable(background);
    	// Each case rebuilds its page for the current nightMode; in state 3 the plugin owns the
    	// view, so only a NIGHTMODE event is sent.
    	switch (state) {
    	case 0:
    		showIntroPage();
    		break;
    	case 1:
    		showProgressPage();
    		break;
    	case 2:
    		showDonePage();
    		break;
    	case 3:
    		postEvent("NIGHTMODE", nightMode);
    		break;
    	// Rebuilds the progress-style page, but its button opens ShowConfirmDialogListener instead
    	// of the loader's update dialog.
    	case 4:
    		state = 4;
    		layout.removeAllViews();
	    	layout.setBackgroundDrawable(background);
	    	PluginLayout.inflate(context, (!nightMode)?R.layout.plugin_host_3:R.layout.plugin_host_4, layout);
	    	TextView text = (TextView)layout.findViewById(R.id.plugin_progress_text);
	    	text.setText(ThemeResourceManager.getInstance().getString(559));
	    	Button button = (Button)layout.findViewById(R.id.plugin_button);
	    	button.setText(ThemeResourceManager.getInstance().getString(556));
	    	button.setOnClickListener(new ShowConfirmDialogListener(this));
    		break;
    	}
    }
    
    /**
     * The intro button opens the confirm dialog through StartClickListener.
     */
    private void showIntroPage() {
    	state = 0;
		layout.removeAllViews();
    	layout.setBackgroundDrawable(background);
    	PluginLayout.inflate(context, (!nightMode)?R.layout.plugin_host_5:R.layout.plugin_host_6, layout);
		TextView text = (TextView)layout.findViewById(R.id.plugin_progress_text);
		text.setText(ThemeResourceManager.getInstance().getString(560));
		Button button = (Button)layout.findViewById(R.id.plugin_button);
		button.setText(ThemeResourceManager.getInstance().getString(555));
		button.setOnClickListener(new StartClickListener(this));
    }
    
    /**
     * Shown when ProgressRunnable gets a negative progress, that is, after a failed download or
     * load.
     */
    final void showDonePage() {
    	state = 2;
		layout.removeAllViews();
		layout.setBackgroundDrawable(background);
    	PluginLayout.inflate(context, (!nightMode) ? R.layout.plugin_host : R.layout.plugin_host_2, layout);
		TextView text = (TextView)layout.findViewById(R.id.plugin_progress_text);
		text.setText(ThemeResourceManager.getInstance().getString(558));
		Button button = (Button)layout.findViewById(R.id.plugin_button);
		button.setText(ThemeResourceManager.getInstance().getString(561));
		button.setOnClickListener(new ReloadClickListener(this));
    }
    
    /**
     * The button here lets the user pause the running download through
     * FlashLoader.showUpdateDialog.
     */
    final void showProgressPage() {
    	state = 1;
    	layout.removeAllViews();
    	layout.setBackgroundDrawable(background);
    	PluginLayout.inflate(context, (!nightMode)?R.layout.plugin_host_3:R.layout.plugin_host_4, layout);
    	TextView text = (TextView)layout.findViewById(R.id.plugin_progress_text);
    	text.setText(ThemeResourceManager.getInstance().getString(559));
    	Button button = (Button)layout.findViewById(R.id.plugin_button);
    	button.setText(ThemeResourceManager.getInstance().getString(556));
    	button.setOnClickListener(new ShowFlashClickListener());
    }
    //load background picture
	@Override
	public final void onThemeChanged() {
		// Only stores the drawable; the next page rebuild applies it.
		background = ThemeResourceManager.getInstance().getDrawable2(10369);
	}
    //show progress
	@Override
    public final void setProgress(int p) {
    	ProgressRunnable r = new ProgressRunnable(this);
    	r.progress = p;
    	handler.post(r);
    }
	/**
	 * Uses parentContext when set, otherwise the layout's context. Positive sends the flash
	 * command through ConfirmClickListener; negative only dismisses.
	 */
	final void showConfirmDialog(View v) {
		AlertDialogBuilder ad = null;
		if (parentContext == null) {
			ad = new AlertDialogBuilder(context);
		} else {
			ad = new AlertDialogBuilder(parentContext);
		}		
		ad.setTitle(ThemeResourceManager.getInstance().getString(562));
		ad.setCancelable(false);
		ad.setMessage(ThemeResourceManager.getInstance().getString(557));
		ad.setPositiveButton(742,
				new ConfirmClickListener().withView(v));
		ad.setNegativeButton(556, new CancelClickListener());
		ad.show();
	}
	
	//--------------------------------------------
	//methods for the plugin part
	//notify when the plugin is ready
	@Override
	public final void onPluginLoaded(Class pluginClass, Method initMethod, Method getViewMethod, Method eventMethod) {
		// Replays queued events in the order they were posted, then nulls the queues; plugin is
		// non-null from here on, so EventRunnable sends directly.
		plugin = new PluginInstance(this, pluginClass, initMethod, getViewMethod, eventMethod);
		if (pendingNames != null && pendingValues != null && pendingExtras != null) {
			int len = pendingNames.size();
			for (int i = 0; i < len; ++i) {
				String name = (String)pendingNames.get(i);
				Object value = pendingValues.get(i);
				Object extra = pendingExtras.get(i);
				plugin.sendEvent(name, value, extra);
			}
			pendingNames.clear();
			pendingValues.clear();
			pendingExtras.clear();
			pendingNames = null;
			pendingValues = null;
			pendingExtras = null;
		}
		// Building the plugin view is posted to the handler rather than done here.
		RefreshRunnable r = new RefreshRunnable(this);
		handler.post(r);
	}
	//events queued until the plugin is loaded
	Vector pendingNames = null, pendingValues = null, pendingExtras = null;
	//if you want to send events to the plugin, call this
	//this is thread safe
	public final void postEvent(String name, Object value) {
		// EventRunnable decides at run time whether to deliver the event or queue it, so callers
		// need not check whether the plugin is loaded.
		EventRunnable r = new EventRunnable(this);
		r.event = name;
		r.data = value;
		handler.post(r);
	}
	public final PluginLayout getLayout() {
		return layout;
	}
	//--------------------------------------------
	//methods to handle night mode
	public final void enableNightMode() {
		// Called by PluginRegistry.resumeAll for every registered host.
		nightMode = true;
		refreshPage();
	}
	Vector initArgsA, initArgsB;
	public final void disableNightMode() {
		// Called by PluginRegistry.pauseAll.
		nightMode = false;
		refreshPage();
	}
}
