/*
 * Routes events from the app's event bus to work on the server or the local database. Each
 * handler's parameter type picks which event it takes, and its name prefix picks the thread it
 * runs on. Handlers either send a request through the shared request manager with a callback
 * object, or read and write the local store and post a result event, and some do both. The static
 * bus, request manager and mention helper are set when the controller is built. start() must run
 * before any event is handled. The sync-in-progress flag, guarded by a shared lock, lets only one
 * screen sync run at a time; the EmptyState and ErrorHolder handlers clear it.
 */
package com.raldeto.mobile.ichange.controller;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.FatalErrorDialogActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.data.store.MentionHelper;
import com.raldeto.mobile.ichange.data.store.PreferenceTimestamps;
import com.raldeto.mobile.ichange.data.drafts.TextWithMentions;
import com.raldeto.mobile.ichange.events.ClearCacheSignal;
import com.raldeto.mobile.ichange.events.CommentEvent;
import com.raldeto.mobile.ichange.events.CommentPageEvent;
import com.raldeto.mobile.ichange.events.CommentResultEvent;
import com.raldeto.mobile.ichange.events.CommentUpdateEvent;
import com.raldeto.mobile.ichange.events.ErrorEvent;
import com.raldeto.mobile.ichange.events.ErrorNotifyEvent;
import com.raldeto.mobile.ichange.events.ExerciseListsEvent;
import com.raldeto.mobile.ichange.events.FoodTrackableEvent;
import com.raldeto.mobile.ichange.events.LocationEvent;
import com.raldeto.mobile.ichange.events.NameEvent;
import com.raldeto.mobile.ichange.events.NutritionClubEvent;
import com.raldeto.mobile.ichange.events.NutritionClubListEvent;
import com.raldeto.mobile.ichange.events.PauseSignal;
import com.raldeto.mobile.ichange.events.PositionEvent;
import com.raldeto.mobile.ichange.events.ReloadSignal;
import com.raldeto.mobile.ichange.events.RetrySignal;
import com.raldeto.mobile.ichange.events.SelectionSignal;
import com.raldeto.mobile.ichange.events.TagListEvent;
import com.raldeto.mobile.ichange.events.TextEvent;
import com.raldeto.mobile.ichange.events.ToggleRequestEvent;
import com.raldeto.mobile.ichange.events.TrackableListEvent;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.events.UrlEvent;
import com.raldeto.mobile.ichange.events.auth.AuthMarker;
import com.raldeto.mobile.ichange.events.auth.AuthResult;
import com.raldeto.mobile.ichange.events.auth.AuthSentinel;
import com.raldeto.mobile.ichange.events.auth.Credentials;
import com.raldeto.mobile.ichange.events.feed.FeedCount;
import com.raldeto.mobile.ichange.events.feed.FeedCounter;
import com.raldeto.mobile.ichange.events.feed.FeedIndex;
import com.raldeto.mobile.ichange.events.feed.FeedMarker;
import com.raldeto.mobile.ichange.events.feed.ProfileFeedRequestEvent;
import com.raldeto.mobile.ichange.events.feed.TrackableList;
import com.raldeto.mobile.ichange.events.feed.TrackableUserPair;
import com.raldeto.mobile.ichange.events.feed.TrackingEvent;
import com.raldeto.mobile.ichange.events.friends.DeniedFriendsSync;
import com.raldeto.mobile.ichange.events.friends.FriendAcceptance;
import com.raldeto.mobile.ichange.events.friends.FriendDenial;
import com.raldeto.mobile.ichange.events.friends.FriendList;
import com.raldeto.mobile.ichange.events.friends.FriendListMarker;
import com.raldeto.mobile.ichange.events.friends.FriendListResult;
import com.raldeto.mobile.ichange.events.friends.FriendListSentinel;
import com.raldeto.mobile.ichange.events.friends.FriendMarker;
import com.raldeto.mobile.ichange.events.friends.FriendMarkerTwo;
import com.raldeto.mobile.ichange.events.friends.FriendSentinel;
import com.raldeto.mobile.ichange.events.friends.FriendToken;
import com.raldeto.mobile.ichange.events.friends.FriendTotal;
import com.raldeto.mobile.ichange.events.friends.PendingFriendsHolder;
import com.raldeto.mobile.ichange.events.friends.RetrieveFriendsHolder;
import com.raldeto.mobile.ichange.events.friends.UserMessage;
import com.raldeto.mobile.ichange.results.ResultBase;
import com.raldeto.mobile.ichange.likes.CommentsRequestEvent;
import com.raldeto.mobile.ichange.likes.LikeHolder;
import com.raldeto.mobile.ichange.likes.LikeItem;
import com.raldeto.mobile.ichange.likes.TextHolder;
import com.raldeto.mobile.ichange.measurements.DataPointFlag;
import com.raldeto.mobile.ichange.measurements.DataPointHolder;
import com.raldeto.mobile.ichange.measurements.MeasurementKey;
import com.raldeto.mobile.ichange.measurements.MeasurementMaps;
import com.raldeto.mobile.ichange.measurements.MeasurementMapsView;
import com.raldeto.mobile.ichange.measurements.MeasurementNone;
import com.raldeto.mobile.ichange.measurements.MeasurementSnapshot;
import com.raldeto.mobile.ichange.measurements.TypeHolder;
import com.raldeto.mobile.ichange.measurements.TypedLabel;
import com.raldeto.mobile.ichange.notifications.CountHolder;
import com.raldeto.mobile.ichange.notifications.LabelHolder;
import com.raldeto.mobile.ichange.notifications.LimitHolder;
import com.raldeto.mobile.ichange.notifications.NotificationHolder;
import com.raldeto.mobile.ichange.notifications.NotificationList;
import com.raldeto.mobile.ichange.notifications.OffsetHolder;
import com.raldeto.mobile.ichange.events.timer.PushErrorHolder;
import com.raldeto.mobile.ichange.events.timer.PushNoop;
import com.raldeto.mobile.ichange.events.timer.PushRegistrationResult;
import com.raldeto.mobile.ichange.markers.NullResult;
import com.raldeto.mobile.ichange.markers.NullSentinel;
import com.raldeto.mobile.ichange.summaries.TextPair;
import com.raldeto.mobile.ichange.summaries.SummaryHolder;
import com.raldeto.mobile.ichange.summaries.SummaryRequestEvent;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.ErrorHolder;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.results2.AuthRequest2;
import com.raldeto.mobile.ichange.results2.ErrorResult;
import com.raldeto.mobile.ichange.results2.NewAccountResult;
import com.raldeto.mobile.ichange.results2.PendingState;
import com.raldeto.mobile.ichange.results2.PhoneValidationRequest;
import com.raldeto.mobile.ichange.results2.TextValue;
import com.raldeto.mobile.ichange.results2.UserFlagged;
import com.raldeto.mobile.ichange.results2.UserLoaded;
import com.raldeto.mobile.ichange.results2.UserResult;
import com.raldeto.mobile.ichange.results2.SearchRequest;
import com.raldeto.mobile.ichange.results2.UserSuccess;
import com.raldeto.mobile.ichange.events.verification.StringPair;
import com.raldeto.mobile.ichange.models.Comment;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.Like;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.NutritionClub;
import com.raldeto.mobile.ichange.models.RecentExercise;
import com.raldeto.mobile.ichange.models.RecentExerciseDao;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.UserDao;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.summary.SummaryDataHolder;
import com.raldeto.mobile.ichange.services.RequestManager;
import com.raldeto.mobile.ichange.services.callbacks.AuthRequestListener;
import com.raldeto.mobile.ichange.services.callbacks.DeleteCommentListener;
import com.raldeto.mobile.ichange.services.callbacks.DeleteLikeListener;
import com.raldeto.mobile.ichange.services.callbacks.DeleteTrackableListener;
import com.raldeto.mobile.ichange.services.callbacks.DsidVerificationListener;
import com.raldeto.mobile.ichange.services.callbacks.GetCommentsListener;
import com.raldeto.mobile.ichange.services.callbacks.GetUserRequest2;
import com.raldeto.mobile.ichange.services.callbacks.HomeFeedRequest;
import com.raldeto.mobile.ichange.services.callbacks.LikesRequest;
import com.raldeto.mobile.ichange.services.callbacks.LogoutRequest2;
import com.raldeto.mobile.ichange.services.callbacks.MarkNotificationAsViewedRequest2;
import com.raldeto.mobile.ichange.services.callbacks.MeasurementSummaryRequest;
import com.raldeto.mobile.ichange.services.callbacks.NewAccountRequest2;
import com.raldeto.mobile.ichange.services.callbacks.NotificationsRequest2;
import com.raldeto.mobile.ichange.services.callbacks.ProfileFeedRequest;
import com.raldeto.mobile.ichange.services.callbacks.RegisterBaiduRequest2;
import com.raldeto.mobile.ichange.services.callbacks.SaveTrackableRequest;
import com.raldeto.mobile.ichange.services.callbacks.SearchUsersRequest2;
import com.raldeto.mobile.ichange.services.callbacks.SyncRequest2;
import com.raldeto.mobile.ichange.services.callbacks.UnreadNotificationsCountRequest;
import com.raldeto.mobile.ichange.services.callbacks.UpdateMeasurementCallback;
import com.raldeto.mobile.ichange.services.callbacks.UserAccountUpdateCallback;
import com.raldeto.mobile.ichange.services.callbacks.ValidatePhoneCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.AcceptFriendCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.CreateFriendRequestCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.DenyFriendCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.GetFriendRequestsCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.PruneFriendsCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.RetrievePendingFriendsCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.SyncFriendRequestsCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.SyncFriendsCallback;
import com.raldeto.mobile.ichange.services.callbacks.friends.UnfriendCallback;
import com.raldeto.mobile.ichange.services.b.game.GameTokenRequest;
import com.raldeto.mobile.ichange.services.b.password.PasswordResetRequest2;
import com.raldeto.mobile.ichange.services.b.summary.SummaryShareUrlRequest;
import com.raldeto.mobile.ichange.services.requests.AuthRequest;
import com.raldeto.mobile.ichange.services.requests.DSIDVerificationRequest;
import com.raldeto.mobile.ichange.services.requests.DeleteCommentRequest;
import com.raldeto.mobile.ichange.services.requests.DeleteLikeRequest;
import com.raldeto.mobile.ichange.services.requests.DeleteTrackableRequest;
import com.raldeto.mobile.ichange.services.requests.GetCommentsRequest;
import com.raldeto.mobile.ichange.services.requests.GetTrackableRequest;
import com.raldeto.mobile.ichange.services.requests.LogoutRequest;
import com.raldeto.mobile.ichange.services.requests.NewAccountRequest;
import com.raldeto.mobile.ichange.services.requests.RegisterBaiduRequest;
import com.raldeto.mobile.ichange.services.requests.SyncRequest;
import com.raldeto.mobile.ichange.services.requests.ValidatePhoneRequest;
import com.raldeto.mobile.ichange.services.requests.feed.GetHomeFeedRequest;
import com.raldeto.mobile.ichange.services.requests.feed.GetHomeFeedSyncRequest;
import com.raldeto.mobile.ichange.services.requests.feed.GetProfileFeedRequest;
import com.raldeto.mobile.ichange.services.requests.feed.GetProfileFeedSyncRequest;
import com.raldeto.mobile.ichange.services.requests.friends.CreateFriendRequest;
import com.raldeto.mobile.ichange.services.requests.friends.FriendRequestsFromMeRequest;
import com.raldeto.mobile.ichange.services.requests.friends.GetFriendRequestsToMeRequest;
import com.raldeto.mobile.ichange.services.requests.friends.UnfriendRequest;
import com.raldeto.mobile.ichange.services.requests.friends.sync.FriendRequestsFromMeSyncRequest;
import com.raldeto.mobile.ichange.services.requests.friends.sync.GetFriendRequestsToMeSyncRequest;
import com.raldeto.mobile.ichange.services.requests.friends.sync.RetrieveFriendsSyncRequest;
import com.raldeto.mobile.ichange.services.requests.game.GetGameTokenRequest;
import com.raldeto.mobile.ichange.services.requests.likes.LikesPageRequest;
import com.raldeto.mobile.ichange.services.requests.likes.LikesSummaryRequest;
import com.raldeto.mobile.ichange.services.requests.measurement.GetMeasurementsSummarySyncRequest;
import com.raldeto.mobile.ichange.services.requests.measurement.UpdateMeasurementRequest;
import com.raldeto.mobile.ichange.services.requests.notifications.DeleteNotificationRequest;
import com.raldeto.mobile.ichange.services.requests.notifications.DeleteNotificationRequestListener;
import com.raldeto.mobile.ichange.services.requests.notifications.GetUnreadNotificationsCountSyncRequest;
import com.raldeto.mobile.ichange.services.requests.notifications.MarkNotificationAsViewedRequest;
import com.raldeto.mobile.ichange.services.requests.notifications.NotificationsRequest;
import com.raldeto.mobile.ichange.services.requests.notifications.NotificationsSyncRequest;
import com.raldeto.mobile.ichange.services.requests.password.PasswordResetRequest;
import com.raldeto.mobile.ichange.services.requests.summary.DailySummaryRequest;
import com.raldeto.mobile.ichange.services.requests.user.GetUserRequest;
import com.raldeto.mobile.ichange.services.requests.user.SearchUsersRequest;
import com.raldeto.mobile.ichange.services.requests.user.UserAccountUpdateRequest;
import com.raldeto.mobile.ichange.services.requests.user.UserRequest;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The event bus finds handlers here by method name and parameter type. Renaming a handler,
 * changing its prefix or changing its parameter type quietly changes which events it gets, or on
 * which thread it runs.
 */
