/*
 * Callback through which a finished suggestion lookup delivers its SugResult.
 */
package com.didi.map.sug.business;

import com.didi.map.sug.business.data.SugResult;

/**
 * 联想词结果的回调
 */
public interface SugResultListener {

    public void onResult(SugResult request);

}
