/*
 * The contract that showNext uses to build a popup: fill the container, then take its root layout.
 */
package unnamed;

import android.widget.LinearLayout;

public interface PromptBlock {
    void addToContainer();

    LinearLayout getRootLayout();
}
