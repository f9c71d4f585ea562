package unnamed;

/**
 * 内容改变的监听者
 */
public interface ChangeListener {

    /**
     * 项目被删掉的时候被调用
     */
    void onItemRemoved(int index);
    /**
     * 当上层调用 {@link SelectableList#requestSelection(ListItemView) }
     * 则被调用，通知上层选中的项目编号是多少。
     * @param index 选中项的编号
     */
    void onSelectionRequested(int index);
}
