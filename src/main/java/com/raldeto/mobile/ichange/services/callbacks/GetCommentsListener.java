package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.CommentPageEvent;
import com.raldeto.mobile.ichange.events.ErrorResultEvent;
import com.raldeto.mobile.ichange.models.Comment;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.GetCommentsResponse;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * One page of the comments of a trackable: stores them, drops the ones the server reports deleted
 * and posts the page with the server's total as a CommentPageEvent whose cursor is the trackable
 * id. Failure posts ErrorResultEvent.
 */
public class GetCommentsListener extends BaseRequestListener<GetCommentsResponse> {

    private String trackableId;

    public GetCommentsListener(IChangeMobileApplication context, String trackableId) {
        super(context);
        this.trackableId = trackableId;
    }

    @Override
    public void onRequestSuccessNoError(GetCommentsResponse result) {
        handleComments(result);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        context.getEventBus().post(new ErrorResultEvent(response));
    }

    /**
     * The trackable id is not read from the JSON, so it is set here for the local comment query.
     * A commenter missing from the database is saved from the comment.
     */
    public void handleComments(GetCommentsResponse response) {
        GetCommentsResponse.Payload payload = response.getPayload();
        IChangeDataStore store = context.getDatabase();
        List<Comment> comments = payload.getComments();

        // A page may come without a comment list. Deletions below are still applied and the null
        // list is still posted.
        if (comments != null) {
            for (Comment comment : comments) {
                comment.setTrackableId(trackableId);
                // The comment came from the server, so it is marked synced and bulk sync does not
                // upload it again.
                comment.setSynced(true);
                // The check runs per comment, so a commenter is saved only once even when they
                // wrote several comments on the page.
                if (!store.hasUser(comment.getUserId())) {
                    try {
                        store.saveUser(comment.getUser(), true);
                    } catch (DaoException e) {
                        // Without its commenter the comment could not be shown from the
                        // database, so it is not stored.
                        continue;
                    }
                }
                store.saveComment(comment);
            }
        }

        // The deleted-ids list must not be null; unlike the comment list, it is iterated without a
        // check.
        for (String id : payload.getDeletedCommentsIds()) {
            // Mentions are deleted by comment id first, because deleting the comment row does not
            // remove them.
            store.deleteMentionsByComment(id);
            // An id that is not stored locally matches no row and changes nothing.
            store.getSession().getCommentDao().deleteByKey(id);
        }

        // The total is the server's count across all pages, not the size of this page.
        context.getEventBus().post(new CommentPageEvent(comments, trackableId, payload.getTotal()));
    }
}
