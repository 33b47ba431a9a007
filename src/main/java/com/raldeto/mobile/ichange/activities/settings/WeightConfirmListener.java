/*
 * Handles Yes in the weight-change dialog. It shows progress and copies the form into the user,
 * then adds the edited weight that saveProfile leaves out, and posts UserFlagged with its second
 * argument true.
 */
package com.raldeto.mobile.ichange.activities.settings;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.results2.UserFlagged;

import de.greenrobot.event.EventBus;

class WeightConfirmListener implements OnClickListener {
	final UserProfileEditActivity activity;

	WeightConfirmListener(UserProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.showProgress(activity.getString(R.string.wait));
		activity.saveProfile();
		activity.user.setWeight(activity.heightWeightEditor.getWeight());
		// Event Bus
		EventBus.getDefault().post(new UserFlagged(activity.user, true));
	}
}
