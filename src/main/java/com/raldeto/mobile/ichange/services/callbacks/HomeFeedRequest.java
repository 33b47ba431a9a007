/*
 * Handles a home feed response. It records the image base path and keeps only the activities the
 * location provider accepts. When the response is the first page of a non-empty feed, it writes
 * those activities into the local database. It then posts a FeedResult on the EventBus, while a
 * failure posts a FeedErrorHolder instead. handleFeedResponse drives the flow through
 * filterTrackables and then syncTrackables. The user cache lives as long as the instance, so users
 * loaded for one response are reused by later responses to the same listener.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.text.TextUtils;
import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.feed.FeedErrorHolder;
import com.raldeto.mobile.ichange.events.feed.FeedResult;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.UserDao;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.GetHomeFeedResponse;
import com.raldeto.mobile.ichange.services.responses.GetHomeFeedResponsePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listener for the home feed request: filters the returned activities by location support, stores
 * them locally for the first page and posts the result or error on the event bus.
 */
public class HomeFeedRequest extends BaseRequestListener {
	/**
	 * Users already loaded from the database, keyed by id. A user missing from the database is
	 * never cached, so it is looked up again for each trackable that names it.
	 */
	private HashMap<String, User> userCache = new HashMap<>();
	private static final int FIRST_PAGE = 1;
	/**
	 * Any page other than FIRST_PAGE turns off the local database sync but still posts
	 * the feed result.
	 */
	private int page = FIRST_PAGE;

    /**
     * Creates the response object the request result is parsed into.
     */
    @Override
    public Object getNewResponseObj() {
        return createResponse();
    }

    @Override
    public void onRequestSuccessNoError(Object responseObj) {
        handleFeedResponse((GetHomeFeedResponse) responseObj);
    }

    public HomeFeedRequest(final IChangeMobileApplication context) {
		super(context);
	}

	public HomeFeedRequest(final IChangeMobileApplication context, final int page) {
		this(context);
		this.page = page;
	}

	@Override
	protected void onEventFail(ErrorResponse err) {
		Log.d(getClass().getSimpleName(), "GetFeedRequest failed...");
		// The error is posted wrapped in a FeedErrorHolder, and nothing in the database changes on
		// failure.
		de.greenrobot.event.EventBus.getDefault().post(new FeedErrorHolder(err));
	}

	public void handleFeedResponse(final GetHomeFeedResponse response) {
		Log.d(getClass().getSimpleName(), "GetFeedRequest successful...");
        // The image base path is stored both in shared preferences, which persist across app
        // starts, and in the current session. A null path leaves both untouched.
        final String s3url = response.getPayload().getImagesPath();
        if (s3url != null) {
            context.getPreferences().edit().putString("ichange.S3_URL", s3url).apply();
            context.getSession().setImagesPath(s3url);
        }

		// The page count arrives as a string and must parse as a decimal integer, for example "3"
		// gives 3. A count of 0 skips the sync below even on page 1.
		final int pageCount = Integer.parseInt(response.getPayload().getPages());
		// The filtered list replaces the payload's activities, so both the sync and the posted
		// FeedResult see only accepted trackables, and a null list becomes an empty one.
		response.getPayload()
				.setActivities(filterTrackables(response.getPayload().getActivities()));
		final List<Trackable> activities = response.getPayload().getActivities();

		// only save to database for the first page
		if (pageCount != 0 && page == FIRST_PAGE) {
			syncTrackables(activities);
		}

		de.greenrobot.event.EventBus.getDefault().post(new FeedResult(response));
	}

	/**
	 * Keeps, in their original order, the trackables for which the location provider's
	 * validateTrackable returns true. A null input gives an empty list.
	 */
	private List<Trackable> filterTrackables(final List<Trackable> trackables) {
		final List<Trackable> filtered = new ArrayList<>();
		if (trackables != null) {
			for (final Trackable t : trackables) {
				if (context.getLocationProvider().validateTrackable(t)) {
					filtered.add(t);
				}
			}
		}
		return filtered;
	}

