/*
 * AspectJ around-closure whose run ignores its arguments and calls applyAudioAdvice with the
 * handler at state[0] and the JoinPoint at state[1], returning null.
 */
package com.didiglobal.driver.gsui.router.interceptor.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogAudioAuthClosure extends AroundClosure {

    public DialogAudioAuthClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DialogAudioAuthRequestHandler.applyAudioAdvice((DialogAudioAuthRequestHandler)state[0], (JoinPoint) state[1]);
        return null;
    }
}
