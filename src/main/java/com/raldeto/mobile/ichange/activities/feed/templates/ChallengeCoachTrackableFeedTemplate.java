/*
 * Feed row template for ChallengeCoachTrackable items, reusing all challenge rendering; its exact
 * first parameter type lets TrackableFeedAdapter's reflective constructor lookup find it.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.models.ChallengeCoachTrackable;

public class ChallengeCoachTrackableFeedTemplate extends ChallengeTrackableFeedTemplate {
	public ChallengeCoachTrackableFeedTemplate(ChallengeCoachTrackable trackable, AbstractAppActivity activity, View convertView, ViewGroup container) {
		super(trackable, activity, convertView, container);
	}
}
