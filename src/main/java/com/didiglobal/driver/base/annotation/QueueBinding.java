/*
 * Runtime annotation on a strategy class, read by MessageQueueManager to map strategy IDs to that
 * strategy and set its subordinate IDs.
 */
package com.didiglobal.driver.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface QueueBinding {

    int[] strategyIds() default {}; // 对那些类型的消息有效

    int[] subordinateIds() default {}; // 并列的消息都会被取消

}
