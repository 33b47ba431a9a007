/*
 * Stores the user returned by a get-user call in the local database and, when the caller asked for
 * it, posts a UserSuccess event; a missing user or a failed request is posted as an ErrorResult on
 * the default EventBus.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.results2.ErrorResult;
import com.raldeto.mobile.ichange.results2.UserSuccess;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.GetUserResponse;

import de.greenrobot.event.EventBus;

public class GetUserRequest2 extends BaseRequestListener<GetUserResponse> {
    private IChangeDataStore dataManager;
    /**
     * Set only from the constructor's postResult flag; false means the user is saved silently.
     */
    private boolean postEvent = false;

    public GetUserRequest2(IChangeMobileApplication context, boolean postResult) {
        super(context);
        dataManager = context.getDatabase();
        postEvent = postResult;
    }

    @Override
    public void onRequestSuccessNoError(GetUserResponse result) {
        saveUser(result);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        EventBus.getDefault().post(new ErrorResult(response));
    }

    public void saveUser(GetUserResponse response) {
        User user = response.getPayload();
        if(user == null) {
            // A response without a user is reported through onEventFail as a status-200 error, and
            // nothing is written.
            this.onEventFail(new ErrorResponse(200, "IC-000001", "User information not found"));
            return;
        }

        dataManager.saveUser(user, true);
        // Posted only after the save, so subscribers that read the database find the user.
        if(postEvent) { EventBus.getDefault().post(new UserSuccess(user));  }
    }
}
