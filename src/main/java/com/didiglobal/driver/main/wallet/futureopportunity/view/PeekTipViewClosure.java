/*
 * AspectJ around-closure whose run ignores its argument and calls FuturePeekTipView.dismissPopup
 * with the view and join point stored in state[0] and state[1], returning null.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeekTipViewClosure extends AroundClosure {

    public PeekTipViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        FuturePeekTipView.dismissPopup((FuturePeekTipView) state[0], (JoinPoint) state[1]);

        return null;
    }
}
