/*
 * Base presenter for message cards that tracks its visibility and a MessageQueueListener manager.
 * resume marks the presenter visible and calls show only when a manager is set, its state is 1 and
 * getCount reaches the manager's limit. suspend marks it hidden and calls hide, which does nothing
 * unless a subclass overrides it. Both methods synchronize on the presenter.
 */
package com.didiglobal.driver.home.component.message.base;

import com.didiglobal.driver.home.component.message.mannager.MessageQueueListener;

import java.util.List;

public abstract class MessageCardPresenter2<T extends MessageIndex, V extends BaseMessageCard<? extends T>> {
    private MessageQueueListener manager;

    public final MessageQueueListener getManager() {
        return manager;
    }

    public final void setManager(MessageQueueListener manager) {
        this.manager = manager;
    }

    private boolean visible = true;

    public final boolean isVisible() {
        return visible;
    }

    public final synchronized void resume() {
        visible = true;
        MessageQueueListener manager = this.manager;
        if (manager != null && manager.getState() == 1) {
            // Example: with a limit of 3, show runs for a count of 3 or more and is skipped for a
            // count of 2.
            if (getCount() >= manager.getLimit()) {
                show();
            }
        }
    }

    public final synchronized void suspend() {
        visible = false;
        hide();
    }


    /**
     * 当在限定的中间位置显示卡片的回调，通知子类更新UI布局
     */
    public abstract void onBind(T index);

    /**
     * 当在限定的中间位置移除卡片的回调，通知子类更新UI布局
     */
    public abstract void onUnbind(T index);


    /**
     * 获取当前显示卡片对象的集合
     */
    public abstract List<T> getItems();

    /**
     * 获取卡片的总数量
     */
    public abstract int getCount();

    /**
     * 限定的中间区域展示卡片的方法
     */
    public abstract void show();

    /**
     * 限定的中间区域隐藏卡片的方法
     */
    public void hide() {
    }
}
