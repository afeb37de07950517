package com.mm.main.app.manager;

import io.reactivex.functions.Action;

// Runs a cart load listener's success callback as an Rx action.
final class WrappedAction implements Action {
    private final CartManager.CartLoadListener action;

    /**
     * There is no null check, so a null listener is accepted here and throws NullPointerException
     * only when run.
     */
    static Action of(CartManager.CartLoadListener listener) {
        return new WrappedAction(listener);
    }

    private WrappedAction(CartManager.CartLoadListener cartLoadListener) {
        action = cartLoadListener;
    }

    @Override
    public void run() {
        action.onSuccess();
    }
}
