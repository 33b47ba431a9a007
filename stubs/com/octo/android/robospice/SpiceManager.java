package com.octo.android.robospice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.octo.android.robospice.retry.RetryPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.web.client.RestTemplate;

/**
 * Stands in for RoboSpice's SpiceManager (no RoboSpice jar is available), with the members the
 * project's services.RequestManager calls. Requests run in this process on one worker thread, one
 * at a time in the order they were given; each gets the RestTemplate of the spice service before
 * it runs. With no active network a request fails at once with NoNetworkException; a request that
 * throws is run again as its RetryPolicy allows, then fails with a NetworkException whose cause is
 * what it threw. Listeners are called on the main thread. Requests given before start() wait for it.
 */
public class SpiceManager {

    private final Class<? extends SpringAndroidSpiceService> spiceServiceClass;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waitingRequests = new ArrayList<Runnable>();

    private ExecutorService executor;
    private Context context;
    private volatile RestTemplate restTemplate;

    public SpiceManager(Class<? extends SpringAndroidSpiceService> spiceServiceClass) {
        this.spiceServiceClass = spiceServiceClass;
    }

    /**
     * Creates the spice service and the worker; does nothing when already started.
     */
    public synchronized void start(Context context) {
        if (executor != null) {
            return;
        }
        this.context = context;
        try {
            restTemplate = spiceServiceClass.newInstance().createRestTemplate();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + spiceServiceClass.getName(), e);
        }
        executor = Executors.newSingleThreadExecutor();
        for (Runnable request : waitingRequests) {
            executor.execute(request);
        }
        waitingRequests.clear();
    }

    public synchronized boolean isStarted() {
        return executor != null;
    }

    /**
     * Stops the worker: the running request is interrupted and queued ones are dropped, without
     * calling their listeners.
     */
    public synchronized void shouldStop() {
        if (executor == null) {
            return;
        }
        executor.shutdownNow();
        executor = null;
    }

    public synchronized <T> void execute(final SpringAndroidSpiceRequest<T> request, final RequestListener<T> listener) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                process(request, listener);
            }
        };
        if (executor != null) {
            executor.execute(run);
        } else {
            waitingRequests.add(run);
        }
    }

    private <T> void process(SpringAndroidSpiceRequest<T> request, RequestListener<T> listener) {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        while (true) {
            if (!isNetworkAvailable()) {
                notifyFailure(listener, new NoNetworkException());
                return;
            }
            request.setRestTemplate(restTemplate);
            try {
                notifySuccess(listener, request.loadDataFromNetwork());
                return;
            } catch (Exception e) {
                SpiceException failure = new NetworkException("Exception occurred during invocation of web service.", e);
                if (retryPolicy.getRetryCount() <= 0) {
                    notifyFailure(listener, failure);
                    return;
                }
                long delay = retryPolicy.getDelayBeforeRetry();
                retryPolicy.retry(failure);
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException stopped) {
                    // shouldStop() interrupts the worker: the request ends without a callback.
                    return;
                }
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private <T> void notifySuccess(final RequestListener<T> listener, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSuccess(result);
            }
        });
    }

    private <T> void notifyFailure(final RequestListener<T> listener, final SpiceException failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailure(failure);
            }
        });
    }
}
