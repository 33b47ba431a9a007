/*
 * Process-wide singleton that drives Baidu push registration retries on a Handler. start resets
 * the counter and runs PushRetryTask at once, and the task reschedules itself while the SDK bind
 * is pending. Each PushErrorHolder event from the application's bus increments retryCount and
 * schedules another run a minute later. PushRetryTask reads and updates the package-private fields
 * directly.
 */
package com.raldeto.mobile.ichange.services.push;

import android.os.Handler;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.timer.PushErrorHolder;

public class PushRetryScheduler {

    static final String TAG = PushRetryScheduler.class.getSimpleName();
    private static final int ONE_SECOND = 1000;
    private static PushRetryScheduler instance;
    Handler handler;
    IChangeMobileApplication app;
    int retryCount = 0;
    boolean running;
    /**
     * One shared Runnable instance is reused, so removeCallbacks in stop cancels every pending
     * run.
     */
    Runnable retryTask = new PushRetryTask(this);
    PushService pushService;

    private PushRetryScheduler(IChangeMobileApplication app) {
        this.app = app;
        this.pushService = PushService.getInstance(app);
        // Registration failures reach onEvent through the application's bus.
        app.getEventBus().register(this);

    }

    public static PushRetryScheduler getInstance(IChangeMobileApplication app) {
        if (instance == null) {
            instance = new PushRetryScheduler(app);
        }
        return instance;
    }

    public void start() {
        running = true;
        // A new Handler binds to the calling thread's Looper, so start needs a thread that has
        // one. start must also run before any PushErrorHolder event arrives, because onEvent uses
        // this handler.
        handler = new Handler();
        retryCount = 0;
        handler.postDelayed(retryTask, 0);
    }

    public void onEvent(PushErrorHolder event) {
        this.retryCount++;
        // 1000 ms × 60 = 60000 ms, a one-minute delay before the next attempt.
        handler.postDelayed(retryTask, ONE_SECOND * 60);
    }

    public void stop() {
        // Does nothing when start was never called and no handler exists.
        if (handler != null) {
            handler.removeCallbacks(retryTask);
        }
    }

    public boolean isRunning() {
        return this.running;
    }
}
