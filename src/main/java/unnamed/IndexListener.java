/*
 * Single-method callback; SelectableList passes it its content height.
 */
package unnamed;

/**
 * 索引改变的监听者
 */
public interface IndexListener {

    void onIndexChanged(int index);
}