public class AppController {
    /**
     * Supplies the session, database, preferences and string resources every handler uses. Many
     * callbacks are built with it so they can write results back.
     */
    private final IChangeMobileApplication application;

    /**
     * Assigned from EventBus.getDefault() in the constructor, so it stays null until the first
     * start(). It keeps its old value after stop().
     */
    public static EventBus eventBus;
    /**
     * Set from the application's API client in the constructor. It is stopped by stop() and
     * started again by the NullResult handler.
     */
    private static RequestManager requestManager;
    /**
     * Used only to split mentions out of trackable and comment text before they are stored.
     */
    private static MentionHelper dataManager;

    /**
     * start() sets this together with the started flag, and stop() clears both. Together they keep
     * a single registered instance.
     */
    private static AppController instance;
    private static boolean started;
    /**
     * A separate draft user from the session user returned by getUser(). getCurrentUser() creates
     * it lazily, NewAccountResult reads it and then clears it to null.
     */
    private static User currentUser;

    /**
     * Static, so every async handler thread and the handlers that clear the flag lock on the same
     * monitor.
     */
    private static final Object syncLock = new Object();
    // Only one sync request may be in flight at a time
    private boolean syncInProgress;

    /**
     * Reads the session user fresh on each call. Every handler that calls getUser().getId()
     * depends on the session already holding a logged-in user.
     */
    public User getUser(){
        return application.getSession().getCurrentUser();
    }

