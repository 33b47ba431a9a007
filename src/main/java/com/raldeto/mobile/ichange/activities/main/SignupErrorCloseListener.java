/*
 * Click handler that closes the signup error popup by finishing the activity that owns it.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.view.View;

class SignupErrorCloseListener implements View.OnClickListener {

        final SignupErrorPopupActivity activity;

        SignupErrorCloseListener(SignupErrorPopupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }
