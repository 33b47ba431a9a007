/*
 * One retry step, run on the scheduler's handler. While fewer than 15 retries have been counted,
 * it first makes sure the SDK bind has happened, starting it and checking again after 5 s. Once
 * the bind is stored, it posts PushNoop on the app bus until "baiduRegistered" is also "ok". When
 * both flags are "ok", or the limit is reached, it marks the scheduler as not running.
 */
package com.raldeto.mobile.ichange.services.push;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raldeto.mobile.ichange.events.timer.PushNoop;

class PushRetryTask implements Runnable {

    final PushRetryScheduler scheduler;

    PushRetryTask(PushRetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(scheduler.app);
        String baiduRegistered = prefs.getString("baiduRegistered", "");
        String bindFlag = prefs.getString("bind_flag", "");

        // retryCount grows only through PushErrorHolder events, so the 15-attempt limit counts
        // reported errors, not the 5-second rechecks.
        if (scheduler.retryCount < 15) {
            if (!bindFlag.equals("ok")) {
                // Without a network nothing is rescheduled, and the chain stays idle until start
                // or a PushErrorHolder event runs it again.
                if (scheduler.app.isNetworkAvailable()) {
                    Log.d(PushRetryScheduler.TAG, "Registering the BAIDU push service");
                    scheduler.pushService.startPush(scheduler.app);
                    scheduler.handler.postDelayed(scheduler.retryTask, 5000);
                }
            } else if (!baiduRegistered.equals("ok")) {
                if (scheduler.app.isNetworkAvailable()) {
                    Log.d(PushRetryScheduler.TAG, "Registering BAIDU push credentials with the with the backend");
                    // No follow-up run is scheduled here; later runs come only from start or a
                    // PushErrorHolder event.
                    scheduler.app.getEventBus().post(new PushNoop());
                }
            } else {
                scheduler.running = false;
            }
        } else {
            scheduler.running = false;
        }
    }

}