    /**
     * The fields are assigned before register(this), so any handler invoked after registration
     * finds the request manager and bus already set. Building a new controller overwrites the
     * static fields.
     */
    private AppController(IChangeMobileApplication application) {
        syncInProgress = false;
        this.application = application;

        requestManager = application.getApiClient();
        dataManager = application.getSyncManager();

        eventBus = EventBus.getDefault();
        // After this call the default bus delivers every matching event to this object, until
        // stop() unregisters it.
        eventBus.register(this);
    }

    /**
     * Both checks run before the started flag is examined, so a missing API client or event bus
     * object fails first even on a repeated start.
     */
    public static AppController start(IChangeMobileApplication application) {
        // Spring's Assert.notNull throws IllegalArgumentException with the given message when the
        // value is null.
        org.springframework.util.Assert.notNull(application.getApiClient(), "Request manager cant be null");
        org.springframework.util.Assert.notNull(application.getEventBus(), "Event Bus cant be null");

        // A second start() without a stop() in between throws, so no two controllers are ever
        // registered at once.
        if (started) {
            throw new RuntimeException("AppController is already started");
        }

        instance = new AppController(application);
        started = true;
        return instance;
    }

    /**
     * Throws unless a controller is running. Because the started flag is reset, start() may be
     * called again afterwards.
     */
    public static void stop() {
        if (!started || instance == null) {
            throw new RuntimeException("AppControler is not started");
        }

        // The request manager is stopped before the controller is unregistered from the bus.
        requestManager.stop();
        eventBus.unregister(instance);
        instance = null;
        started = false;
    }

    /**
     * Lazily builds a draft user, passing null to the User constructor, with gender null and not
     * synced. The gender reset below runs on every call, not only on creation. Any draft without a
     * first name (null or empty) has its gender cleared each time it is fetched.
     */
    public static User getCurrentUser(){
        if (currentUser == null) {
            currentUser = new User(null);
            currentUser.setGender(null);
            currentUser.setSynced(false);
        }
        if (currentUser.getFirstName() == null || currentUser.getFirstName().isEmpty()) {
            currentUser.setGender(null);
        }
        return currentUser;
    }

    /**
     * Returns null if start() has never run.
     */
    public static EventBus getEventBus(){
        return eventBus;
    }

    /**
     * Only logs the code and message; nothing is posted to the user interface here.
     */
    public void onEvent(ErrorEvent event){
        ErrorResponse error = event.getError();
        Log.e("ErrorResponse",  "Error with status " + error.getCode() + ":" + error.getMessage());
    }

    /**
     * The account-update request and its callback both get the same user object, and the callback
     * also receives the event's flag.
     */
    public void onEvent(UserFlagged event){
        UserAccountUpdateRequest request = new UserAccountUpdateRequest(event.getUser());
        requestManager.execute(request, new UserAccountUpdateCallback(application, event.getUser(), event.isFlagged()));
    }

    /**
     * Adds the text as an image to the session user only when it is not null. The update then runs
     * by calling the UserFlagged handler directly, on this same thread, so other subscribers to
     * UserFlagged are not notified.
     */
    public void onEvent(TextEvent event){
        User user = application.getSession().getCurrentUser();
        if(event.getText() != null) {
            user.addImage(event.getText());
        }
        onEvent(new UserFlagged(user));
    }

    /**
     * Records the session user's current weight as a new weight data point, dated now, with a
     * random UUID id and source USER, already marked synced. getWeight() must not be null, because
     * floatValue() is called on it; a weight of 72.5 is stored as 72.5f.
     */
    public void onEvent(PendingState event){
        DataPoint point = new DataPoint();
        point.setId(UUID.randomUUID().toString());
        point.setUserId(getUser().getId());
        point.setType(Measurement.TYPE.weight.toString());
        point.setValue(getUser().getWeight().floatValue());
        point.setCaptureDate(Calendar.getInstance().getTime());
        point.setSource(DataPoint.Source.USER.toString());
        point.setSynced(true);

        // Goes through saveDataPoint so the id check runs before the write.
        saveDataPoint(point);
    }

    /**
     * Loads one page of cached feed items off the main thread. The event page is 1-based and the
     * store page is 0-based, so page 1 reads store page 0. FeedIndex(1) is posted first so
     * listeners see it before any result.
     */
    public void onEventAsync(TrackingEvent event){
        EventBus.getDefault().post(new FeedIndex(1));

        IChangeDataStore dao = application.getDatabase();

        String id = event.getUserId();
        Date timestamp = event.getTimestamp();
        int page = event.getPage() - 1;
        boolean groupByFriends = event.getGroupByFriends();

        List<Trackable> trackables = dao.loadTrackablesPage(id, timestamp, page, groupByFriends);

        // Only an empty first page posts RetrySignal. An empty later page falls through to the
        // branches below and posts an empty list: for example page 3 with a user id and no friend
        // grouping posts a TrackableUserPair with no trackables.
        if (event.getPage() == 1 && trackables.isEmpty()){
            EventBus.getDefault().post(new RetrySignal());
        }
        else if (id != null && !groupByFriends){
            User user = dao.getSession().getUserDao().load(id);
            EventBus.getDefault().post(new TrackableUserPair(trackables, user));
            Log.d(AppController.class.getSimpleName(), " Found " + trackables.size() + " items for User Feed");
        }
        else {
            EventBus.getDefault().post(new TrackableList(trackables));
            Log.d(AppController.class.getSimpleName(), " Found " + trackables.size() + " items for Home Feed");
        }
    }

    /**
     * Any ResultBase event asks the server for a game token; the event's contents are not read.
     */
    public void onEvent(ResultBase event){
        GetGameTokenRequest request = new GetGameTokenRequest();
        requestManager.execute(request, new GameTokenRequest(application));
    }

    /**
     * The page number is passed to the server unchanged; only the local cache reads in this class
     * subtract one.
     */
    public void onEvent(ProfileFeedRequestEvent event) {
        int page = event.getPage();
        String id = event.getUserId();

        // A missing user id falls back to the session user, so the request and its callback both
        // get a concrete id.
        if(id == null){
            id = application.getSession().getCurrentUser().getId();
        }

        GetProfileFeedRequest request = new GetProfileFeedRequest(id, page);
        requestManager.execute(request, new ProfileFeedRequest(application, page, id));
    }

    /**
     * Always loads the session user's home feed, whatever user the poster had in mind.
     */
    public void onEvent(FeedCount event){
        int page = event.getPage();
        GetHomeFeedRequest request = new GetHomeFeedRequest(getUser().getId(), page);
        requestManager.execute(request, new HomeFeedRequest(application, page));
    }

