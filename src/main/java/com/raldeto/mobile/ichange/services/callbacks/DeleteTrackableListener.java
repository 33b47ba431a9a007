package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.CancelSignal;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.services.responses.DeleteTrackableResponse;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

/**
 * Mirrors a successful server-side delete into the local database and asks the feeds to reload.
 */
public class DeleteTrackableListener extends BaseRequestListener<DeleteTrackableResponse> {

    private Trackable trackable;

    /**
     * The trackable must still hold its values, because the summary update on success reads them.
     */
    public DeleteTrackableListener(IChangeMobileApplication context, Trackable trackable) {
        super(context);
        this.trackable = trackable;
    }

    /**
     * Failures are ignored here, so the local trackable stays in place when the server delete
     * fails.
     */
    @Override
    protected void onEventFail(ErrorResponse response) {
    }

    /**
     * Today's summary loses the trackable's share first, while its values can still be read; then
     * its mentions and the row itself are removed.
     */
    @Override
    public void onRequestSuccessNoError(DeleteTrackableResponse result) {
        IChangeDataStore store = context.getDatabase();

        store.updateSummary(trackable, IChangeDataStore.ACTION_DELETE);
        // The mentions table has no foreign key to cascade, so mentions are removed explicitly
        // before the row.
        store.deleteMentionsByTrackable(trackable.getId());
        store.getSession().getTrackableDao().delete(trackable);

        // This is posted only after all three writes, so reloaded feeds no longer see the
        // trackable.
        context.getEventBus().post(new CancelSignal());
    }
}
