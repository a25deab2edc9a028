/*
 * A request to BestViewController: an optional padding, an optional camera update (null means
 * moving to the last known location), a priority compared with the held one, and whether it keeps
 * that priority held.
 */
package com.didi.map.sdk.homepage.bestview;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.MapPadding;

/**
 * 操作最佳视野的有序请求
 */
public interface BestViewRequest {

    MapPadding getPadding();

    CameraUpdate getCameraUpdate();

    int getPriority();

    boolean shouldUpdatePriority();
}