    /**
     * Returns all exercises and up to five recent ones. The recent list is ordered by ascending
     * id, and the RecentExercise handler always gives the newest entry id 1, so this order starts
     * with the most recently used exercise.
     */
    public void onEventAsync(PauseSignal signal){
        List<Exercise> all = application.getDatabase().getSession().getExerciseDao().loadAll();

        List<RecentExercise> recentEntries = application.getDatabase().getSession().getRecentExerciseDao().queryBuilder().limit(5)
                .orderAsc(new Property[]{RecentExerciseDao.Properties.Id}).list();
        List<Exercise> recent = new ArrayList<>();
        // Each recent entry is turned into the exercise it points to before posting.
        for(RecentExercise exercise : recentEntries){
            recent.add(exercise.getExercise());
        }
        eventBus.post(new ExerciseListsEvent(all, recent));
    }

    /**
     * Saves a new trackable or updates an existing one, depending on whether it has an id, and
     * then refreshes today's local summary. A null trackable skips all of this but still sends the
     * sync broadcast.
     */
    public void onEvent(TrackableTagsEvent event) {
        Trackable trackable = event.getTrackable();
        if(trackable != null){

            // Mentions are parsed out of the client text, which becomes the description. For a new
            // trackable the id passed here is still null.
            if(!TextUtils.isEmpty(trackable.getClientContent())){
                TextWithMentions process = dataManager.parseMentions(trackable.getClientContent(), trackable.getId());
                trackable.setMentionList(process.getMentions());
                trackable.setDescription(process.getText());
            }

            // A null id marks a trackable that was never stored, so it is saved rather than
            // updated.
            if(trackable.getId() == null){
                User user = application.getSession().getCurrentUser();
                // getType() must not be null here. A FriendPost only records the session user as
                // author, while other types attach the whole user object.
                if(trackable.getType().equals(TrackableType.FriendPost.toString())){
                    trackable.setAuthorId(user.getId());
                }
                else {
                    trackable.setUser(user);
                }
                // New trackables take getTags(), existing ones take getExtraTags(). Both are
                // marked unsynced so the sync broadcast below picks them up.
                trackable.setTags(event.getTags());
                trackable.setSynced(false);

                application.getDatabase().saveTrackable(trackable);
                // A save posts FeedCounter, while an update posts FeedMarker; listeners tell a new
                // post from an edit by which event they get.
                EventBus.getDefault().post(new FeedCounter());
            }
            else{
                trackable.setSynced(false);
                trackable.setTags(event.getExtraTags());

                application.getDatabase().updateTrackable(trackable);
                EventBus.getDefault().post(new FeedMarker());
            }

            // The false flag makes the summary handler read from the local database for today's
            // ISO date instead of going to the server.
            EventBus.getDefault().post(new SummaryRequestEvent(getUser().getId(), application.getDateFormatHelper().getTodayIso(), false));
        }
        // Runs even when the event carried no trackable.
        broadcastSyncUpdate();
    }

    /**
     * insertOrReplace overwrites any stored point with the same id, so saving a point twice keeps
     * one row. The assertion throws before the database is touched when the id is null.
     */
    private void saveDataPoint(DataPoint point){
        org.springframework.util.Assert.notNull(point.getId(), "Cant save a DataPoint without an ID");
        application.getDatabase().getSession().getDataPointDao().insertOrReplace(point);
    }


    /**
     * Runs off the posting thread. Mention text becomes the comment's content before the comment
     * is stored; the broadcast then starts a sync and FeedMarker refreshes the feed.
     */
    public void onEventAsync(final CommentEvent event){
        Comment comment = event.getComment();

        if(!TextUtils.isEmpty(comment.getClientContent())){
            TextWithMentions process = dataManager.parseMentions(comment.getClientContent(), comment.getId());
            comment.setMentionList(process.getMentions());
            comment.setContent(process.getText());
        }
        application.getDatabase().addComment(comment);

        broadcastSyncUpdate();
        getEventBus().post(new FeedMarker());
    }

    /**
     * The session user is stamped as the like's owner before it is stored, whatever user the event
     * carried.
     */
    public void onEventBackgroundThread(final LikeItem event){
        Like like = event.getLike();
        like.setUser(application.getSession().getCurrentUser());

        application.getDatabase().addLike(like);

        broadcastSyncUpdate();
        getEventBus().post(new FeedMarker());
    }

    /**
     * removeLike returns the ids to delete on the server, and one delete request is sent per id.
     * An empty list sends nothing, but the feed is still refreshed. No sync broadcast is sent
     * here, unlike when a like is added.
     */
    public void onEventBackgroundThread(final LikeHolder event){
        Like like = event.getLike();
        like.setUser(application.getSession().getCurrentUser());

        List<String> remove = application.getDatabase().removeLike(like);
        for(String id : remove){
            DeleteLikeRequest request = new DeleteLikeRequest(id);
            requestManager.execute(request, new DeleteLikeListener(application));
        }

        getEventBus().post(new FeedMarker());
    }

    /**
     * Only sends the server delete; the local row is removed by the CommentUpdateEvent handler,
     * not here.
     */
    public void onEventBackgroundThread(final CommentResultEvent event) {
        Comment comment = event.getComment();

        DeleteCommentRequest request = new DeleteCommentRequest(comment.getId());
        requestManager.execute(request, new DeleteCommentListener(application, comment));
    }

	/**
	 * Removes the comment from the local store and refreshes the feed, without contacting the
	 * server.
	 */
	public void onEventBackgroundThread(final CommentUpdateEvent event) {
        application.getDatabase().deleteComment(event.getComment());
        getEventBus().post(new FeedMarker());
    }


    /**
     * The listener receives the whole notification along with the delete request built from its
     * id.
     */
    public void onEventBackgroundThread(NotificationHolder event) {
        ICNotification notification = event.getNotification();

        DeleteNotificationRequest request = new DeleteNotificationRequest(notification.getId());
        requestManager.execute(request, new DeleteNotificationRequestListener(application, notification));

    }

    /**
     * Runs on the posting thread; the listener receives the trackable so it can act once the
     * server replies.
     */
    public void onEvent(TrackableListEvent event) {
        Trackable trackable = event.getTrackable();

        DeleteTrackableRequest request = new DeleteTrackableRequest(trackable.getId());
        requestManager.execute(request, new DeleteTrackableListener(application, trackable));
    }

    /**
     * Counts the user's glasses for today from the local database and posts the total.
     */
    public void onEventAsync(UrlEvent event){
        int total = application.getDatabase().getTotalGlassesToday(event.getUserId());
        getEventBus().post(new PositionEvent(total));
    }

    /**
     * The pair's name is used as the DSID and its value as the PIN.
     */
    public void onEventAsync(StringPair pair){
        String dsid = pair.getName();
        String pin = pair.getValue();

        DSIDVerificationRequest request = new DSIDVerificationRequest(dsid, pin);
        requestManager.execute(request, new DsidVerificationListener(application));
    }

    /**
     * A user lookup for the same username is chained onto the auth request before it runs, so the
     * user's record follows the login.
     */
    public final void onEventAsync(Credentials event){
        AuthRequest authRequest = new AuthRequest(event.getUsername(), event.getPassword());
        authRequest.addSyncCall(new UserRequest(authRequest.getUsername()));

        requestManager.execute(authRequest, new AuthRequestListener(application));
    }

