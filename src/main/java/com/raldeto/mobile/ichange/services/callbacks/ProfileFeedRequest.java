/*
 * Handles a profile feed response. It records the image base path, keeps only the activities the
 * location provider accepts, and posts a ProfileFeedResult carrying the page, while a failure
 * posts a FeedErrorSink. Whether the feed belongs to the current user decides the rest. The
 * current user's feed is mirrored into the database on its first page, and their synced trackables
 * that the feed no longer lists are deleted. Another user's feed is scanned for a changed user
 * name.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.text.TextUtils;
import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.feed.FeedErrorSink;
import com.raldeto.mobile.ichange.events.feed.FeedMarker;
import com.raldeto.mobile.ichange.events.feed.ProfileFeedResult;
import com.raldeto.mobile.ichange.results2.UserWrapper;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.GetProfileFeedResponse;
import com.raldeto.mobile.ichange.services.responses.GetProfileFeedResponsePayload;

import java.util.ArrayList;
import java.util.List;

// unlike the home feed, this request also updates the stored user name of the viewed profile
public class ProfileFeedRequest extends BaseRequestListener {
	private static final int FIRST_PAGE = 1;
	/**
	 * Any page other than FIRST_PAGE turns off the local database sync; the page is
	 * passed on with the posted result.
	 */
	private int page = FIRST_PAGE;
	// we need this to determine which content to save to disk!
	private String userId;

    /**
     * Creates the response object the request result is parsed into.
     */
    @Override
    public Object getNewResponseObj() {
        return createResponse();
    }


    @Override
    public void onRequestSuccessNoError(Object responseObj) {
        handleFeedResponse((GetProfileFeedResponse) responseObj);
    }


    /**
     * Leaves userId null until setUserId is called. With a null userId the feed counts as the
     * current user's only if the current user id is also null, since TextUtils.equals treats two
     * nulls as equal.
     */
    public ProfileFeedRequest(final IChangeMobileApplication application) {
        super(application);
    }

    /**
     * The page is kept both for the sync rule and for the posted result.
     */
    public ProfileFeedRequest(final IChangeMobileApplication application,
                              final int page, final String userId) {
        super(application);
		this.page = page;
		this.userId = userId;
	}

	public void handleFeedResponse(final GetProfileFeedResponse response) {
		Log.d(getClass().getSimpleName(), "GetFeedRequest successful...");
		final String s3url = response.getPayload().getImagesPath();
		if (s3url != null) {
			context.getPreferences().edit().putString("ichange.S3_URL", s3url).apply();
			context.getSession().setImagesPath(s3url);
		}

		final User user = context.getSession().getCurrentUser();
		// The current user's id is compared with the requested profile id, and this flag selects
		// between the sync and the user name check below.
		final boolean myself = TextUtils.equals(user.getId(), userId);
		// The page count string must parse as an integer. A count of 0 skips both the sync and the
		// user name check.
		final int pageCount = Integer.parseInt(response.getPayload().getPages());
		response.getPayload()
				.setActivities(filterTrackables(response.getPayload().getActivities()));
        final List<Trackable> activities = response.getPayload().getActivities();

		// only my own feed is saved, and only its first page
		if (pageCount != 0 && page == FIRST_PAGE && myself) {
			syncTrackables(activities);
		}

		// A user name change is picked up whatever the page.
		if (pageCount != 0 && !myself) {
			// For example, page 3 of another user's feed skips the sync but still runs this check.
			updateUserName(activities);
		}

		// The result carries the filtered response together with the page number.
		de.greenrobot.event.EventBus.getDefault().post(new ProfileFeedResult(response, page));
	}

	@Override
	protected void onEventFail(ErrorResponse err) {
		Log.d(getClass().getSimpleName(), err.getMessage());
		// The error is posted wrapped in a FeedErrorSink, and nothing is stored on failure.
		de.greenrobot.event.EventBus.getDefault().post(new FeedErrorSink(err));
	}

	/**
	 * Finds the first activity whose user id matches the viewed profile and compares its user name
	 * with the stored user. On a difference, the stored user is updated and a FeedMarker and then
	 * a UserWrapper are posted.
	 */
	private void updateUserName(final List<Trackable> activities) {
		if (activities == null) {
			return;
		}
		// only the first trackable of the viewed user is checked
		for (final Trackable t : activities) {
			if (TextUtils.equals(t.getUser().getId(), userId)) {
				final User user = context.getDatabase().findUserById(userId);
				if (!TextUtils.equals(t.getUser().getUserName(), user.getUserName())) {
					// store the new user name and notify listeners
					user.setUserName(t.getUser().getUserName());
					context.getDatabase().getSession().getUserDao().update(user);
					de.greenrobot.event.EventBus.getDefault().post(new FeedMarker());
					final UserWrapper wrapper = new UserWrapper(user);
					de.greenrobot.event.EventBus.getDefault().post(wrapper);
				}
				break;
			}
		}
	}

	/**
	 * Keeps, in order, the trackables that validateTrackable accepts. A null input gives an empty
	 * list.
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
	 * Mirrors the current user's first feed page into the database. Every trackable is marked
	 * synced and its id collected, and handled types are saved when new or updated when the stored
	 * row is synced. Finally, stored synced trackables of the user that are missing from the feed
	 * are deleted.
	 */
	private void syncTrackables(final List<Trackable> trackables) {
		final User me = context.getSession().getCurrentUser();
		final IChangeDataStore db = context.getDatabase();
		final TrackableDao trackableDao = db.getSession().getTrackableDao();
		// re-usable query for checking to see if the trackable exists in the DB
		final de.greenrobot.dao.query.Query<Trackable> trackableQuery =
				trackableDao.queryBuilder().where(TrackableDao.Properties.Id.eq(null),
						TrackableDao.Properties.UserId.eq(null)).build();
		// The user id parameter is bound once, so the existence check only matches rows owned by
		// the current user, while parameter 0 is rebound for each trackable.
		trackableQuery.setParameter(1, me.getId());
		// query for finding exercises to update the associated object
		final de.greenrobot.dao.query.Query<Exercise> exerciseQuery =
				db.getSession().getExerciseDao().queryBuilder().where(ExerciseDao.Properties.Id.eq(null)).build();

		// Collects the ids of every trackable in the page, including types not handled below, so
		// none of them is removed by the final delete. For example, stored synced ids A, B and C
		// of the user and a feed of A and C leave only B to be deleted.
		final List<String> activityIds = new ArrayList<>(trackables.size());
		for (final Trackable t : trackables) {
			t.setSynced(true);
			activityIds.add(t.getId());

			// Unlike the home feed, every type here updates an existing row only when it is marked
			// synced, so unsynced local changes are kept and the server copy is dropped.
			if (t instanceof WaterTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final WaterTrackable existing = (WaterTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						// re-sync to 'refresh' the user object
						t.setUser(me);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof FoodTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final FoodTrackable existing = (FoodTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						t.setUser(me);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof ExerciseTrackable) {
				final ExerciseTrackable et = (ExerciseTrackable) t;
				exerciseQuery.setParameter(0, et.getExerciseId());
				// With a null exercise id no Exercise is attached.
				if (et.getExerciseId() != null) {
					et.setExercise(exerciseQuery.unique());
				}
				trackableQuery.setParameter(0, t.getId());
				final ExerciseTrackable existing = (ExerciseTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						// re-sync to 'refresh' the user object
						t.setUser(me);
						db.updateTrackable(et);
					}
				}
			} else if (t instanceof StatusTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final StatusTrackable existing = (StatusTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						// re-sync to 'refresh' the user object
						t.setUser(me);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof FriendPostTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final FriendPostTrackable existing = (FriendPostTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						// re-sync to 'refresh' the user object
						t.setUser(me);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof CheckinTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final CheckinTrackable existing = (CheckinTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						// re-sync to 'refresh' the user object
						t.setUser(me);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof MeasurementTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final MeasurementTrackable existing = (MeasurementTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						t.setUser(me);
						db.updateTrackable(t);
					}
				}
			} else if (t instanceof ChallengeTrackable) {
				trackableQuery.setParameter(0, t.getId());
				final ChallengeTrackable existing = (ChallengeTrackable) trackableQuery.unique();
				if (existing == null) {
					t.setUser(me);
					// A new challenge stores its author, and for the ChallengeParticipation type
					// also its coach, before the trackable itself.
					db.saveUser(t.getAuthor(), true);
					if (TextUtils.equals(t.getType(), TrackableType.ChallengeParticipation.toString())) {
						db.saveUser(t.getCoach(), true);
					}
					db.saveTrackable(t);
				} else {
					if (existing.getSynced()) {
						t.setUser(me);
						db.updateTrackable(t);
					}
				}
			}
		}

		// remove synced trackables of mine that are no longer in the feed
		trackableDao.queryBuilder().where(TrackableDao.Properties.Id.notIn(activityIds),
				TrackableDao.Properties.Synced.eq(true), TrackableDao.Properties.UserId.eq(me.getId())).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}

    /**
     * Gives a fresh response object for each parse.
     */
    public GetProfileFeedResponse createResponse() {
        return new GetProfileFeedResponse();
    }

    /**
     * Sets the profile id that decides whether the feed is the current user's. handleFeedResponse
     * reads it, so it must be set before the response arrives.
     */
    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
