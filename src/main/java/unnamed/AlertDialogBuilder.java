/*
 * Setters only record the dialog's parts: setTitle and setIcon fill the title, setMessage,
 * setContentView and the item-list setters each replace the single content view, and the button
 * setters append up to five buttons to a bar created on demand. onCreate places the title with a
 * divider, then the content, then the bar into the panel, so a part first supplied after that is
 * never added. Button taps go through DialogButtonListener, which calls the caller's listener and
 * then dismisses; list rows are drawn by ItemAdapter and their taps reported by ItemClickListener
 * without dismissing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.browser.DialogButtonListener;
import com.uc.browser.R;
import com.uc.browser.UCAlertDialog;
import com.uc.browser.UCButton;

/**
 * A UCAlertDialog that collects its title, icon, message or content view, item list and buttons,
 * and lays them into the panel when it is first created or shown.
 */
public final class AlertDialogBuilder extends UCAlertDialog {
	/**
	 * Buttons past the fifth are built and wired but never stored, so they never appear.
	 */
	private static int maxButtons = 5;
	private int buttonCount = 0;
	private Button[] buttons = null;
	private Context context;
	private Drawable icon;
	private boolean listMode = false;
	private Drawable itemBackground;
	/**
	 * Sizes in scaled pixels, as setTextSize(float) reads them.
	 */
	private int titleTextSize = 21;
	private int contentTextSize = 18;
	/**
	 * Nothing in this class changes it, so each button tap dismisses the dialog after its
	 * listener.
	 */
	private boolean autoDismiss = true;

	public AlertDialogBuilder(Context context) {
		super(context);
		this.context = context;
		this.buttons = new Button[maxButtons];
	}

	private AlertDialogBuilder addButton(String text, int which, DialogInterface.OnClickListener listener) {
		// Orientation 0 is horizontal and gravity 17 is CENTER.
		if (this.bottomBar == null) {
			this.bottomBar = new LinearLayout(this.context);
			this.bottomBar.setOrientation(0);
			this.bottomBar.setGravity(17);
		}

		UCButton button = new UCButton(this.context);
		button.setPadding(0, 0, 0, 0);
		button.setText(text);
		// which is -1 or -2 for BUTTON_POSITIVE and BUTTON_NEGATIVE, and the listener receives it
		// unchanged.
		button.setOnClickListener(new DialogButtonListener(this, listener, which));
		int count = this.buttonCount;
		if (count < maxButtons) {
			this.buttonCount = count + 1;
			// Buttons appear left to right in call order, not grouped by role.
			this.buttons[count] = button;
		}

		return this;
	}

	/**
	 * The view goes in the content area between the title and the buttons.
	 */
	@Override
	public final void setContentView(View view) {
		// Only stored, so the panel built by UCAlertDialog stays the window content; a later call
		// replaces an earlier one, and only a value set before onCreate is laid out.
		this.contentView = view;
	}

	@Override
	public final void setTitle(CharSequence title) {
		// Created once; later calls change only its text and color.
		if (this.titleView == null) {
			this.titleView = new TextView(this.context);
		}

		this.titleView.setText(title);
		ThemeResourceManager.getInstance();
		this.titleView.setTextColor(ThemeResourceManager.getColor(175));
	}

	/**
	 * The icon stands left of the title.
	 */
	public final void setIcon(Drawable icon) {
		// Read only in onCreate and only when a title exists, so it must be set before the first
		// show along with a title.
		this.icon = icon;
	}