    /**
     * The token is written with apply(), which saves to disk in the background; the in-memory
     * preferences see it at once.
     */
    public void onEvent(AuthResult event){
        SharedPreferences.Editor editor = application.getPreferences().edit();
        editor.putString("ichange.X_USER_TOKEN", event.getResponse().getPayload().getToken());
        editor.apply();

        EventBus bus = getEventBus();
        // removeStickyEvent returns the sticky SelectionSignal, or null if none was posted. A sync
        // broadcast goes out only when one was pending, and the signal is consumed either way.
        SelectionSignal signal = bus.removeStickyEvent(SelectionSignal.class);
        if(signal != null){
            broadcastSyncUpdate();
        }

        // The push service starts after every successful login, whether or not a sync was
        // triggered.
        application.startPushService();

    }

    public void onEvent(PhoneValidationRequest event){
        ValidatePhoneRequest request = new ValidatePhoneRequest(event.getCode(), event.getPhone());
        requestManager.execute(request, new ValidatePhoneCallback(application));
    }

    public void onEvent(UserLoaded event){
        NewAccountRequest request = new NewAccountRequest(event.getUser());
        requestManager.execute(request, new NewAccountRequest2(application));
    }

    /**
     * Expects the draft user built by getCurrentUser() to still be set, since its id and update
     * time are filled from the server reply. Its username and password are then posted as
     * Credentials, so a login starts on an async thread while the rest of this method is still
     * writing preferences.
     */
    public void onEvent(NewAccountResult event){
        currentUser.setId(event.getAccount().getPayload().getId());

        currentUser.setLastUpdatedDate(event.getAccount().getPayload().getUpdatedAt());
        Credentials credentials = new Credentials(currentUser.getUserName(), currentUser.getPassword());

        getEventBus().post(credentials);

        SharedPreferences.Editor editor = application.getPreferences().edit();
        // The stored user id and images path are what restoreSession() reads on a later launch.
        editor.putString("ichange.CURRENT_USER", currentUser.getId());
        editor.putString("ichange.S3_URL", event.getAccount().getPayload().getImagesPath());
        editor.apply();

        application.getSession().setImagesPath(event.getAccount().getPayload().getImagesPath());
        // Cleared only after the credentials are built, so the next getCurrentUser() starts a
        // fresh draft.
        currentUser = null;
    }

    /**
     * Any of the three stored push values may be null here and is passed to the logout request as
     * is.
     */
    public void onEvent(NullSentinel event){
        SharedPreferences prefs = application.getPreferences();

        String channel = prefs.getString("channelId", null);
        String user = prefs.getString("userId", null);
        String content = prefs.getString("msgService", null);

        LogoutRequest request = new LogoutRequest(channel, user, content);
        requestManager.execute(request, new LogoutRequest2(application));
    }

    /**
     * Push registration is sent only when all three stored values exist; otherwise nothing happens
     * and nothing is recorded.
     */
    public void onEvent(PushNoop event){
        SharedPreferences prefs = application.getPreferences();

        String channel = prefs.getString("channelId", null);
        String user = prefs.getString("userId", null);
        String content = prefs.getString("msgService", null);

        if(channel != null && user != null && content != null) {
            RegisterBaiduRequest request = new RegisterBaiduRequest(channel, user, content);
            requestManager.execute(request, new RegisterBaiduRequest2(application));
        }
    }

    /**
     * Records success under the same key the failure handler below writes.
     */
    public void onEvent(PushRegistrationResult event){
        SharedPreferences.Editor editor = application.getPreferences().edit();
        editor.putString("baiduRegistered", "ok");
        editor.apply();
    }

    public void onEvent(PushErrorHolder event){
        SharedPreferences.Editor editor = application.getPreferences().edit();
        editor.putString("baiduRegistered", "failed");
        editor.apply();
    }

    /**
     * Posts AuthMarker and starts push only when a saved session was restored; a failed restore
     * posts nothing.
     */
    public void onEvent(AuthSentinel event){
        if(restoreSession()) {
            getEventBus().post(new AuthMarker());

            application.startPushService();
        }
    }

    /**
     * Takes the pairs StringPair, not the verification StringPair handled above. The bus tells
     * them apart by their fully qualified types.
     */
    public void onEvent(com.raldeto.mobile.ichange.pairs.StringPair event){
        PasswordResetRequest request = new PasswordResetRequest(event.getFirst(), event.getSecond());
        requestManager.execute(request, new PasswordResetRequest2(application));
    }

    public void onEventAsync(AuthMarker marker){
    }

    /**
     * Offline, the FriendMarkerTwo handler runs inline, so the caller still gets the accepted
     * friends from the local store instead of a network sync.
     */
    public void onEvent(RetrieveFriendsHolder event){
        if(application.isNetworkAvailable()) {
            requestManager.execute(event.getRequest(), new SyncFriendsCallback(application));
        }
        else{
            onEvent(new FriendMarkerTwo());
        }
    }

    /**
     * The request object comes ready-made inside the event; only the callback is chosen here.
     */
    public void onEvent(DeniedFriendsSync event){
        requestManager.execute(event.getRequest(), new PruneFriendsCallback(application));
    }

    public void onEvent(PendingFriendsHolder event) {
        requestManager.execute(event.getRequest(), new RetrievePendingFriendsCallback(application));
    }

    /**
     * Asks the server for friend requests sent to the user, handled by the same callback the sync
     * batch uses for that call.
     */
    public void onEvent(FriendMarker event){
        GetFriendRequestsToMeRequest request = new GetFriendRequestsToMeRequest();
        requestManager.execute(request, new SyncFriendRequestsCallback(application));
    }

    /**
     * Runs on the main thread. Only these two error codes open the fatal error dialog; every other
     * code is ignored by this handler.
     */
    public void onEventMainThread(final ErrorNotifyEvent event) {
        ErrorResponse error = event.getError();

        if (error.getCode().equals("30483") || error.getCode().equals("30485")) {
            Intent dialog = new Intent(application, FatalErrorDialogActivity.class);

            String message = error.getMessage();

            dialog.putExtra("ICHANGE_FATAL_ERROR_TITLE", application.getString(R.string.incompatible_client_error_title));
            dialog.putExtra("ICHANGE_FATAL_ERROR_MESSAGE", message);
            // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from the
            // application context rather than from an activity.
            dialog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(dialog);
        }
    }

    /**
     * Runs off the posting thread and reads the user's pending friends. greenDAO queries are bound
     * to one thread, so forCurrentThread() gets a copy this thread can set parameters on.
     */
    public final void onEventAsync(FriendListMarker event){
        Query<Friend> query = application.getDatabase().getFriendIdQuery().forCurrentThread();
        query.setParameter(0, getUser().getId());
        query.setParameter(1, FriendStatus.Pending.toString());

        List<Friend> pending = query.list();
        FriendTotal previous = eventBus.getStickyEvent(FriendTotal.class);

        // A missing sticky total counts as 0. For example, previous 2 and now 3 posts a new sticky
        // FriendTotal(3), while 0 pending with no sticky posts none. FriendListResult is posted
        // every time.
        int old = (previous == null) ? 0 : previous.getTotal();
        int fresh = pending.size();

        if(old != fresh){
            eventBus.postSticky(new FriendTotal(fresh));
        }
        eventBus.post(new FriendListResult(pending));
    }

