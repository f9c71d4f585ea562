/*
 * Shows one feedback thread as a message list with a text box and a send button. onFinishInflate
 * finds and themes the children and attaches helper listeners, which read this view's
 * package-private fields. setFeedbackId must come after inflation, because it uses the list view
 * found there; it finds the thread, clears its unread count and binds an adapter. The back key
 * asks the listener to navigate with -4.
 */
package com.uc.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.UCTitleBar;
import com.uc.platform.PlatformPrefs;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Feedback;
import unnamed.FeedbackManager;
import unnamed.FeedbackItem;
import unnamed.ThemeResourceManager;

public class FeedbackDetailsView extends RelativeLayout {
	EditText editText;
	Button button;
	/**
	 * This is the thread matched by setFeedbackId. It stays null when no id matches, and
	 * isLastMessageDone then reports false.
	 */
	Feedback currentFeedback;
	/**
	 * Receives navigation requests; while it is null, the back key falls through to the default
	 * key handling.
	 */
	FeedbackActionListener listener;
	FeedbackListAdapter adapter;
	private ListView listView;
	private LinearLayout container;
	private UCTitleBar titleBar;
	private ArrayList feedbackList;

	public FeedbackDetailsView(Context context) {
		super(context);
	}

	public FeedbackDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// True when the last message is of type 2, or of type 1 in state 3
	boolean isLastMessageDone() {
		if (currentFeedback != null) {
			ArrayList messages = currentFeedback.getItems();
			// An empty thread counts as not done.
			if (!messages.isEmpty()) {
				FeedbackItem last = (FeedbackItem) messages.get(messages.size() - 1);
				if (last.getType() == 2) {
					return true;
				}
				if (last.getType() == 1 && last.getStatus() == 3) {
					return true;
				}
			}
		}
		return false;
	}

	void refreshMessages() {
		// This does nothing until setFeedbackId has created the adapter.
		if (adapter != null) {
			adapter.reloadItems();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children come from the inflated layout, so each id must exist there, or the calls
		// below throw NullPointerException.
		titleBar = (UCTitleBar) findViewById(R.id.title_bar_2);
		listView = (ListView) findViewById(R.id.list_view_2);
		com.google.android.gcm.AppUtils.setPlainListLook(listView);
		container = (LinearLayout) findViewById(R.id.container);
		editText = (EditText) findViewById(R.id.edit_text_2);
		button = (Button) findViewById(R.id.button_2);

		listView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(399));
		container.setBackgroundColor(ThemeResourceManager.getInstance().getColor(395));

		button.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10397));
		button.setTextColor(ThemeResourceManager.getInstance().getColor(388));
		editText.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10145));
		editText.setTextColor(ThemeResourceManager.getInstance().getColor(402));
		editText.setHintTextColor(ThemeResourceManager.getInstance().getColor(401));
		button.setEnabled(false);

		titleBar.setText(ThemeResourceManager.getInstance().getString(364));
		button.setText(ThemeResourceManager.getInstance().getString(345));
		editText.setHint(ThemeResourceManager.getInstance().getString(346));
		editText.addTextChangedListener(new DetailsTextWatcher(this));
		listView.setOnTouchListener(new DetailsTouchListener(this));
		titleBar.setText(ThemeResourceManager.getInstance().getString(364));
		titleBar.setOnClickListener(new DetailsBackClickListener(this));
		button.setOnClickListener(new DetailsSubmitClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean done = true;
		switch (keyCode) {
			// With a listener set, back is consumed and sends -4. Without one, the case falls
			// through to default, and the superclass handles the key.
			case KeyEvent.KEYCODE_BACK:
				if (listener != null) {
					listener.onNavigate(-4);
					break;
				}
			default:
				done = super.onKeyDown(keyCode, event);
		}
		return done;
	}

	public void setFeedbackId(int id) {
		// The full feedback list is fetched again from FeedbackManager on each call.
		feedbackList = FeedbackManager.getInstance().getFeedbacks();
		Iterator it = feedbackList.iterator();
		while (it.hasNext()) {
			Feedback feedback = (Feedback) it.next();
			if (id == feedback.getId()) {
				currentFeedback = feedback;
				// The thread's unread count is taken off the stored total before it is zeroed. For
				// example, 3 unread here and 5 in total leaves 2, and a second call subtracts 0.
				PlatformPrefs.addFeedbackUnreadCount(-currentFeedback.getUnreadCount());
				currentFeedback.setUnreadCount(0);
				// Only the first thread with a matching id is used.
				break;
			}
		}
		// The adapter is built even when no id matched, in that case with a null feedback.
		adapter = new FeedbackListAdapter(getContext(), currentFeedback);
		listView.setAdapter(adapter);
		// Passes the item count, one past the last index, as the selection, aiming the list at its
		// end.
		listView.setSelection(adapter.getCount());
	}

	public void setOnFeedbackClickListener(FeedbackActionListener listener) {
		this.listener = listener;
	}
}
