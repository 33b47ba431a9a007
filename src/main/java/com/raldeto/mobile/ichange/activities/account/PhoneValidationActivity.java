/*
 * Collects a country code and a phone number typed twice, checks them, and posts a validation
 * request on the event bus. The region spinner fills both country code fields and chooses which
 * digit validator applies; phoneValidator is null until onItemSelected has run once. The next
 * action in the menu calls validatePhone. On success, that stores the phone and code on the
 * current user, and the request is posted while a progress message shows. Replies arrive as
 * onEvent calls: IdleState opens account creation, ErrorWrapper shows the carried error on the
 * phone field, and AuthResult closes the screen.
 */
package com.raldeto.mobile.ichange.activities.account;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.util.validation.ElevenDigitValidator;
import com.raldeto.mobile.ichange.data.util.validation.TenDigitValidator;
import com.raldeto.mobile.ichange.data.util.validation.Validator;
import com.raldeto.mobile.ichange.events.auth.AuthResult;
import com.raldeto.mobile.ichange.results2.ErrorWrapper;
import com.raldeto.mobile.ichange.results2.IdleState;
import com.raldeto.mobile.ichange.results2.PhoneValidationRequest;
import com.raldeto.mobile.ichange.models.User;

import org.apache.commons.lang3.StringUtils;

