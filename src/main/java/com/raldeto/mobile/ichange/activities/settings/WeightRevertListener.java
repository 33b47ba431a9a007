/*
 * Handles Cancel in the weight-change dialog by putting the original weight back on the user and
 * redisplaying the stored weight; nothing is saved or posted.
 */
package com.raldeto.mobile.ichange.activities.settings;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class WeightRevertListener implements OnClickListener {
	final UserProfileEditActivity activity;
	final double weight;

	WeightRevertListener(UserProfileEditActivity activity, double weight) {
		this.activity = activity;
		this.weight = weight;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.user.setWeight(weight);
		activity.heightWeightEditor.refreshWeight();
	}
}