    /**
     * Marks every unviewed pending friend of the session user as viewed in one transaction. The
     * sticky FriendTotal is not changed here.
     */
    public void onEventAsync(FriendListSentinel sentinel){
        Query<Friend> query = application.getDatabase().getUnviewedFriendsQuery().forCurrentThread();
        query.setParameter(0, getUser().getId());
        query.setParameter(1, FriendStatus.Pending.toString());

        List<Friend> pending = query.list();
        for (Friend friend : pending){
            friend.setViewed(true);
        }

        application.getDatabase().getSession().getFriendDao().updateInTx(pending);
    }

    /**
     * A remote request goes to the server with the user and period handed to the callback. A local
     * read posts a SummaryHolder only when stored data exists, and otherwise posts nothing.
     */
    public void onEventAsync(SummaryRequestEvent event){
        if(event.isRemote()) {
            DailySummaryRequest request = new DailySummaryRequest(event.getUserId(), event.getPeriod());
            requestManager.execute(request, new com.raldeto.mobile.ichange.services.b.summary.DailySummaryRequest(application, event.getUserId(), event.getPeriod()));
        }
        else{
            SummaryDataHolder details = application.getDatabase().loadSummaryData(event.getUserId(), event.getPeriod());
            if(details != null) {
                getEventBus().post(new SummaryHolder(details));
            }
        }
    }

    /**
     * The friend id goes both into the request and into the callback.
     */
    public void onEventAsync(FriendToken event){
        UnfriendRequest request = new UnfriendRequest(event.getFriendId());
        requestManager.execute(request, new UnfriendCallback(application, event.getFriendId()));
    }

    /**
     * Runs on the posting thread, which is also the thread of an offline RetrieveFriendsHolder.
     * Friends are filtered by the Accepted status alone and sorted by Friend's own ordering.
     */
    public final void onEvent(FriendMarkerTwo event){
        Query<Friend> query = application.getDatabase().getFriendsByStatusQuery().forCurrentThread();
        query.setParameter(0, FriendStatus.Accepted.toString());

        List<Friend> verified = query.list();
        Collections.sort(verified);

        getEventBus().post(new FriendList(verified));
    }

    public void onEventAsync(ReloadSignal signal){
        broadcastSyncUpdate();
    }

    /**
     * Sends an implicit broadcast that carries only the action. Any receiver registered for that
     * action sees it, and no extras are attached.
     */
    private final void broadcastSyncUpdate(){
        Intent intent = new Intent();
        intent.setAction("com.raldeto.mobile.ichange.SYNC_UPDATE");
        application.sendBroadcast(intent);
    }

    public void onEvent(final FriendAcceptance event){
        requestManager.execute(event.getRequest(), new AcceptFriendCallback(application, event.getFriend()));
    }

    public void onEvent(final FriendDenial event){
        requestManager.execute(event.getRequest(), new DenyFriendCallback(application, event.getFriend()));
    }

    /**
     * The callback gets the search term so it can match results to the query that produced them.
     */
    public void onEvent(SearchRequest event){
        SearchUsersRequest request = event.getRequest();
        requestManager.execute(request, new SearchUsersRequest2(application, request.getSearchTerm()));
    }

    /**
     * The same user and message go into both the create request and its callback.
     */
    public void onEvent(UserMessage event){
        CreateFriendRequest request = new CreateFriendRequest(event.getUser().getId(), event.getMessage());

        requestManager.execute(request, new CreateFriendRequestCallback(application, event.getUser(), event.getMessage()));
    }

    /**
     * Fetches the friend requests the user has sent, handled by the same callback the sync batch
     * uses for that call.
     */
    public void onEvent(FriendSentinel sentinel){
        FriendRequestsFromMeRequest request = new FriendRequestsFromMeRequest();
        requestManager.execute(request, new GetFriendRequestsCallback(application));
    }

    /**
     * fromCache reads comments from the local cache and posts total -1; otherwise the page is
     * fetched from the server.
     */
    public void onEventAsync(ToggleRequestEvent event){
        String trackableId = event.getTrackableId();
        int page = event.getPage();

        if(!event.isFromCache()){
            GetCommentsRequest request = new GetCommentsRequest(trackableId, page);
            requestManager.execute(request, new GetCommentsListener(application, trackableId));
        }
        else{
            List<Comment> comments = application.getDatabase().getCommentsForTrackable(event.getTrackableId());
            getEventBus().post(new CommentPageEvent(comments, event.getTrackableId(), -1));
        }
    }

    /**
     * A total of -1 marks a page read from the cache by ToggleRequestEvent, so the stored comment
     * count is left alone. Any other total is written for the cursor, and the feed is refreshed.
     */
    public void onEventBackgroundThread(CommentPageEvent event){
        if(event.getTotal() != -1) {
            application.getDatabase().setCommentCount(event.getCursor(), event.getTotal());
            getEventBus().post(new FeedMarker());
        }
    }

    /**
     * Fetches this page of notifications from the server, passing the page and true to the
     * callback.
     */
    public void onEvent(CountHolder holder){
        NotificationsRequest request = new NotificationsRequest(holder.getPage());

        requestManager.execute(request, new NotificationsRequest2(application, holder.getPage(), true));
    }

    /**
     * Runs the OffsetHolder handler inline on the calling thread instead of posting the event.
     */
    public void onEvent(LimitHolder holder){
        onEventAsync(new OffsetHolder(holder.getPage()));
    }

    /**
     * Looks up the tags stored for the food trackable and posts them as a TagListEvent.
     */
    public void onEvent(FoodTrackableEvent event) {
        FoodTrackable trackable = event.getFoodTrackable();
        List<Tag> tags = application.getDatabase().loadTags(trackable);

        getEventBus().post(new TagListEvent(tags));
    }

    /**
     * Pages are 1-based here; the store is passed page minus 1.
     */
    public void onEventAsync(OffsetHolder holder){
        List<ICNotification> notifications = application.getDatabase().loadNotifications(holder.getPage() - 1);
        getEventBus().post(new NotificationList(notifications));
    }

    /**
     * Sends a likes page request for the trackable. The callback's flag is true only for page 1.
     */
    public void onEventAsync(CommentsRequestEvent event){
        String id = event.getTrackableId();
        LikesPageRequest request = new LikesPageRequest(id, event.getPage());
        requestManager.execute(request, new LikesRequest(application, id, event.getPage() == 1));
    }

    /**
     * Only the trackable id is sent; the callback is built with the application alone.
     */
    public void onEventAsync(TextHolder holder){
        String id = holder.getTrackableId();
        LikesSummaryRequest request = new LikesSummaryRequest(id);

        requestManager.execute(request, new com.raldeto.mobile.ichange.services.callbacks.LikesSummaryRequest(application));
    }

