/*
 * Row template for check-in items: a fixed check-in title, magenta color, check-in badge and
 * placeholder, and CheckinTrackableDetailActivity as the detail screen; no extra view is shown.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.checkintrackable.CheckinTrackableDetailActivity;
import com.raldeto.mobile.ichange.models.CheckinTrackable;

public class CheckinTrackableFeedTemplate extends FeedItemTemplate<CheckinTrackable> {
	private String title;

	public CheckinTrackableFeedTemplate(CheckinTrackable t, AbstractAppActivity activity, View convertView, ViewGroup parent) {
		super(t, activity, convertView, parent);
		// The title is read from resources once per template and returned by getTitle.
		title = mActivity.getResources().getString(R.string.checkin);
	}

	@Override
	protected void setupTrackableExtraView(ViewGroup v) {
		// Hides the food tag frame, which FoodTrackableFeedTemplate makes visible, so check-in
		// rows show no extra content.
		View extra = v.findViewById(R.id.fig_1_extra_food_taglist_frameLayout);
		extra.setVisibility(View.GONE);
	}

	@Override
	protected String getTitle() {
		return title;
	}

	@Override
	protected int getTitleBackgroundResource() {
		return R.drawable.badge_checkin_trackable;
	}
	
	@Override
	public int getDefaultTrackerIcon() {
		return R.string.fig_1_checkin_icon;
	}

	@Override
	protected int getDefaultImageResource() {
		return R.drawable.checkin_feed_placeholder;
	}

	@Override
	protected Class getTrackableDetailActivityClass() {
		return CheckinTrackableDetailActivity.class;
	}

	@Override
	protected int getPrimaryColor() {
		return R.color.magenta;
	}

}