	public final AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		return this.addButton(text, -1, listener);
	}

	public final AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return this.setPositiveButton(ThemeResourceManager.getInstance().getString(textId), listener);
	}

	public final AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		return this.addButton(text, -2, listener);
	}

	public final AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return this.setNegativeButton(ThemeResourceManager.getInstance().getString(textId), listener);
	}

	public final AlertDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		// -3 is BUTTON_NEUTRAL.
		return this.addButton(text, -3, listener);
	}

	/**
	 * Item rows are plain, without choice marks.
	 */
	public final void setListMode() {
		// Read when an item list is set, so it must come before setSingleChoiceItems or
		// setIconItems.
		this.listMode = true;
	}

	/**
	 * A custom view that draws its own frame: the panel loses its padding and the window its background.
	 */
	public final void applyStyle() {
		this.panelLayout.setPadding(0, 0, 0, 0);
		Window window = this.getWindow();
		if (window != null) {
			// Color 0 is fully transparent.
			window.setBackgroundDrawable(new ColorDrawable(0));
		}
	}

	/**
	 * One item can be checked; a tap hands the listener the row's index.
	 */
	public final void setSingleChoiceItems(String[] items, int checked, DialogInterface.OnClickListener listener) {
		this.setSingleChoiceItems(items, null, checked, listener);
	}

	/**
	 * As above, each row's text drawn at its own size in pixels.
	 */
	public final void setSingleChoiceItems(String[] items, int[] textSizes, int checked, DialogInterface.OnClickListener listener) {
		// In list mode the rows have no radio marks and no choice mode is set, so checked is
		// ignored.
		ListView list = this.setItemList(new ItemAdapter(this.context, this.listMode ? android.R.layout.simple_list_item_1
				: android.R.layout.simple_list_item_single_choice, items, textSizes, null), listener, null);
		if (!this.listMode) {
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			list.setItemChecked(checked, true);
		}
	}

	/**
	 * Each tap flips a row's mark in checked and tells the listener.
	 */
	public final void setMultiChoiceItems(String[] items, final boolean[] checked, final DialogInterface.OnMultiChoiceClickListener listener) {
		ListView list = this.setItemList(new ItemAdapter(this.context, android.R.layout.simple_list_item_multiple_choice,
				items, null, null), null, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if (checked != null && which < checked.length) {
							checked[which] = isChecked;
						}
						if (listener != null) {
							listener.onClick(dialog, which, isChecked);
						}
					}
				});
		// In multiple-choice mode the ListView flips a row's mark before its item-click listener
		// runs, so ItemClickListener reads the new state.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The starting marks come from checked; a null array leaves every row unmarked.
		for (int index = 0; checked != null && index < checked.length; ++index) {
			list.setItemChecked(index, checked[index]);
		}
	}

	/**
	 * Each item row is drawn on its own copy of the background.
	 */
	public final void setItemBackground(Drawable background) {
		this.itemBackground = background;
	}

	/**
	 * Rows with an icon left of each label.
	 */
	public final void setIconItems(Drawable[] icons, String[] items, DialogInterface.OnClickListener listener) {
		// Without list mode the rows use the single-choice layout, but no choice mode is set here.
		this.setItemList(new ItemAdapter(this.context, this.listMode ? android.R.layout.simple_list_item_1
				: android.R.layout.simple_list_item_single_choice, items, null, icons), listener, null);
	}

	private ListView setItemList(ItemAdapter adapter, DialogInterface.OnClickListener listener,
			DialogInterface.OnMultiChoiceClickListener multiListener) {
		ListView list = new ListView(this.context);
		list.setAdapter(adapter);
		// Row taps don't dismiss the dialog.
		list.setOnItemClickListener(new ItemClickListener(this, listener, multiListener));
		// Goes through the overridden setContentView, so it replaces any message or earlier list.
		this.setContentView(list);
		return list;
	}

	/**
	 * The message text scrolls in the content area.
	 */
	public final AlertDialogBuilder setMessage(String text) {
		ScrollView scrollView = new ScrollView(this.context);
		TextView textView = new TextView(this.context);
		ThemeResourceManager.getInstance();
		textView.setTextColor( ThemeResourceManager.getColor(175));
		textView.setTextSize( (float) this.contentTextSize);
		textView.setText(text);
		scrollView.addView(textView);
		// 33554432 is SCROLLBARS_OUTSIDE_OVERLAY.
		scrollView.setScrollBarStyle(33554432);
		this.setContentView(scrollView);
		return this;
	}

	/**
	 * Lays title, divider, content and buttons into the panel; Dialog runs it once, from create() or show().
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int count = this.buttonCount;
		int buttonHeight = (int)this.getContext().getResources().getDimension(R.dimen.alert_dialog_builder_button_height);
		int buttonWidth = (int)this.getContext().getResources().getDimension(R.dimen.alert_dialog_builder_button_width);
		int margin = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.alert_dialog_builder_margin);
		// Gap on each button side: the full margin for up to two buttons, a third for three, none
		// for four or five; a 12 px margin with three buttons gives 4 px.
		switch (count) {
			case 0:
			case 1:
			case 2:
				break;
			case 3:
				margin /= 3;
				break;
			default:
				margin = 0;
		}

		for(int index = 0; index < count; ++index) {
			Button button = this.buttons[index];
			if (button != null) {
				// Equal weights of 1 share any spare width in the bar among the buttons.
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 1.0F);
				buttonParams.rightMargin = margin;
				buttonParams.leftMargin = margin;
				// Outer edges get no margin; a single button loses only its left margin, because
				// index 0 takes the first branch even though it is also the last index.
				if (index == 0) {
					buttonParams.leftMargin = 0;
				} else if (index == count - 1) {
					buttonParams.rightMargin = 0;
				}

				this.bottomBar.addView(button, buttonParams);
			}
		}

		int barTopMargin = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.alert_dialog_builder_bar_top_margin);
		if (this.titleView != null) {
			this.titleView.setTextSize( (float) this.titleTextSize);
			// The icon sits left of the title with 3 px between them; a null icon leaves the title
			// plain.
			this.titleView.setCompoundDrawablePadding(3);
			this.titleView.setCompoundDrawablesWithIntrinsicBounds(this.icon, (Drawable) null,
			      ( Drawable) null, (Drawable) null);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
			this.panelLayout.addView(this.titleView, titleParams);
			// A 2 px full-width line in the title color, 5 px below the title, separates it from
			// the content.
			View divider = new View(this.context);
			ThemeResourceManager.getInstance();
			divider.setBackgroundColor(ThemeResourceManager.getColor(175));
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 2);
			dividerParams.setMargins(0, 5, 0, 0);
			this.panelLayout.addView(divider, dividerParams);
		}

		if (this.contentView != null) {
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
			this.panelLayout.addView(this.contentView, contentParams);
		}

		if (this.bottomBar != null) {
			LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-2, -2);
			barParams.setMargins(0, barTopMargin, 0, 0);
			barParams.gravity = 17;
			this.panelLayout.addView(this.bottomBar, barParams);
			// Focus starts on the button bar.
			this.bottomBar.requestFocus();
		}
	}

	public final boolean isAutoDismiss() {
		return this.autoDismiss;
	}

	/**
	 * Rows of the item list: optional per-row text sizes (px), icons and background.
	 */
	private final class ItemAdapter extends ArrayAdapter<String> {
		private final int[] textSizes;
		private final Drawable[] icons;

		ItemAdapter(Context context, int layout, String[] items, int[] textSizes, Drawable[] icons) {
			super(context, layout, items);
			this.textSizes = textSizes;
			this.icons = icons;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The simple list layouts used here are single TextViews, so the row ArrayAdapter
			// returns can be cast and styled directly.
			TextView row = (TextView) super.getView(position, convertView, parent);
			// Sizes are in pixels; rows beyond the array keep the layout's size.
			if (this.textSizes != null && position < this.textSizes.length) {
				row.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSizes[position]);
			}

			if (this.icons != null && position < this.icons.length) {
				row.setCompoundDrawablesWithIntrinsicBounds(this.icons[position], null, null, null);
				row.setCompoundDrawablePadding(6);
			}

			if (AlertDialogBuilder.this.itemBackground != null) {
				row.setBackgroundDrawable(AlertDialogBuilder.this.itemBackground.getConstantState().newDrawable());
			}

			return row;
		}
	}

	/**
	 * Hands a tapped row to the dialog's listener; a multi-choice row with its new mark.
	 */
	private static final class ItemClickListener implements AdapterView.OnItemClickListener {
		private final AlertDialogBuilder dialog;
		private final DialogInterface.OnClickListener listener;
		private final DialogInterface.OnMultiChoiceClickListener multiListener;

		ItemClickListener(AlertDialogBuilder dialog, DialogInterface.OnClickListener listener,
				DialogInterface.OnMultiChoiceClickListener multiListener) {
			this.dialog = dialog;
			this.listener = listener;
			this.multiListener = multiListener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The single listener wins when both are set; only setMultiChoiceItems passes a multi
			// listener, and it passes no single one.
			if (this.listener != null) {
				this.listener.onClick(this.dialog, position);
			} else if (this.multiListener != null) {
				// Example: tapping unchecked row 2 reports which = 2 and isChecked = true.
				this.multiListener.onClick(this.dialog, position, ((ListView) parent).isItemChecked(position));
			}
		}
	}
}
