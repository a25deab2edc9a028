/*
 * Gives the widget the host's container view for its cards.
 */
package com.didiglobal.homepage.widget.cardview.spi;

import android.view.View;

public interface IViewService {
    View getCardsContainerView();
}
