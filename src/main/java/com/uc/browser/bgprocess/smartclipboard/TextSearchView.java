package com.uc.browser.bgprocess.smartclipboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.browser.core.homepage.card.view.items.TextView;

import unnamed.DeviceUtil;

/**
 * Single-row bar showing the clipboard text with two icons on the right. Each child's id must
 * match a case in onClick, or taps on it do nothing.
 */
public class TextSearchView extends RelativeLayout implements View.OnClickListener {
    private Context context = null;
    private ActionListener listener = null;
    private String text = null;
    
    public TextSearchView(Context paramContext, String paramString, ActionListener paramActionListener) {
        super(paramContext);
        this.context = paramContext;
        this.text = paramString;
        this.listener = paramActionListener;
        // Id 1000 lets a tap on the row's background be told apart from taps on its children.
        setId(1000);
        setOnClickListener(this);
        // -1 is 0xFFFFFFFF, opaque white.
        setBackgroundColor(-1);
        int i1 = paramContext.getResources().getDimensionPixelSize(2131296631);
        int i2 = paramContext.getResources().getDimensionPixelSize(2131296633);
        int i3 = paramContext.getResources().getDimensionPixelSize(2131296632);
        ImageView localImageView = new ImageView(paramContext);
        localImageView.setId(1001);
        localImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        localImageView.setImageResource(2130837621);
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(i2, i1);
        // Rule 11 is ALIGN_PARENT_RIGHT. This icon anchors the row, and the other children chain
        // leftward from it with rule 0 (LEFT_OF).
        localLayoutParams1.addRule(11);
        addView(localImageView, localLayoutParams1);
        localImageView.setOnClickListener(this);
        View localView = new View(paramContext);
        localView.setId(1002);
        localView.setBackgroundColor(paramContext.getResources().getColor(2131230769));
        // The divider is 1 px wide and i3 tall, centred vertically by rule 15 (CENTER_VERTICAL).
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(1, i3);
        localLayoutParams2.addRule(0, 1001);
        localLayoutParams2.addRule(15);
        addView(localView, localLayoutParams2);
        ImageView localImageView2 = new ImageView(paramContext);
        localImageView2.setId(1003);
        localImageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        localImageView2.setImageResource(2130837620);
        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(i2, i1);
        localLayoutParams3.addRule(0, 1002);
        addView(localImageView2, localLayoutParams3);
        localImageView2.setOnClickListener(this);
        TextView localTextView = new TextView(paramContext);
        localTextView.setId(1004);
        localTextView.setText(this.text);
        // Unit 2 is sp, so the size follows the user's font scale.
        localTextView.setTextSize(2, 15.0F);
        localTextView.setPadding(DeviceUtil.dpToPx(paramContext, 20.0F), 0, 0, 0);
        localTextView.setTextColor(paramContext.getResources().getColor(2131230770));
        localTextView.setEllipsize(TextUtils.TruncateAt.END);
        // MATCH_PARENT width is cut short by LEFT_OF 1003, so long text is ellipsized before it
        // reaches the icons.
        RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, i1);
        localLayoutParams4.addRule(0, 1003);
        localLayoutParams4.addRule(15);
        addView(localTextView, localLayoutParams4);
    }
    
    @Override
    public void onClick(View paramView) {
        // The row, the text and icon 1003 all send code 4. Icon 1001 sends code 2. The divider
        // (1002) and any other id are ignored.
        switch (paramView.getId()) {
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
            // Falls through to the code 4 call below.
            case 1004:
        }
        this.listener.onAction(4, this.text);
    }
}
