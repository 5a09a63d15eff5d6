package app.ui.settings;

/**
 * Action的监听
 */
public interface ActionListener {
    /**
     * Action选中回调的事件
     * @param index item的序号
     */
    void onSelected(int index);

    /**
     * 按钮自身点击的事件
     */
    void onAction();

}