    /**
     * A missing id posts an error at once. A user not found locally is fetched from the server
     * through AuthRequest2 with posting of the result turned on. A stored user is posted straight
     * away as UserSuccess.
     */
    public void onEventAsync(TextValue event){
        String id = event.getUserId();
        if(id != null) {
            User user = application.getDatabase().findUserById(id);
            if (user == null) {
                getEventBus().post(new AuthRequest2(id, true));
            } else {
                getEventBus().post(new UserSuccess(user));
            }
        }
        else{
            getEventBus().post(new ErrorResult(new ErrorResponse(200, "IC-000001", "User information not found")));
        }
    }

    public void onEventAsync(ScreenRequest event){
        synchronized (syncLock){
            // While a sync is in flight, a new request is dropped, not queued, so a screen asking
            // during that time gets no sync of its own.
            if (!syncInProgress) {
                String id = getUser().getId();
                SyncRequest syncRequest = new SyncRequest();
                // The notification-count timestamp is read but not reset here, so each batch asks
                // from the same point until something else updates it.
                String markerTime = PreferenceTimestamps.getOrCreateTimestamp(application, "ichange.NOTIFICATION_COUNT_LAST_UPDATED_TIME");
                String friendTime = null;
                // The friends timestamp is read and then reset, so the next sync only asks for
                // changes since now. This happens off the login screen when not done, or whenever
                // the sync is forced, and only when the batch asks for friends (every screen's but an
                // unforced notification count's).
                if (((event.getScreen() != Screen.Login && !event.isDone()) || event.isForced())
                        && (event.getScreen() != Screen.NotificationCount || event.isForced())) {
                    friendTime = PreferenceTimestamps.getOrCreateTimestamp(application, "ichange.FRIENDS_LIST_LAST_UPDATED_TIME");
                    PreferenceTimestamps.setTimestamp(application, "ichange.FRIENDS_LIST_LAST_UPDATED_TIME");
                }
                switch (event.getScreen()) {
                    case Login:
                        // Friends first: the feeds keep only posts whose user is stored.
                        syncRequest.addSyncCall(new RetrieveFriendsSyncRequest(), SyncFriendsCallback.class);
                        syncRequest.addSyncCall(new GetHomeFeedSyncRequest(id), HomeFeedRequest.class);
                        syncRequest.addSyncCall(new GetProfileFeedSyncRequest(id), ProfileFeedRequest.class);
                        syncRequest.addSyncCall(new GetFriendRequestsToMeSyncRequest(), SyncFriendRequestsCallback.class);
                        syncRequest.addSyncCall(new FriendRequestsFromMeSyncRequest(), GetFriendRequestsCallback.class);
                        syncRequest.addSyncCall(new GetMeasurementsSummarySyncRequest(id), MeasurementSummaryRequest.class);

                        syncRequest.addSyncCall(new GetUnreadNotificationsCountSyncRequest(markerTime), UnreadNotificationsCountRequest.class);
                        syncRequest.addSyncCall(new NotificationsSyncRequest(1), NotificationsRequest2.class);
                        break;
                    // The friend syncs come before the feed here as well, matching the Login
                    // order.
                    case HomeFeed:
                        syncRequest.addSyncCall(new GetUnreadNotificationsCountSyncRequest(markerTime), UnreadNotificationsCountRequest.class);
                        syncRequest.addSyncCall(new RetrieveFriendsSyncRequest(friendTime), SyncFriendsCallback.class);
                        syncRequest.addSyncCall(new GetFriendRequestsToMeSyncRequest(), SyncFriendRequestsCallback.class);
                        syncRequest.addSyncCall(new GetHomeFeedSyncRequest(id), HomeFeedRequest.class);
                        syncRequest.addSyncCall(new GetMeasurementsSummarySyncRequest(id), MeasurementSummaryRequest.class);
                        break;
                    case ProfileFeed:
                        syncRequest.addSyncCall(new GetUnreadNotificationsCountSyncRequest(markerTime), UnreadNotificationsCountRequest.class);
                        syncRequest.addSyncCall(new RetrieveFriendsSyncRequest(friendTime), SyncFriendsCallback.class);
                        syncRequest.addSyncCall(new GetFriendRequestsToMeSyncRequest(), SyncFriendRequestsCallback.class);
                        syncRequest.addSyncCall(new GetProfileFeedSyncRequest(id), ProfileFeedRequest.class);
                        syncRequest.addSyncCall(new GetMeasurementsSummarySyncRequest(id), MeasurementSummaryRequest.class);
                        break;
                    case FriendsList:
                        syncRequest.addSyncCall(new RetrieveFriendsSyncRequest(friendTime), SyncFriendsCallback.class);
                        syncRequest.addSyncCall(new GetFriendRequestsToMeSyncRequest(), SyncFriendRequestsCallback.class);
                        syncRequest.addSyncCall(new FriendRequestsFromMeSyncRequest(), GetFriendRequestsCallback.class);
                        break;
                    case NotificationsCenter:
                        syncRequest.addSyncCall(new RetrieveFriendsSyncRequest(friendTime), SyncFriendsCallback.class);
                        syncRequest.addSyncCall(new GetFriendRequestsToMeSyncRequest(), SyncFriendRequestsCallback.class);
                        syncRequest.addSyncCall(new NotificationsSyncRequest(1), NotificationsRequest2.class);
                        break;
                    // Friends are synced only when forced, which matches the condition that read
                    // the friends timestamp above.
                    case NotificationCount:
                        syncRequest.addSyncCall(new GetUnreadNotificationsCountSyncRequest(markerTime), UnreadNotificationsCountRequest.class);
                        if (event.isForced()) {
                            syncRequest.addSyncCall(new RetrieveFriendsSyncRequest(friendTime), SyncFriendsCallback.class);
                        }
                        break;
                    case Measurements:
                        syncRequest.addSyncCall(new GetUnreadNotificationsCountSyncRequest(markerTime), UnreadNotificationsCountRequest.class);

                        syncRequest.addSyncCall(new RetrieveFriendsSyncRequest(friendTime), SyncFriendsCallback.class);
                        syncRequest.addSyncCall(new GetFriendRequestsToMeSyncRequest(), SyncFriendRequestsCallback.class);

                        syncRequest.addSyncCall(new GetMeasurementsSummarySyncRequest(id), MeasurementSummaryRequest.class);
                        break;
                    default:
                        break;
                }

                // Set under the lock before the batch is sent. Only the EmptyState and ErrorHolder
                // handlers clear it, so until one of them arrives every later ScreenRequest is
                // ignored.
                syncInProgress = true;
                requestManager.execute(syncRequest, new SyncRequest2(application));
            }
        }
    }

    /**
     * Clears the flag under the same lock the sync handler uses, so the next ScreenRequest can
     * start a batch.
     */
    public void onEvent(EmptyState event){
        synchronized (syncLock){
            syncInProgress = false;
        }
    }

    /**
     * Clears the flag just as EmptyState does, so a failed batch does not block later syncs.
     */
    public void onEvent(ErrorHolder event){
        synchronized (syncLock){
            syncInProgress = false;
        }
    }

    /**
     * The notification id goes into both the request and its callback.
     */
    public void onEvent(LabelHolder holder){
        MarkNotificationAsViewedRequest request = new MarkNotificationAsViewedRequest(holder.getNotificationId());
        requestManager.execute(request, new MarkNotificationAsViewedRequest2(application, holder.getNotificationId()));
    }

