package com.raldeto.mobile.ichange.activities.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Activity that shows the signup error message as a small popup window.
 */
public class SignupErrorPopupActivity extends Activity {

    ICTextView closeButton;
    View.OnClickListener closeListener;

    /**
     * The listener is created in the constructor, so it exists before onCreate wires the button.
     */
    public SignupErrorPopupActivity() {
        closeListener = new SignupErrorCloseListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
    }

    private void configureWindow() {
        // There is no title bar,
        // place the popup at the bottom center, 60dp above the bottom of the parent window,
        // and add a click event listener to the close button
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // 60dp converted to pixels for this display; at density 2.0 this gives 120 px.
        layoutParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                60, getResources().getDisplayMetrics());
        // Assignment replaces any flags the window already had.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        LinearLayout mainView = (LinearLayout) getLayoutInflater().inflate(R.layout.signup_error,
                null);
        closeButton = (ICTextView) mainView.findViewById(R.id.close_error_msg);
        closeButton.setOnClickListener(closeListener);
        
        // A missing extra gives null, which leaves the message view empty.
        String errorMessage = getIntent().getStringExtra("errorMessage");
        TextView errMsg = (TextView) mainView.findViewById(R.id.signup_error_message);        
        errMsg.setText(errorMessage);
        
        // Passing the modified attributes here applies the bottom-centre placement and offset.
        setContentView(mainView, layoutParams);
    }

}
