package com.raldeto.mobile.ichange.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.errors.ErrorRepository;
import com.raldeto.mobile.ichange.data.errors.ErrorXmlParser;
import com.raldeto.mobile.ichange.data.store.DateFormatHelper;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.data.store.MentionHelper;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.data.util.ImageUtils;
import com.raldeto.mobile.ichange.data.util.TrackableActivityMapper;
import com.raldeto.mobile.ichange.data.validation.DataValidator;
import com.raldeto.mobile.ichange.services.RequestManager;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;
import com.raldeto.mobile.ichange.services.push.PushRetryScheduler;
import com.raldeto.mobile.ichange.services.security.SecurityManager;
import com.raldeto.mobile.ichange.services.sharing.WeChatApi;
import com.raldeto.mobile.ichange.services.sharing.WeChatApiImpl;

import de.greenrobot.event.EventBus;

/**
 * The application object: builds the process-wide services once and hands them to the screens,
 * the controller and the request listeners.
 */
public class IChangeMobileApplication extends Application {

    private static final String TAG = IChangeMobileApplication.class.getSimpleName();

    /** The session of the logged in user; replaced by an empty one on logout */
    private UserSession session;

    /** The local store of the logged in user, opened by openDatabase */
    private IChangeDataStore database;

    private RequestManager requestManager;
    private ErrorRepository errorRepository;
    private DataValidator dataValidator;
    private TrackableActivityMapper trackableActivityMapper;

    @Override
    public void onCreate() {
        super.onCreate();

        // Request classes read the locator and the security headers statically, so both come first.
        AndroidResourceLocator.init(this);
        SecurityManager.init(this);
        // Its constructor also sets the static base and share URLs, so UserSession.getBaseUrl() is
        // null before this line.
        session = new UserSession(this);

        ImageLoader.init(this);
        // Called only to create the singleton with this context; the returned instance is not
        // kept.
        ImageUtils.getInstance(this);
        errorRepository = ErrorRepository.getInstance(this, new ErrorXmlParser(this));
        dataValidator = new DataValidator(this);
        trackableActivityMapper = new TrackableActivityMapper();

        // getApiClient() returns null until this line.
        requestManager = new RequestManager(this);
        // The request manager is running before AppController.start is called.
        requestManager.start();
        AppController.start(this);

        // Created eagerly, like ImageUtils; getWeChatHelper later returns the same singleton.
        WeChatApiImpl.getInstance(this);
    }

    /**
     * Called by hosts that tear the application down (emulated environments); leaves the
     * controller stopped so a new application object can start it again.
     */
    @Override
    public void onTerminate() {
        // Shutdown runs in the reverse of the start order: the controller first, then the locator.
        AppController.stop();
        AndroidResourceLocator.release();
        super.onTerminate();
    }

    /**
     * Opens the user's own database, closing the one of a previous user.
     */
    public void openDatabase(String userId) {
        // Any previous database is closed first, even when the same user is opened again.
        if (database != null) {
            database.close();
        }
        database = new IChangeDataStore(this, userId);
    }

    public IChangeDataStore getDatabase() {
        return database;
    }

    public UserSession getSession() {
        return session;
    }

    public boolean isSessionReady() {
        // Ready only after openDatabase has run and the token and user have both been set; logout
        // makes it false.
        return database != null && session.getAccessToken() != null && session.getCurrentUser() != null;
    }

    /**
     * Forgets the user: the session is emptied, the stored token dropped (so the next start asks
     * to log in) and the user's database closed.
     */
    public void logout() {
        // The new session starts with no token or user and reloads the base and share URLs.
        session = new UserSession(this);
        // apply() changes the in-memory preferences at once and writes them to disk in the
        // background.
        getPreferences().edit().remove("ichange.X_USER_TOKEN").apply();
        if (database != null) {
            database.close();
            // Left null, so getDatabase() returns null until the next openDatabase.
            database = null;
        }
    }

    public EventBus getEventBus() {
        // Always the process-wide default bus, so every caller shares one instance.
        return EventBus.getDefault();
    }

    public RequestManager getApiClient() {
        return requestManager;
    }

    /**
     * Also rebinds the MentionHelper singleton to this application on every call.
     */
    public MentionHelper getSyncManager() {
        return MentionHelper.getInstance(this);
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False with no active network, and also while a network is still connecting.
        return info != null && info.isConnected();
    }

    public void startPushService() {
        PushRetryScheduler.getInstance(this).start();
    }

    /**
     * Returns the camera, or null when it cannot be opened.
     */
    public Camera openCamera(int cameraId) {
        try {
            // Camera.open throws a RuntimeException when the camera is in use or missing. A camera
            // opened here must be released by the caller.
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.d(TAG, "Camera " + cameraId + " unavailable: " + e.getMessage());
            return null;
        }
    }

    public DateFormatHelper getDateFormatHelper() {
        return DateFormatHelper.getInstance(this);
    }

    public WeChatApi getWeChatHelper() {
        return WeChatApiImpl.getInstance(this);
    }

    public ErrorRepository getAppCache() {
        return errorRepository;
    }

    public TrackableActivityMapper getTrackableRegistry() {
        return trackableActivityMapper;
    }

    public DataValidator getLocationProvider() {
        return dataValidator;
    }
}
