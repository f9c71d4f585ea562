/*
 * Builds the white, single-row strip shown in the clipboard popup: from right to left, a settings
 * icon, a 1 px divider, a search icon and the copied text. Siblings are positioned by a chain of
 * RelativeLayout LEFT_OF rules on the ids 1001 to 1004. onClick maps the ids to action codes and
 * sends each code with the text to the ActionListener.
 */
package com.uc.browser.bgprocess.smartclipboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.core.homepage.card.view.items.TextView;

import unnamed.DeviceUtil;

public class TextSearchView extends RelativeLayout implements View.OnClickListener {
    private Context context = null;
    private ActionListener listener = null;
    private String text = null;
    
    public TextSearchView(Context context, String text, ActionListener listener) {
        super(context);
        this.context = context;
        this.text = text;
        this.listener = listener;
        // The root's id 1000 lets onClick tell a tap on the strip itself from a tap on an icon.
        setId(1000);
        setOnClickListener(this);
        // -1 is 0xFFFFFFFF, opaque white.
        setBackgroundColor(-1);
        // All three sizes come from dimension resources, so both icons share the row height and
        // width set there.
        int rowHeight = context.getResources().getDimensionPixelSize(R.dimen.text_search_view_i1);
        int iconWidth = context.getResources().getDimensionPixelSize(R.dimen.text_search_view_i2);
        int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.text_search_view_i3);
        ImageView settingsIcon = new ImageView(context);
        settingsIcon.setId(1001);
        settingsIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        settingsIcon.setImageResource(R.drawable.text_search_view_local_image_view);
        RelativeLayout.LayoutParams settingsIconParams = new RelativeLayout.LayoutParams(iconWidth, rowHeight);
        // The settings icon is anchored to the right edge, and each later child is placed left of
        // the one before it, so changing an id breaks the chain.
        settingsIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(settingsIcon, settingsIconParams);
        settingsIcon.setOnClickListener(this);
        View divider = new View(context);
        divider.setId(1002);
        divider.setBackgroundColor(context.getResources().getColor(R.color.text_search_view_color));
        // The divider is 1 px wide and dividerHeight tall, centred vertically by rule 15 (CENTER_VERTICAL).
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(1, dividerHeight);
        dividerParams.addRule(RelativeLayout.LEFT_OF, 1001);
        dividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(divider, dividerParams);
        ImageView searchIcon = new ImageView(context);
        searchIcon.setId(1003);
        searchIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        searchIcon.setImageResource(R.drawable.text_search_view_local_image_view2);
        RelativeLayout.LayoutParams searchIconParams = new RelativeLayout.LayoutParams(iconWidth, rowHeight);
        searchIconParams.addRule(RelativeLayout.LEFT_OF, 1002);
        addView(searchIcon, searchIconParams);
        searchIcon.setOnClickListener(this);
        TextView textView = new TextView(context);
        textView.setId(1004);
        textView.setText(this.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        textView.setPadding(DeviceUtil.dpToPx(context, 20.0F), 0, 0, 0);
        textView.setTextColor(context.getResources().getColor(R.color.text_search_view_color_2));
        // Overflowing text is ellipsized at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // MATCH_PARENT with LEFT_OF 1003 gives the text the width between the left edge and the
        // search icon.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
        textParams.addRule(RelativeLayout.LEFT_OF, 1003);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(textView, textParams);
    }
    
    @Override
    public void onClick(View view) {
        // The root and the search icon send code 4, and the settings icon sends code 2. Any other
        // id, such as the divider's, does nothing.
        switch (view.getId()) {
            default:
                return;
            case 1000:
                this.listener.onAction(4, this.text);
                return;
            case 1001:
                this.listener.onAction(2, this.text);
                return;
            case 1003:
                this.listener.onAction(4, this.text);
                return;
            // Case 1004 has no body and leaves the switch, reaching the call below with code 4.
            case 1004:
        }
        this.listener.onAction(4, this.text);
    }
}
