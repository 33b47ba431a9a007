/*
 * Shared row rendering for challenge feed items: no extra view, an invisible title, a dark-blue
 * badge and color, the challenge's simple description and author, and the challenge image or a
 * placeholder. ChallengeTrackableDetailsActivity is named as the detail screen.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.challengetrackable.ChallengeTrackableDetailsActivity;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.User;

public abstract class ChallengeTrackableFeedTemplate extends FeedItemTemplate<ChallengeTrackable> {
	public ChallengeTrackableFeedTemplate(ChallengeTrackable trackable, AbstractAppActivity activity, View convertView, ViewGroup container) {
		super(trackable, activity, convertView, container);
	}

	@Override
	protected void setupTrackableExtraView(ViewGroup v) {
		// Do nothing
	}

	@Override
	protected void setupTrackableTitle() {
		// INVISIBLE, unlike GONE, keeps the title's space in the layout.
		vh.title.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setupTrackableImageView() {
		// With a file name the image is loaded through the cache with the challenge placeholder as
		// default; without one the fixed wmc_placeholder drawable is shown.
		if(!TextUtils.isEmpty(mTrackable.getImageFilename())){
			vh.imageView.setVisibility(View.GONE);
			cache.loadImage(mTrackable.getImageFilename(), getDefaultImageResource(), vh.imageView, "original");
		} else {
			vh.imageView.setVisibility(View.VISIBLE);
			vh.imageView.setImageResource(R.drawable.wmc_placeholder);
		}
	}

	@Override
	protected String getDescription() {
		return mTrackable.getChallengeSimpleDescription();
	}

	@Override
	protected String getTitle() {
		return mActivity.getResources().getString(R.string.challenge);
	}

	@Override
	protected int getDefaultImageResource() {
		return R.drawable.challenge_feed_placeholder;
	}

	@Override
	protected Class getTrackableDetailActivityClass() {
		return ChallengeTrackableDetailsActivity.class;
	}

	@Override
	protected int getPrimaryColor() {
		return R.color.dark_blue;
	}

	@Override
	protected int getTitleBackgroundResource() {
		return R.drawable.rounded_dark_blue;
	}

	@Override
	protected User getUser() {
		// The user shown for a challenge row is its author.
		return mTrackable.getAuthor();
	}

	@Override
	public int getDefaultTrackerIcon() {
		return R.string.challenge_icon;
	}
}
