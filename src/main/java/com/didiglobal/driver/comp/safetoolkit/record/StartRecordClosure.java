/*
 * Around-advice closure that, when the permission aspect proceeds, unpacks the helper, trip id and
 * join point from its state array and runs RecordTtsHelper.doStartRecord.
 */
package com.didiglobal.driver.comp.safetoolkit.record;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartRecordClosure extends AroundClosure {
    public StartRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // These indexes follow the order in which a builds the args array: helper, trip id, join
        // point.
        RecordTtsHelper.doStartRecord((RecordTtsHelper) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
