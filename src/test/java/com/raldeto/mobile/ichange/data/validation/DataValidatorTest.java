/*
 * Builds notifications that differ only in type, target kind, target id, status, owner and author,
 * and asserts which of them the app's DataValidator accepts. Each accepted case sits near refused
 * ones that change a field or two, so a change to the validator's rules shows up in the assertions
 * it breaks.
 */
package com.raldeto.mobile.ichange.data.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checks a synced notification passes before the app stores and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataValidatorTest {

    @Test
    public void notificationsLackingWhatTheirKindNeedsAreRefused() {
        // The running Robolectric application supplies the validator under test through
        // getLocationProvider.
        DataValidator validator = ((IChangeMobileApplication) RuntimeEnvironment.getApplication()).getLocationProvider();

        assertTrue(validator.validateNotification(notification("LikeNotification", "StatusUpdate", "t-1", null, null, null)));
        // Same fields as the accepted like above, but with type PokeNotification, so the type
        // alone makes the difference here.
        assertFalse(validator.validateNotification(notification("PokeNotification", "StatusUpdate", "t-1", null, null, null)));
        assertFalse(validator.validateNotification(notification("LikeNotification", "StatusUpdate", "", null, null, null)));
        // A like on a FriendPost with an owner but no author is refused, while the comment below
        // with both is accepted.
        assertFalse(validator.validateNotification(notification("LikeNotification", "FriendPost", "t-1", null, "u-1", null)));
        assertTrue(validator.validateNotification(notification("CommentNotification", "FriendPost", "t-1", null, "u-1", "u-2")));
        assertFalse(validator.validateNotification(notification("CommentNotification", "Water", "t-1", null, null, null)));
        assertFalse(validator.validateNotification(notification("FriendPostNotification", "StatusUpdate", "t-1", null, "u-1", "u-2")));
        // For friend requests the cases swap fields: a status and no target id passes, and a
        // target id without a status fails.
        assertTrue(validator.validateNotification(notification("FriendRequestNotification", "Friend", null, "pending", null, null)));
        assertFalse(validator.validateNotification(notification("FriendRequestNotification", "Friend", "f-1", null, null, null)));
        assertFalse(validator.validateNotification(notification("MentionNotification", "Comment", "c-1", null, null, null)));
    }

    /**
     * Fills the eighteen-argument ICNotification constructor with fixed values, except for the six
     * arguments the cases vary, which go in the positions shown.
     */
    private static ICNotification notification(String type, String notifiableType, String notifiableId, String status, String ownerId,
            String authorId) {
        return new ICNotification("n-1", false, false, true, null, null, 1, type, notifiableType, "u-0", status, notifiableId,
                ownerId, null, authorId, null, null, null);
    }
}
