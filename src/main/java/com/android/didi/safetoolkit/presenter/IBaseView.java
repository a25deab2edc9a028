package com.android.didi.safetoolkit.presenter;

/** The safety toolkit's view contracts extend this. */
public interface IBaseView {
}
