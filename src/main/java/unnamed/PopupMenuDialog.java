/*
 * Shows menu items in a ListView wrapped in a RelativeLayout, placed near a point from an
 * AnchorProvider and pulled back inside the screen. The list is built once in the constructor; a
 * MenuAdapter supplied through setAdapter fills it, raises itemWidth while rendering and sizes the
 * list from it. A click passes the chosen visible item to the BookmarkListener and closes the
 * dialog, as do any touch on the dialog, loss of window focus and one specific key code. The
 * context passed in must be an Activity for show to display anything.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.uc.browser.R;

public final class PopupMenuDialog extends Dialog implements AdapterView.OnItemClickListener {
    private MenuAdapter adapter;

    /**
     * Widest row width in pixels, shared with MenuAdapter, which raises it per rendered title and
     * reads it for the list width; it starts at the item width dimension.
     */
    protected int itemWidth;

    public ListView listView;

    private BookmarkListener itemClickListener;

    private Context activityContext;

    private int screenHeight;

    private int screenWidth;

    private int padding;

    private AnchorProvider anchorProvider;

    public PopupMenuDialog(Context context) {
        super(context, R.style.PopupMenuDialog);
        itemWidth = 0;
        setUpListView();
        
        activityContext = context;
    }

    /**
     * Rounds to the nearest pixel, e.g. 6 dp at density 2.0 gives 12 + 0.5 = 12.5, truncated to
     * 12.
     */
    private int dpToPx(float dp) {
        Resources resources = getContext().getResources();
        float density = resources.getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public final void setUpListView() {
        // Guarded by the null check, so the layout is built only once even if this is called
        // again.
        if (listView == null) {
            Resources resources = getContext().getResources();
            RelativeLayout relativelayout = new RelativeLayout(getContext());
            relativelayout
                    .setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -1));
            relativelayout.setPadding(2, 10, 2, 10);
            itemWidth = (int) resources
                    .getDimension(R.dimen.popup_menu_dialog_item_width);
            resources.getDimension(R.dimen.popup_menu_dialog_dimen);
            
            padding = (int) resources
                    .getDimension(R.dimen.popup_menu_dialog_padding);
            listView = new ListView(getContext());
            listView.setChoiceMode(0);
            listView.setVerticalFadingEdgeEnabled(false);

            Drawable drawable = ThemeResourceManager.getInstance().getDrawable2(0x28ab);
            listView.setSelector(drawable);
            listView.setDividerHeight(0);
            drawable = ThemeResourceManager.getInstance().getDrawable2(0x2771);
            listView.setBackgroundDrawable(drawable);
            listView.setPadding(padding, padding, padding, padding);
            listView.setFooterDividersEnabled(false);
            listView.setHeaderDividersEnabled(false);
            int i = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int j = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            listView.measure( 
                    android.view.View.MeasureSpec.makeMeasureSpec(i,
                            0x80000000), android.view.View.MeasureSpec.makeMeasureSpec(j,
                                    0x80000000));
            listView.setOnItemClickListener(this);
            relativelayout.addView(listView);
            setContentView(relativelayout);
        }
    }

    public final void setAdapter(MenuAdapter menuadapter) {
        adapter = menuadapter;
        if (listView != null)
            listView.setAdapter(menuadapter);
    }

    public final void setAnchorProvider(AnchorProvider anchorprovider) {
        anchorProvider = anchorprovider;
    }

    public final void setItemClickListener(BookmarkListener bookmarklistener) {
        itemClickListener = bookmarklistener;
    }

    /**
     * One key code closes the dialog and reports the event as handled; all others go to default
     * dispatch.
     */
    public final boolean dispatchKeyEvent(KeyEvent keyevent) {
        boolean flag = true;
        if (keyevent.getKeyCode() == 84)
            dismiss();
        else
            flag = super.dispatchKeyEvent(keyevent);
        return flag;
    }

    /**
     * Position i indexes the adapter's visible items; the dialog closes whether or not a listener
     * is set.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (itemClickListener != null && adapter != null)
            itemClickListener.onMenuItemSelected(adapter.getItem(i));
        dismiss();
    }

    /**
     * Any touch delivered to the dialog window closes it before default handling runs.
     */
    public final boolean onTouchEvent(MotionEvent motionevent) {
        dismiss();
        return super.onTouchEvent(motionevent);
    }

    public final void onWindowFocusChanged(boolean flag) {
        super.onWindowFocusChanged(flag);
        if (!flag)
            dismiss();
    }

    public final void show() {
        try {
            // The cast throws for a non-Activity context; the catch below then swallows it and the
            // dialog stays hidden.
            Activity activity = (Activity) activityContext;
            android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            Point point = null;
            if (anchorProvider != null)
                point = anchorProvider.getAnchorPoint();
            // Without an anchor or point the origin is used, so the offsets below make both
            // coordinates negative.
            if (point == null)
                point = new Point();
            // Offsets shift the window left by 6 dp and up by 13 dp from the anchor, e.g. anchor
            // (300, 500) at density 2.0 gives (288, 474).
            layoutparams.x = point.x - dpToPx(6F);
            layoutparams.y = point.y - dpToPx(13F);
            Display display = activity.getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            int displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            listView.measure(0, android.view.View.MeasureSpec.makeMeasureSpec(displayHeight,
                    android.view.View.MeasureSpec.AT_MOST));
            int listWidth = listView.getMeasuredWidth();
            int listHeight = listView.getMeasuredHeight();
            // Right-edge clamp with a 20 dp margin: with screenWidth 480, listWidth 250 and x 288,
            // 538 exceeds 480 so x becomes 480 − 250 − 40 = 190.
            if (layoutparams.x + listWidth > screenWidth)
                layoutparams.x = screenWidth - listWidth - dpToPx(20F);
                
            // For example with screenHeight 800, barOffset 100, listHeight 300 and y 474, 774
            // exceeds 700 so y becomes 800 − 300 − 100 − 20 = 380 at density 2.0.
            int barOffset = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset);
            // Keeps barOffset pixels free at the bottom, plus a 10 dp margin.
            if (layoutparams.y + listHeight > screenHeight - barOffset)
                layoutparams.y = screenHeight - listHeight - barOffset - dpToPx(10F);
                
            layoutparams.flags = 0x40100;
            layoutparams.gravity = 51;
            // Attributes are applied before super.show so the window opens at the computed
            // position.
            getWindow().setAttributes(layoutparams);
            super.show();
        } catch (Exception exception) {
        }
    }
}
