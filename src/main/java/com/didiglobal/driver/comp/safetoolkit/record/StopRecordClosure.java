/*
 * Around-advice closure whose run unpacks a String and a JoinPoint from its state array and passes
 * them to RecordHelper.startRecordInternal.
 */
package com.didiglobal.driver.comp.safetoolkit.record;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StopRecordClosure extends AroundClosure {
    public StopRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordHelper.startRecordInternal((String) state[0], (JoinPoint) state[1]);
        return null;
    }
}
