/*
 * Singleton that forwards tip, dialog and typed-message display to the MessagePresenter
 * ServiceFactory returned on first use. When none exists, all three calls do nothing, so no
 * message reaches the user.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

public final class MessagePresenterWrapper implements MessagePresenter {

    private final MessagePresenter delegate;

    private MessagePresenterWrapper() {
        // This is resolved once, during holder initialization, and kept for the process.
        delegate = ServiceFactory.load(MessagePresenter.class).get();
    }

    public static final MessagePresenterWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void showTip(String message) {
        MessagePresenter delegate = this.delegate;
        if (delegate != null) {
            delegate.showTip(message);
        }
    }

    @Override
    public final void showDialog(String title, String message) {
        MessagePresenter delegate = this.delegate;
        if (delegate != null) {
            delegate.showDialog(title, message);
        }
    }

    @Override
    public final void showMessage(int type, String message) {
        MessagePresenter delegate = this.delegate;
        if (delegate != null) {
            // type is passed through untouched, and this class does not check its value.
            delegate.showMessage(type, message);
        }
    }

    private static final class InstanceHolder {
        static final MessagePresenterWrapper INSTANCE = new MessagePresenterWrapper();
    }
}
