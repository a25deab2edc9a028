package com.didi.safetoolkit.model;

import java.io.Serializable;

/** Base of the safety toolkit's server models, which Gson fills. */
public class SfBaseObject implements Serializable {
}
