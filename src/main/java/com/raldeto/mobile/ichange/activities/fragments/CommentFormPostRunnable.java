/*
 * Runnable that posts a new CounterEvent on the comment form's event bus each time it is run.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import com.raldeto.mobile.ichange.events.CounterEvent;

class CommentFormPostRunnable implements Runnable {
    final CommentFormFragment fragment;

    CommentFormPostRunnable(CommentFormFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.getEventBus().post(new CounterEvent());
    }

}
