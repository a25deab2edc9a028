package com.didi.gsui.orderflow.rating.base.view;

/** A rating view: shows its content once the data has come. */
public interface RatingBaseView {
    void showContent();
}
