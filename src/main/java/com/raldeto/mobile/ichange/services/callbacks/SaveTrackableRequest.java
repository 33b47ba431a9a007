/*
 * Stores a single trackable from the server in the local database and announces it. saveTrackable
 * first checks the trackable with the location provider; a rejected one posts an ErrorStatusEvent
 * built from a cached error and stops. Otherwise it marks the trackable synced, looks it up by id,
 * and calls saveTrackable or updateTrackable on the data store depending on whether a row exists.
 * Exercise trackables get their Exercise entity attached first, and TrackableSelectedEvent is
 * posted at the end. Failed requests post an ErrorStatusEvent on the default EventBus.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.ErrorStatusEvent;
import com.raldeto.mobile.ichange.events.TrackableSelectedEvent;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.GetTrackableResponse;

import de.greenrobot.dao.query.Query;
import de.greenrobot.event.EventBus;

public class SaveTrackableRequest extends BaseRequestListener<GetTrackableResponse> {
	public SaveTrackableRequest(IChangeMobileApplication context) {
		super(context);
	}

	@Override
	public void onRequestSuccessNoError(GetTrackableResponse result) {
		saveTrackable(result);
	}

	@Override
	protected void onEventFail(ErrorResponse response) {
		EventBus.getDefault().post(new ErrorStatusEvent(response));
	}

	public void saveTrackable(GetTrackableResponse response){
		IChangeDataStore IChangeDataStore = context.getDatabase();
		TrackableDao trackableDao =  IChangeDataStore.getSession().getTrackableDao();
		ExerciseDao exerciseDao = IChangeDataStore.getSession().getExerciseDao();
		// Both queries use a null placeholder that setParameter replaces before each run.
		Query<Trackable> query = trackableDao.queryBuilder().where(TrackableDao.Properties.Id.eq(null)).build();
		Query<Exercise> exerciseQuery = exerciseDao.queryBuilder().where(ExerciseDao.Properties.Id.eq(null)).build();

		Trackable trackable = response.getPayload();

		if(!context.getLocationProvider().validateTrackable(trackable)){
			// The error is taken from the app cache by its code; no trackable data is written.
			EventBus.getDefault().post(new ErrorStatusEvent(context.getAppCache().getError("30214")));
			return;
		}

		// Set before the branches so both save and update write the row as synced.
		trackable.setSynced(true);
		if ( trackable instanceof WaterTrackable){
			query.setParameter(0, trackable.getId());
			WaterTrackable object = (WaterTrackable) query.unique();
			// Null means the id is new, so the store inserts; otherwise it updates the existing
			// row.
			if (object == null){
				IChangeDataStore.saveTrackable(trackable);
			} else {
				IChangeDataStore.updateTrackable(trackable);
			}
		} else if ( trackable instanceof FoodTrackable){
			query.setParameter(0, trackable.getId());
			FoodTrackable object = (FoodTrackable) query.unique();
			if (object == null){
				IChangeDataStore.saveTrackable(trackable);
			} else {
				IChangeDataStore.updateTrackable(trackable);
			}
		} else if ( trackable instanceof ExerciseTrackable){
			ExerciseTrackable exerciseTrackable = (ExerciseTrackable) trackable;
			exerciseQuery.setParameter(0, exerciseTrackable.getExerciseId());
			// The exercise is looked up by the trackable's exercise id and attached before saving;
			// if none is stored, null is attached.
			exerciseTrackable.setExercise(exerciseQuery.unique());

			query.setParameter(0, trackable.getId());
			ExerciseTrackable object = (ExerciseTrackable) query.unique();
			if (object == null){
				IChangeDataStore.saveTrackable(trackable);
			} else {
				IChangeDataStore.updateTrackable(trackable);
			}
		} else if ( trackable instanceof StatusTrackable){
			query.setParameter(0, trackable.getId());
			StatusTrackable object = (StatusTrackable) query.unique();

			if (object == null){
				IChangeDataStore.saveTrackable(trackable);
			} else {
				IChangeDataStore.updateTrackable(trackable);
			}
		}

		// Posted for every trackable that passed validation, including one of a type none of the
		// four branches handles, which is then not written.
		EventBus.getDefault().post(new TrackableSelectedEvent(trackable));
	}
}
