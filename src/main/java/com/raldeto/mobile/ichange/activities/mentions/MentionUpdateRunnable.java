/*
 * Runs on the UI thread after MentionUpdateThread posts it, copying that thread's user list into
 * its adapter and then telling the list to redraw.
 */
package com.raldeto.mobile.ichange.activities.mentions;

class MentionUpdateRunnable implements Runnable {

    final MentionUpdateThread updater;

    MentionUpdateRunnable(MentionUpdateThread updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.adapter.setFriends(this.updater.users);
        updater.adapter.notifyDataSetChanged();
    }
}
