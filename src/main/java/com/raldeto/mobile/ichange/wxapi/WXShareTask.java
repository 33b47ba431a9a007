/*
 * Builds a ShareView off the main thread: doInBackground calls createView on the first handle and
 * yields null, and onPostExecute passes that result to onResult, an empty hook for subclasses.
 */
package com.raldeto.mobile.ichange.wxapi;

import android.os.AsyncTask;

import com.raldeto.mobile.ichange.activities.share.ShareView;

public class WXShareTask extends AsyncTask<ShareView, Void, String> {

        @Override
        protected String doInBackground(ShareView... params) {
        return createViewInBackground(params);
    }

        @Override
        protected void onPostExecute(String result) {
        onResult(result);
    }

        protected String createViewInBackground(ShareView... shareHandles) {
        // Only the first handle is used; any further ones are ignored.
        if(shareHandles != null) {
            // Have it call back when it is finished
            shareHandles[0].createView();
        }
        return null;
    }

        protected void onResult(String result) {
        // Does nothing by default
    }
}
