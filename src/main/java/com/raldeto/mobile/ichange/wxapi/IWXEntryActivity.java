package com.raldeto.mobile.ichange.wxapi;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Base class for activities that receive WeChat API callbacks.
 * It shows a toast after a successful share and marks itself as finished
 * once a request or response has been received.
 *
 */
public abstract class IWXEntryActivity extends AbstractAppActivity<IWXEntryActivity> implements IWXAPIEventHandler {

	/**
	 * Set by onReq and onResp; subclasses check it in onResume to close an entry activity that
	 * only relayed a callback.
	 */
	protected boolean finished = false;

	@Override
	public void onReq(BaseReq req) {
		// Every request type takes the default branch, so any incoming request marks the activity
		// finished.
		switch (req.getType()) {
			default:
				finished = true;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		// Only errCode 0 shows the success toast; any other code still sets finished below.
		case 0:
			showToast(getString(R.string.share_successfully));
			break;
		}
		finished = true;
	}

	private void showToast(String message) {
		View layout = getLayoutInflater().inflate(R.layout.wechat_toast_layout, (ViewGroup)findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);

		// Built on the application context, so the toast can still show after this activity
		// finishes.
		Toast toast = new Toast(getApp());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