	/**
	 * Upserts each trackable of a first feed page. Both queries are built once with a placeholder
	 * id and rebound for each trackable. Old trackables are cleared before the loop, and the
	 * runtime type of each trackable chooses between save and update.
	 */
	private void syncTrackables(final List<Trackable> trackables) {
		final IChangeDataStore db = context.getDatabase();
		final UserDao userDao = db.getSession().getUserDao();
		final TrackableDao trackableDao = db.getSession().getTrackableDao();
		final ExerciseDao exerciseDao = db.getSession().getExerciseDao();
		// re-usable query for checking to see if the trackable exists in the DB
		final de.greenrobot.dao.query.Query<Trackable> trackableQuery =
				trackableDao.queryBuilder().where(TrackableDao.Properties.Id.eq(null)).build();
		// query for finding exercises to update the associated object
		final de.greenrobot.dao.query.Query<Exercise> exerciseQuery =
				exerciseDao.queryBuilder().where(ExerciseDao.Properties.Id.eq(null)).build();
		// remove old trackables
		context.getDatabase().deleteOldTrackables(48);

		// Every trackable whose user is found is marked synced and given that user before the type
		// checks. A trackable of a type not matched below keeps those in-memory changes but is
		// never written.
		for (final Trackable t : trackables) {
			// A cache miss falls back to the UserDao. A user found there is cached for the rest of
			// this listener's life.
			User u = userCache.get(t.getUserId());
			if (u == null) {
				u = userDao.load(t.getUserId());

				// skip trackables whose user isn't stored locally
				if (u == null) {
					continue;
				}
				userCache.put(u.getId(), u);
			}

			t.setSynced(true);
			t.setUser(u);

			// Water, food and exercise trackables overwrite an existing row unconditionally. The
			// status, check-in, measurement and challenge branches below update only when the
			// stored row is already marked synced.
			if (t instanceof WaterTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final WaterTrackable existing = (WaterTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(u);
					db.saveTrackable(t);
				} else {
					// re-sync to 'refresh' the user object
					t.setUser(u);
					db.updateTrackable(t);
				}
			} else if (t instanceof FoodTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final FoodTrackable existing = (FoodTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(u);
					db.saveTrackable(t);
				} else {
					// re-sync to 'refresh' the user object
					t.setUser(u);
					db.updateTrackable(t);
				}
			} else if (t instanceof ExerciseTrackable) {
				// The stored Exercise is looked up by the trackable's exercise id and attached
				// before the trackable is written. With a null exercise id no exercise is
				// attached.
				final ExerciseTrackable es = (ExerciseTrackable) t;
				exerciseQuery.setParameter(0, es.getExerciseId());
				if (t.getExerciseId() != null) {
					((ExerciseTrackable) t).setExercise(exerciseQuery.unique());
				}
				trackableQuery.setParameter(0, t.getId());
				final ExerciseTrackable existing = (ExerciseTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(u);
					db.saveTrackable(t);
				} else {
					// re-sync to 'refresh' the user object
					t.setUser(u);
					db.updateTrackable(t);
				}
			} else if (t instanceof StatusTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final StatusTrackable existing = (StatusTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(u);
					db.saveTrackable(t);
				} else {
					// A stored row with synced false is left as it is and the server copy is
					// dropped, so unsynced local changes of this type survive the refresh.
					if (existing.getSynced()) {
						t.setUser(u);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof CheckinTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final CheckinTrackable existing = (CheckinTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(u);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						t.setUser(u);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof MeasurementTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final MeasurementTrackable existing = (MeasurementTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(u);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						t.setUser(u);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof ChallengeTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final ChallengeTrackable existing = (ChallengeTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(u);
					// A new challenge also stores its author, and for the ChallengeParticipation
					// type its coach, before the trackable itself is saved.
					db.saveUser(t.getAuthor(), true);
					if (TextUtils.equals(t.getType(), TrackableType.ChallengeParticipation.toString())) {
						db.saveUser(t.getCoach(), true);
					}
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						t.setUser(u);
						db.updateTrackable(t);
					}
				}
			}
		}
	}

    /**
     * Gives a fresh response object for each parse, and getNewResponseObj delegates here.
     */
    public GetHomeFeedResponse createResponse() {
        return new GetHomeFeedResponse();
    }

}
