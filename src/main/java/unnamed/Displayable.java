/*
 * View-backed card that CardLayout and ScrollState drive through expand, collapse, selection and
 * orientation calls.
 */
package unnamed;

import android.view.View;

public interface Displayable {
    
    void onExpand();
    void onCollapse();
    
    void setSelected(boolean selected);
    void setLandscape();
    void setPortrait();
    
    int getHeight();
    View getView();
}
