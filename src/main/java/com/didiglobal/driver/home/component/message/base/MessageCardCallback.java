/*
 * Contract for a message card to report its priority and to track the position and MessageIndex
 * assigned to it.
 */
package com.didiglobal.driver.home.component.message.base;

public interface MessageCardCallback {

    /**
     * 获取当前卡片的优先级
     */
    int getPriority();


    /**
     * 更新当前卡片的position
     */
    void setPosition(int position);

    /**
     * 更新当前卡片的index
     */
    void setIndex(MessageIndex index);


    /**
     * 获取卡片当前position
     */
    int getPosition();

}
