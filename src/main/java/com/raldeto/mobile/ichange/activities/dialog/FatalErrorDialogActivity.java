/*
 * Shows a fatal error whose title and message come from intent extras, with web addresses in the
 * message made clickable. The button and the back key run the same reset: the user is logged out,
 * an empty result is posted on the event bus, a new activity stack is started, and this screen is
 * finished.
 */
package com.raldeto.mobile.ichange.activities.dialog;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.login.SignupOrLoginActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.markers.NullResult;

/**
 * Render alert icon with error text below for displaying to user.  On dismissal the user is logged
 * out and the download page is opened.
 */
public class FatalErrorDialogActivity extends Activity implements View.OnClickListener {

  private TextView titleView;
  private TextView messageView;

  private Button button;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fatal_error);

    titleView = (TextView) findViewById(R.id.fatalErrorTitle);
    messageView = (TextView) findViewById(R.id.fatalErrorMessage);
    button = (Button) findViewById(R.id.fatalErrorButton);
    Intent intent = getIntent();
    titleView.setText(intent.getStringExtra("ICHANGE_FATAL_ERROR_TITLE"));
    messageView.setText(intent.getStringExtra("ICHANGE_FATAL_ERROR_MESSAGE"));
    Linkify.addLinks(messageView, Linkify.WEB_URLS);

    button.setOnClickListener(this);
  }

  @Override
  public void onBackPressed() {
    // Back does not simply close the screen; it goes through the same logout and redirect as the
    // button.
    resetAndRedirect();
  }

  @Override
  public void onClick(View view) {
    resetAndRedirect();
  }

  private void resetAndRedirect() {
    ((IChangeMobileApplication) getApplicationContext()).logout();

    // Post an empty result event.
    EventBus.getDefault().post(new NullResult());

    TaskStackBuilder builder = TaskStackBuilder.create(getApplicationContext());
    // The stack starts with the parent activities declared for SignupOrLoginActivity, and the
    // intents added below sit on top of them.
    builder.addParentStack(SignupOrLoginActivity.class);

    // The login screen is added only when the application reports a ready session; its flags clear
    // the existing task when it starts.
    if (((IChangeMobileApplication) getApplicationContext()).isSessionReady()) {
      Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      builder.addNextIntent(intent);
    }

    // The download page address is the base URL string joined with the download path string.
    String downloadUrl = getString(R.string.base_url) + getString(R.string.download_url);

    Intent openFeedbackIntent = new Intent(Intent.ACTION_VIEW);
    openFeedbackIntent.setData(Uri.parse(downloadUrl));

    builder.addNextIntent(openFeedbackIntent);
    // startActivities launches the whole stack at once, with the download page view on top; finish
    // then removes this dialog.
    builder.startActivities();
    finish();
  }

}
