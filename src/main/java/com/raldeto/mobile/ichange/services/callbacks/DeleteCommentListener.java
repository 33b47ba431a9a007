/*
 * Listener for the delete-comment request that keeps the comment it was made for, so the success
 * event can name it; the response body is not read.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.CommentUpdateEvent;
import com.raldeto.mobile.ichange.events.ErrorResultEvent;
import com.raldeto.mobile.ichange.models.Comment;
import com.raldeto.mobile.ichange.services.responses.DeleteCommentResponse;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

/**
 * Server-side comment delete: success posts CommentUpdateEvent, on which the local row is dropped;
 * failure posts ErrorResultEvent and the comment stays.
 */
public class DeleteCommentListener extends BaseRequestListener<DeleteCommentResponse> {

    /**
     * Both events are built without the response's content, so this is the only record of which
     * comment was deleted.
     */
    private Comment comment;

    public DeleteCommentListener(IChangeMobileApplication context, Comment comment) {
        super(context);
        this.comment = comment;
    }

    @Override
    public void onRequestSuccessNoError(DeleteCommentResponse result) {
        context.getEventBus().post(new CommentUpdateEvent(comment));
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        // The server's error response is passed on whole, for the subscriber to show or handle.
        context.getEventBus().post(new ErrorResultEvent(response));
    }
}
