/*
 * Bottom-aligned dialog listing the clipboard history, with a header that closes it, a clear
 * button and an empty-state view. setItems must run before the first show: show creates the views
 * in onCreate, and onCreate attaches the adapter only if one exists. Closing goes through hide,
 * which plays the hide animation and lets HideAnimationListener dismiss the dialog. items and
 * adapter are package-visible so the click listeners change the same list the rows display.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uc.browser.R;

import com.uc.browser.UCEditText;

import java.util.ArrayList;

public final class ClipboardPopup extends Dialog
    implements ThemeAware
{

    private ClipboardPopup(Context context)
    {
        super(context, R.style.BrowserMenuDialog);
        mode = 1;
        clearListener = new ClearClickListener(this);
        itemListener = new ItemClickListener(this);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.browser_menu_dialog_show_animation);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.browser_menu_dialog_hide_animation);
    }

    /**
     * editText stays null unless the view is the browser's edit text class, and in that case
     * ItemClickListener ignores taps. i is the mode, and 2 selects the second list height in
     * onCreate.
     */
    public ClipboardPopup(Context context, View view, int i)
    {
        this(context);
        if(view instanceof UCEditText)
            editText = (UCEditText)view;
        mode = i;
    }

    /**
     * Colours come from the static getColor and drawables from the instance getDrawable2. This
     * runs at the end of onCreate and again on each theme change, so it needs the views that
     * onCreate assigns.
     */
    private void applyTheme()
    {
        ThemeResourceManager thememanager = ThemeResourceManager.getInstance();
        headerLayout.setBackgroundColor(ThemeResourceManager.getColor(336));
        headerText.setCompoundDrawablesWithIntrinsicBounds(thememanager.getDrawable2(10059), null, null, null);
        headerText.setBackgroundDrawable(thememanager.getDrawable2(10418));
        headerText.setTextColor(ThemeResourceManager.getColor(20));
        clearButton.setBackgroundDrawable(thememanager.getDrawable2(10385));
        listView.setBackgroundColor(ThemeResourceManager.getColor(337));
        listView.setDivider(new ColorDrawable(ThemeResourceManager.getColor(339)));
        listView.setDividerHeight(thememanager.getDimensionPixelSize2(R.dimen.clipboard_popup_dimen_4));
        emptyLayout.setBackgroundColor(ThemeResourceManager.getColor(337));
        emptyIcon.setImageDrawable(thememanager.getDrawable2(10058));
        emptyText.setTextColor(ThemeResourceManager.getColor(341));
    }

    @Override
    public final void onThemeChanged()
    {
        applyTheme();
    }

    /**
     * Replaces both items and the adapter with new objects. Nothing here calls setAdapter, so an
     * adapter created after onCreate has run is not shown.
     */
    public final void setItems(String as[])
    {
        items = new ArrayList();
        for(int i = 0; i < as.length; i++)
            items.add(new ClipItem(as[i]));

        adapter = new ClipListAdapter(getContext(), items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the list (0 is VISIBLE) when items has entries, and otherwise the empty layout, hiding
     * the other with 8 (GONE). listView and emptyLayout are assigned in onCreate, so this needs
     * the dialog to have been shown.
     */
    public final void updateEmptyState()
    {
        if(items != null && items.size() > 0)
        {
            listView.setVisibility(0);
            emptyLayout.setVisibility(8);
            return;
        } else
        {
            listView.setVisibility(8);
            emptyLayout.setVisibility(0);
            return;
        }
    }

    @Override
    public final void hide()
    {
        // A new listener is set on every call, and dismissal waits for the animation to end, so
        // the dialog stays up while the animation runs.
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        contentLayout.startAnimation(hideAnimation);
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        ThemeResourceManager thememanager = ThemeResourceManager.getInstance();
        rootLayout = (RelativeLayout)LayoutInflater.from(super.getContext()).inflate(R.layout.clipboard_popup_root_layout, null);
        contentLayout = (LinearLayout)rootLayout.findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout)contentLayout.findViewById(R.id.empty_layout);
        listView = (ListView)contentLayout.findViewById(R.id.list_view);
        listView.setOnItemClickListener(itemListener);
        // The same LayoutParams object goes to both the list and the empty layout, so both take
        // the mode's height and the popup keeps its size when they switch.
        android.view.ViewGroup.LayoutParams layoutparams = listView.getLayoutParams();
        if(2 == mode)
            layoutparams.height = thememanager.getDimensionPixelSize2(R.dimen.clipboard_popup_height_2);
        else
            layoutparams.height = thememanager.getDimensionPixelSize2(R.dimen.clipboard_popup_height);
        listView.setLayoutParams(layoutparams);
        emptyLayout.setLayoutParams(layoutparams);
        com.google.android.gcm.AppUtils.hideSoftKeyboard(getContext(), listView);
        if(adapter != null)
            listView.setAdapter(adapter);
        headerLayout = (RelativeLayout)rootLayout.findViewById(R.id.header_layout);
        headerText = (TextView)headerLayout.findViewById(R.id.header_text_2);
        headerText.setText(thememanager.getString(98));
        headerText.setPadding(0, 0, thememanager.getDimensionPixelSize2(R.dimen.clipboard_popup_dimen), 0);
        // Size unit 0 is pixels, matching the pixel dimension; gravity 19 is left plus vertically
        // centred.
        headerText.setTextSize(0, thememanager.getDimensionPixelSize2(R.dimen.clipboard_popup_dimen_2));
        headerText.setGravity(19);
        headerText.setOnClickListener(new PopupHideListener(this));
        clearButton = (Button)headerLayout.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(clearListener);
        emptyIcon = (ImageView)emptyLayout.findViewById(R.id.empty_icon_2);
        emptyText = (TextView)emptyLayout.findViewById(R.id.empty_text_2);
        emptyText.setText(thememanager.getString(73));
        emptyText.setTextSize(0, thememanager.getDimensionPixelSize2(R.dimen.clipboard_popup_dimen_3));
        updateEmptyState();
        applyTheme();
        setContentView(rootLayout);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // Action 1 is ACTION_UP, so any touch the dialog's views leave unhandled closes the popup;
        // returning true consumes every event.
        if(motionevent.getAction() == 1)
            hide();
        return true;
    }

    @Override
    public final void show()
    {
        // Sizes the window to the full display width with wrapped height (-2) at the bottom (80).
        // super.show must come before the animation because on the first show it runs onCreate,
        // which is where contentLayout is assigned.
        int i = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setLayout(i, -2);
        getWindow().setGravity(80);
        super.show();
        contentLayout.startAnimation(showAnimation);
        contentLayout.setVisibility(0);
    }

    private int mode;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Package-visible so HideAnimationListener can make it invisible before dismissing.
     */
    LinearLayout contentLayout;
    private RelativeLayout headerLayout;
    private TextView headerText;
    private Button clearButton;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    protected UCEditText editText;
    private RelativeLayout rootLayout;
    private android.view.View.OnClickListener clearListener;
    private android.widget.AdapterView.OnItemClickListener itemListener;
    ArrayList items;
    ClipListAdapter adapter;
}