public class PhoneValidationActivity extends AbstractAppActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private final String TAG = "PhoneValidationActivity";

    /**
     * Set by selectPhoneValidator from the spinner position, and dereferenced by validatePhone
     * after the blank and mismatch checks.
     */
    private Validator phoneValidator;

    /**
     * onItemSelected uses the spinner position directly as an index into this array.
     */
    private String[] regionCodes;

    private EditText countryCodeText;
    private EditText countryCodeRetypeText;

    private EditText phoneText;
    private EditText phoneRetypeText;

    private TextView phoneLabel;
    private TextView phoneRetypeLabel;
    private TextView phoneRetypeHintLabel;

    /**
     * clearErrors resets the labels to normalColor; the error paths paint the labels of the
     * offending field with errorColor.
     */
    private ColorStateList normalColor;
    private ColorStateList errorColor;

    private Spinner countrySpinner;
    private User user;

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // validatePhone writes the accepted phone and country code into this user object.
        this.user = AppController.getCurrentUser();

        //Load region code
        regionCodes = getResources().getStringArray(R.array.region_codes);

        //Subscribe to event bus events
        subscribeToEvents();

        //Load the UI
        setContentView(R.layout.account_phone_validation_activity);
        setTitle(R.string.act_1_create_account);

        //UI components assignment
        countryCodeText = (EditText) findViewById(R.id.acp_1_phone_ccode_text);
        countryCodeRetypeText = (EditText) findViewById(R.id.acp_1_phone_ccode_retype_text);

        phoneText = (EditText) findViewById(R.id.acp_1_phone_text);
        phoneRetypeText = (EditText) findViewById(R.id.acp_1_phone_retype_text);

        phoneLabel = (TextView) findViewById(R.id.acp_1_phone_label);
        phoneRetypeLabel = (TextView) findViewById(R.id.acp_1_phone_retype_label);
        phoneRetypeHintLabel = (TextView) findViewById(R.id.acp_1_phone_retype_hint_label);

        countrySpinner = (Spinner) findViewById(R.id.acp_1_region_spinner);
        countrySpinner.setOnItemSelectedListener(this);
        // Choosing position 0 makes the spinner report a selection, and that callback fills the
        // country code fields and picks the validator.
        countrySpinner.setSelection(0);

        //Cache normal color for reference
        normalColor = getResources().getColorStateList(R.color.black);
        errorColor = getResources().getColorStateList(R.color.red);
        //Forces focus to phone text field
        phoneText.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        final MenuItem item = menu.findItem(R.id.action_next);
        // The menu item may have no custom action view. Clicks reach onClick only when one exists,
        // and onClick matches the view id action_next.
        if ((item != null) && (item.getActionView() != null)) {
            item.getActionView().setOnClickListener(this);
        }
        return true;
    }

    /**
     * getSubscriber returns this instance, so the activity itself receives the onEvent handlers
     * below.
     */
    protected PhoneValidationActivity getSelf() {
        return this;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.action_next:
                submitPhoneValidation();
                break;
            default:
                // nothing
                break;
        }
    }

    /**
     * Manages the validation and submission of the user phone
     */
    private void submitPhoneValidation() {
        // The request is built from the raw field text, not from the user object that
        // validatePhone just updated.
        if (validatePhone()) {
            showProgress(getString(R.string.acp_1_phone_validation));
            //If validated, posts the validation request
            final String phone = phoneText.getText().toString();
            final String countryCode = countryCodeText.getText().toString();
            getEventBus().post(new PhoneValidationRequest(countryCode, phone));
        }
    }

    /**
     * Validates a user phone
     *
     * @return true if the entry is valid, false otherwise.
     */
    private Boolean validatePhone() {
        // reset errors
        clearErrors();
        // The checks run in a fixed order and stop at the first failure, so only one message
        // shows: network, blank phone, mismatch with the retyped number, then the digit validator.
        // Example: "555" against a retyped "5555" fails at the mismatch step, turning the retype
        // labels red before the validator ever runs.
        Boolean valid = true;

        final String phone = phoneText.getText().toString();
        final String retypedPhone = phoneRetypeText.getText().toString();
        final String countryCode = countryCodeText.getText().toString();
        // we make sure a network is available before we continue
        if (!getApp().isNetworkAvailable()) {
            valid = false;
            showError(R.string.error_no_network);
        } else if (StringUtils.isBlank(phone)) {
            valid = false;
            showError(R.string.acp_1_invalid_phone_number);
            phoneLabel.setTextColor(errorColor);
            phoneText.requestFocus();
        } else if (phone.compareTo(retypedPhone) != 0) {
            valid = false;
            showError(R.string.acp_1_phone_number_not_match);
            phoneRetypeLabel.setTextColor(errorColor);
            phoneRetypeHintLabel.setTextColor(errorColor);
            phoneRetypeText.requestFocus();
        } else if (!phoneValidator.validate(phone)) {
            valid = false;
            showError(R.string.acp_1_invalid_phone_number);
            phoneLabel.setTextColor(errorColor);
            phoneText.requestFocus();
        } else {
            // Only the fully valid path changes the user.
            user.setMobilePhone(phone);
            user.setCountryCode(countryCode);
        }
        return valid;
    }

    /**
     * Show current Phone Number Confirm error message
     *
     * @param messageId resource id of the message shown
     */
    private void showError(final int messageId) {
        // All failures share this one error panel; clearErrors hides it again at the start of each
        // validation.
        findViewById(R.id.acp_1_error_main).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.acp_1_error_text)).setText(getResources().getString(messageId));
    }

    /**
     * Only the panel and the label colors are reset; typed text and focus are left as they are.
     */
    private void clearErrors() {
        findViewById(R.id.acp_1_error_main).setVisibility(View.GONE);
        phoneLabel.setTextColor(normalColor);
        phoneRetypeLabel.setTextColor(normalColor);
        phoneRetypeHintLabel.setTextColor(normalColor);
    }

    /**
     * Both fields receive the same value, so the user never types the code twice.
     */
    private void setCountryCode(String newCountryCode) {
        countryCodeText.setText(newCountryCode);
        countryCodeRetypeText.setText(newCountryCode);
    }

    /**
     * Position 1 gets the ten-digit validator; every other position, including 0, gets the
     * eleven-digit one.
     */
    private void selectPhoneValidator(int selectedTag) {
        switch (selectedTag) {
            case 1:
                phoneValidator = new TenDigitValidator();
                break;
            default:
                phoneValidator = new ElevenDigitValidator();
                break;
        }
    }
    //------------------------------------------------------------
    // Activity's Life cycle
    //------------------------------------------------------------

    @Override
    protected void onRestart() {
        // subscribed is false only while the base class handles onRestart. It is set true again
        // afterwards, so a later finish still unregisters.
        subscribed = false;
        super.onRestart();
        subscribed = true;
    }

    @Override
    protected void onStop() {
        // The same pattern as onRestart: after super.onStop returns the flag is true again.
        subscribed = false;
        super.onStop();
        subscribed = true;
    }

    @Override
    public void finish() {
        // The activity leaves the event bus before closing, but only when subscribed is set.
        if (subscribed) getEventBus().unregister(this);
        super.finish();
    }

    //---------------------------------------------------------
    // Event handling
    //---------------------------------------------------------

    @SuppressWarnings("unused")
    public void onEvent(AuthResult result) {

        // Closing through finish also drops the bus registration.
        finish();
    }

    @SuppressWarnings("unused")
    public void onEvent(IdleState event) {

        // This activity is not finished here, so it stays beneath AccountCreateActivity.
        hideProgress();
        launchActivity(AccountCreateActivity.class);
    }

    @SuppressWarnings("unused")
    public void onEvent(ErrorWrapper event) {
        hideProgress();
        // The message id comes from the error inside the wrapper. The phone field, not the retype
        // field, is marked and focused.
        showError(event.getError().getMessageId());
        phoneLabel.setTextColor(errorColor);
        phoneText.requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View rootView, int position, long id) {

        // Positions outside the array fall back to index 0, which also gets the eleven-digit
        // validator. Example: with three region codes, position 3 uses regionCodes[0].
        if (position >= 0 && position < regionCodes.length) {
            setCountryCode(regionCodes[position]);
            selectPhoneValidator(position);
        } else {
            Log.d(TAG, "No matching country code, defaulting to China");
            setCountryCode(regionCodes[0]);
            selectPhoneValidator(0);
        }
    }

    /**
     * Clearing the selection changes nothing; the last country code and validator stay in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
