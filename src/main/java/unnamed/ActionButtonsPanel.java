package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of buttons under the block it wraps, one per popup action (the action's url is its label);
 * a tap hands the action to the popup's listener.
 */
class ActionButtonsPanel implements PromptBlock, View.OnClickListener {
    private Context context;
    private PopupListener listener;
    private ArrayList actions;
    private PromptBlock delegate;

    ActionButtonsPanel(Context context, PopupListener listener, ArrayList actions) {
        this.context = context;
        this.listener = listener;
        this.actions = actions;
    }

    final void setDelegate(PromptBlock delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void addToContainer() {
        this.delegate.addToContainer();
        LinearLayout row = new LinearLayout(this.context);
        row.setBackgroundColor(ThemeResourceManager.getInstance().getColor(335));
        for (int i = 0; i < this.actions.size(); i++) {
            PopupAction action = (PopupAction) this.actions.get(i);
            Button button = new Button(this.context);
            button.setText(action.url);
            button.setTag(action);
            button.setOnClickListener(this);
            row.addView(button, new LinearLayout.LayoutParams(0, -2, 1.0f));
        }
        getRootLayout().addView(row, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    public final LinearLayout getRootLayout() {
        return this.delegate.getRootLayout();
    }

    @Override
    public final void onClick(View button) {
        this.listener.onPopupAction((PopupAction) button.getTag());
    }
}