    /**
     * Missing preferences default to empty strings, and an empty value counts as absent. The
     * images path is applied even when the session cannot be restored. Success needs a token, a
     * user id and a stored row for that id. The user's database is opened before the lookup, so it
     * stays open even when the method returns false.
     */
    public boolean restoreSession(){
        boolean success = false;
        String token = application.getPreferences().getString("ichange.X_USER_TOKEN", "");
        String user = application.getPreferences().getString("ichange.CURRENT_USER", "");
        String url = application.getPreferences().getString("ichange.S3_URL", "");

        if(!url.isEmpty()){
            application.getSession().setImagesPath(url);
        }

        if(!token.isEmpty() && !user.isEmpty()) {
            application.openDatabase(user);
            List<User> users = application.getDatabase().getSession().getUserDao().
                    queryBuilder().
                    where(UserDao.Properties.Id.eq(user)).
                    list();

            // The first matching row becomes the session user, and the saved token is attached to
            // the session.
            if(!users.isEmpty()) {
                application.getSession().setCurrentUser(users.get(0));
                application.getSession().setToken(token);
                success = true;
            }
        }
        return success;
    }

    /**
     * The postResult flag from the request is handed to the callback unchanged.
     */
    public void onEvent(AuthRequest2 request){
        GetUserRequest getUserRequest = new GetUserRequest(request.getUserId());
        requestManager.execute(getUserRequest, new GetUserRequest2(application, request.isPostResult()));
    }

    /**
     * Reposts the loaded user as UserSuccess, the same event the TextValue handler uses for a user
     * found locally.
     */
    public void onEvent(UserResult userResult){
        User user = userResult.getUser();
        getEventBus().post(new UserSuccess(user));
    }

    /**
     * Fetches one trackable by id, and the callback is named for saving what comes back.
     */
    public void onEvent(NameEvent event){
        GetTrackableRequest request = new GetTrackableRequest(event.getTrackableId());
        requestManager.execute(request, new SaveTrackableRequest(application));
    }

    /**
     * Whatever the coordinates, every stored nutrition club is loaded and posted.
     */
    public void onEventAsync(LocationEvent event){
        Double latitude = event.getLatitude();
        Double longitude = event.getLongitude();
        List<NutritionClub> clubs;

        if(latitude != null && longitude != null) {
            clubs = application.getDatabase().getSession().getNutritionClubDao().queryBuilder().list();
        }
        else {
            clubs = application.getDatabase().getSession().getNutritionClubDao().queryBuilder().list();
        }

        EventBus.getDefault().post(new NutritionClubListEvent(clubs));
    }

    public void onEventAsync(NutritionClubEvent event){
        NutritionClub club = event.getClub();
        // greenDAO's insert throws when a row with the same key exists, since unlike
        // insertOrReplace it does not overwrite.
        application.getDatabase().getSession().getNutritionClubDao().insert(club);
        EventBus.getDefault().post(new ClearCacheSignal());
    }

    /**
     * Reads measurements by type and the data point summary for the requested type. The result is
     * posted as MeasurementMaps, while the TypedLabel handler below posts the same data as
     * MeasurementMapsView, so the two reach different listeners.
     */
    public void onEventAsync(MeasurementKey event){
        Map<Measurement.TYPE, Measurement> measurements = application.getDatabase().getMeasurementsByType();
        Measurement.TYPE type = event.getType();
        Map<Measurement.TYPE, DataPoint.DataPointSummary> data = application.getDatabase().summarizeDataPoints(type);
        getEventBus().post(new MeasurementMaps(data, measurements));
    }

    public void onEventAsync(TypedLabel event){
        Map<Measurement.TYPE, Measurement> measurements = application.getDatabase().getMeasurementsByType();
        Measurement.TYPE type = event.getType();
        Map<Measurement.TYPE, DataPoint.DataPointSummary> data = application.getDatabase().summarizeDataPoints(type);
        getEventBus().post(new MeasurementMapsView(data, measurements));
    }

    /**
     * The point is always saved; a sync broadcast goes out only when the event's flag is true.
     */
    public void onEvent(DataPointFlag event){
        DataPoint point = event.getDataPoint();

        saveDataPoint(point);
        if(event.getFlag()){
            broadcastSyncUpdate();
        }
    }

    /**
     * Sends the data point to the server without saving it locally first.
     */
    public void onEvent(DataPointHolder holder){
        UpdateMeasurementRequest request = new UpdateMeasurementRequest(holder.getDataPoint());
        requestManager.execute(request, new UpdateMeasurementCallback(application));
    }

    /**
     * The map is keyed by Measurement.TYPE.valueOf of each stored type string, which throws
     * IllegalArgumentException for a name that is not a constant. If two measurements share a
     * type, the later one wins. The summary is always for weight.
     */
    public void onEventAsync(MeasurementNone event) {
        Map<Measurement.TYPE, Measurement> measurements = new HashMap<>();
        for(Measurement obj : application.getDatabase().getAllMeasurements()){
            measurements.put(Measurement.TYPE.valueOf(obj.getType()), obj);
        }
        Map<Measurement.TYPE, DataPoint.DataPointSummary> data = application.getDatabase().summarizeDataPoints(Measurement.TYPE.weight);
        getEventBus().post(new MeasurementSnapshot(data, measurements));
    }

    /**
     * Posts the latest data point itself as the event, so listeners subscribe to DataPoint
     * directly.
     */
    public void onEventAsync(final TypeHolder holder){
        DataPoint point = application.getDatabase().findLatestDataPoint(application.getSession().getCurrentUser().getId(), holder.getType());
        getEventBus().post(point);
    }

    /**
     * The request manager is started again before the application logs out.
     */
    public void onEvent(NullResult result){
        requestManager.start();

        application.logout();
    }

    /**
     * Keeps at most five recent exercises, with id 1 as the newest. The incoming exercise's own id
     * is always overwritten.
     */
    public void onEventAsync(RecentExercise exercise) {
        RecentExerciseDao dao = application.getDatabase().getSession().getRecentExerciseDao();

        List<RecentExercise> exercises = dao.loadAll();

        // The first exercise ever recorded simply gets id 1.
        if(exercises.isEmpty()){
            exercise.setId(1L);
            dao.insert(exercise);
        }
        else{
            // All rows are deleted before the new list is inserted, and the two steps are not in
            // one transaction.
            dao.deleteAll();

            // Move the exercise to the front and renumber ids from 1
            if(exercises.contains(exercise)){
                exercises.remove(exercise);
            }
            exercises.add(0, exercise);

            int index = 1;
            for(RecentExercise entry : exercises){
                entry.setId(Long.valueOf(index));
                index++;
            }

            // Renumbering runs before the trim, so the rows kept always hold ids 1 to 5.
            if(exercises.size() > 5){
                exercises = exercises.subList(0, 5);
            }
            dao.insertInTx(exercises);
        }
    }

    /**
     * The pair's first value is the user id and its second the date, and the callback handles the
     * returned share URL.
     */
    public void onEventAsync(TextPair event){
        String userId = event.getFirst();
        String date = event.getSecond();

        com.raldeto.mobile.ichange.services.requests.summary.ShareSummaryRequest request = new com.raldeto.mobile.ichange.services.requests.summary.ShareSummaryRequest(userId, date);
        requestManager.execute(request, new SummaryShareUrlRequest(application));
    }
}
