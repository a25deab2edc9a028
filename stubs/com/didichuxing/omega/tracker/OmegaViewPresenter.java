/*
 * Stand-in for the view tracking of the maker's analytics SDK (served by no registry): the
 * generator of attributes that an exposure event gets when it is sent.
 */
package com.didichuxing.omega.tracker;

import java.util.HashMap;

public final class OmegaViewPresenter {

    private OmegaViewPresenter() {
    }

    /** Makes the common attributes of an event at the moment it is sent. */
    public interface CommonAttrsGeneratorBuilder {
        HashMap<String, Object> generatorAttrs();
    }
}
