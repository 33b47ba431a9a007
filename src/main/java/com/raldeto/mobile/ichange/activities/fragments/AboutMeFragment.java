/*
 * Shows the current user's profile for editing and, on save, writes the checked values back onto
 * that user object. onCreateView takes the user from AppController and caches its weight and
 * height in fields. It then binds the views, attaches text watchers, selects metric units and
 * fills the time zone spinner. The unit spinner's listener reaches updateUnits, which swaps the
 * height fields between cm and ft/in and refills the boxes from the cached values. saveContactInfo
 * runs validateInput first and copies the WeChat and QQ ids only when every check passes.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.adapters.TimeZoneAdapter;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.fields.FormFields.ProfileField;
import com.raldeto.mobile.ichange.data.store.UnitConverter;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that display and allows the user to edit About Me information (first name, last name,
 * gender, weight, height, wechat id, qq id).
 *
 */
public class AboutMeFragment extends BaseFragment {


    /**
     * The current user from AppController; validateInput and saveContactInfo set the edited values
     * on this object.
     */
    User user;
    /**
     * Cached weight (shown as kg in metric mode, converted to pounds for imperial) and height
     * (shown as cm, split into feet and inches for imperial), taken from the user at creation.
     * updateUnits displays from these and validateInput writes them back, so the text boxes are
     * never parsed in this class.
     */
    Double weight;
    Double height;
    TimeZoneAdapter timezoneAdapter;

    /**
     * Keeps at most one fractional digit and drops a trailing zero, e.g. 175.46 becomes "175.5"
     * and 70.0 becomes "70".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("###.#");
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText wechatEditText;
    private EditText qqEditText;
    private View metricFields;
    private View imperialFields;
    Spinner unitsSpinner;
    private Spinner timezoneSpinner;
    private TextWatcher weightWatcher;
    private TextWatcher heightCmWatcher;
    private TextWatcher heightFtWatcher;
    private TextWatcher heightInWatcher;

    EditText heightFtEditText;
    EditText heightInEditText;
    private EditText heightCmEditText;
    private TextView weightUnitLabel;
    private EditText weightEditText;

    private TextView firstNameErrorLabel, lastNameErrorLabel, weightErrorLabel, heightErrorLabel,
            genderErrorLabel;

    // lets the unit spinner listener reach updateUnits
    static void onUnitsSelected(AboutMeFragment fragment, int selectedUnit) {
        fragment.updateUnits(selectedUnit);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View aboutMeFragment = inflater.inflate(R.layout.about_me_fragment, container, false);
        user = AppController.getCurrentUser();

        weight = user.getWeight();
        height = user.getHeight();

        firstNameEditText = (EditText) aboutMeFragment.findViewById(R.id.act_2_first_name_editText);
        lastNameEditText = (EditText) aboutMeFragment.findViewById(R.id.act_2_last_name_editText);
        wechatEditText = (EditText) aboutMeFragment.findViewById(R.id.act_2_wechat_editText);
        qqEditText = (EditText) aboutMeFragment.findViewById(R.id.act_2_QQ_editText);
        unitsSpinner = (Spinner) aboutMeFragment.findViewById(R.id.act_2_units_measure_spinner);
        timezoneSpinner = (Spinner) aboutMeFragment.findViewById(R.id.act_2_timezone_spinner);

        firstNameErrorLabel = (TextView) aboutMeFragment
                .findViewById(R.id.act_2_first_name_error_label);
        lastNameErrorLabel = (TextView) aboutMeFragment
                .findViewById(R.id.act_2_last_name_error_label);
        weightErrorLabel = (TextView) aboutMeFragment
                .findViewById(R.id.act_2_weight_error_label);
        heightErrorLabel = (TextView) aboutMeFragment
                .findViewById(R.id.act_2_height_error_label);
        genderErrorLabel = (TextView) aboutMeFragment
                .findViewById(R.id.act_2_gender_error_label);

        // bindViews assigns the height and weight views that updateUnits writes to, so it runs
        // before the unit spinner gets its listener.
        bindViews(aboutMeFragment);
        setupUnitSpinner();
        setupTimezones();

        return aboutMeFragment;
    }

    private void bindViews(View fragment) {
        metricFields = fragment.findViewById(R.id.about_me_height_metric_fields);
        imperialFields = fragment.findViewById(R.id.about_me_height_imperial_fields);
        heightCmEditText = (EditText) fragment.findViewById(R.id.act_2_height_editText_cm);
        heightFtEditText = (EditText) fragment.findViewById(R.id.act_2_height_editText_ft);
        heightInEditText = (EditText) fragment.findViewById(R.id.act_2_height_editText_in);

        weightUnitLabel = (TextView) fragment.findViewById(R.id.act_2_units_weight);
        weightEditText = (EditText) fragment.findViewById(R.id.act_2_weight_editText);

        // The watchers are built once and kept in fields, so removeWatchers can later detach the
        // very same instances.
        createWatchers();
        addWatchers();
    }

    private void createWatchers() {
        // Each watcher holds a reference to this fragment.
        heightCmWatcher = new NameTextWatcher(this);
        heightFtWatcher = new HeightFtTextWatcher(this);
        heightInWatcher = new HeightInTextWatcher(this);

        weightWatcher = new WeightTextWatcher(this);
    }

    final void addWatchers() {
        heightCmEditText.addTextChangedListener(heightCmWatcher);
        heightFtEditText.addTextChangedListener(heightFtWatcher);
        heightInEditText.addTextChangedListener(heightInWatcher);

        weightEditText.addTextChangedListener(weightWatcher);
    }

    /**
     * Detaches the instances that addWatchers attached; until addWatchers runs again, setText on
     * these boxes reaches no watcher.
     */
    final void removeWatchers() {
        heightCmEditText.removeTextChangedListener(heightCmWatcher);
        heightFtEditText.removeTextChangedListener(heightFtWatcher);
        heightInEditText.removeTextChangedListener(heightInWatcher);

        weightEditText.removeTextChangedListener(weightWatcher);
    }

    /**
     * Returns true only when validateInput passes. In that case validateInput has already set the
     * names, weight and height on the user, and the WeChat and QQ ids are set here. On failure the
     * user is left unchanged and error labels mark the missing fields.
     */
    public boolean saveContactInfo() {

        boolean validated = false;
        if (validateInput()) {

            String wechatId = wechatEditText.getText().toString();
            String qqId = qqEditText.getText().toString();

            user.setQqId(qqId);
            user.setWechatId(wechatId);

            validated = true;
        }

        return validated;
    }

    private void setupUnitSpinner() {
        // Position 1 is the metric case in both updateUnits and validateInput, so the form starts
        // in cm/kg; the selection is made before the listener is attached.
        unitsSpinner.setSelection(1);
        unitsSpinner.setOnItemSelectedListener(new UnitsSelectionListener(this));
    }

    private void updateUnits(int selectedUnit) {

        // Both cases refill the boxes from the cached values, so switching back and forth
        // redisplays the stored measurement rather than converting typed text. The watchers are
        // attached at this point, so each setText here also reaches them.
        switch (selectedUnit) {
            case 0: // imperial units (ft/lbs)

                imperialFields.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden group's space in the layout, so the
                // form does not shift when units change.
                metricFields.setVisibility(View.INVISIBLE);

                // Change the height display to ft/in
                if (height != null) {
                    // Element 0 holds the feet and element 1 the inches, both shown as whole
                    // numbers.
                    int[] heightComponents = UnitConverter.centimetersToFeetInches(height);
                    heightFtEditText.setText(Integer.toString(heightComponents[0]));
                    heightInEditText.setText(Integer.toString(heightComponents[1]));
                } else {
                    heightFtEditText.setText(null);
                    heightInEditText.setText(null);
                }

                weightUnitLabel.setText(R.string.act_2_weight_lbs);
                // set the weight to the equivalent value in lbs
                if (weight != null) {
                    // The pound value gets at most one decimal, e.g. a converted 154.32 shows as
                    // "154.3".
                    weightEditText
                            .setText(decimalFormat.format(UnitConverter.kilogramsToPounds(weight)));
                } else {
                    weightEditText.setText(null);
                }

                break;
            case 1: // metric units (cm/kg)

                imperialFields.setVisibility(View.INVISIBLE);
                metricFields.setVisibility(View.VISIBLE);

                // set height
                if (height != null) {
                    heightCmEditText.setText(decimalFormat.format(height));
                } else {
                    heightCmEditText.setText(null);
                }

                weightUnitLabel.setText(R.string.act_2_weight_kg);

                if (weight != null) {
                    weightEditText.setText(decimalFormat.format(weight));
                } else {
                    weightEditText.setText(null);
                }

                break;
            // Any other position leaves the form unchanged.
            default:
        }
    }

    private void setupTimezones() {
        // Builds the spinner list from every zone id the runtime knows, keeping only the first
        // zone found for each display name.
        String[] ids = java.util.TimeZone.getAvailableIDs();
        List<String> zoneList = new ArrayList<String>();
        List<java.util.TimeZone> zones = new ArrayList<java.util.TimeZone>();

        for (int i = 0; i < ids.length; i++) {
            java.util.TimeZone zone = java.util.TimeZone.getTimeZone(ids[i]);
            if (zone != null) {
                final String displayName = zone.getDisplayName();

                // Skip duplicate display names and names starting with GMT or UTC
                if (!zoneList.contains(displayName) && !displayName.startsWith("GMT")
                        && !displayName.startsWith("UTC")) {
                    zones.add(zone);
                    zoneList.add(displayName);
                }
            }
        }

        // The adapter starts empty and is then filled through replaceZones; zoneList only serves
        // the duplicate check and is not passed on.
        timezoneAdapter = new TimeZoneAdapter(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<java.util.TimeZone>());
        timezoneAdapter.replaceZones(zones);
        timezoneSpinner.setAdapter(timezoneAdapter);
        timezoneSpinner.setOnItemSelectedListener(new TimezoneSelectionListener(this));

        // Preselects the device's default zone by its position in the adapter.
        timezoneSpinner.setSelection(timezoneAdapter.indexOfZone(java.util.TimeZone.getDefault()));
    }


    /**
     * Function: validateInput() Purpose: This function is to confirm the required fields are
     * filled
     */

    private boolean validateInput() {
        // validInput becomes true only if a gender is set and allFieldsAreValid, which collects
        // the name, height and weight checks, is still true.
        boolean validInput = false;

        boolean allFieldsAreValid = true;
        // Clearing every label first means only the fields failing this run show an error.
        hideFieldErrors();

        String firstName = firstNameEditText.getText().toString();
        String lastName = lastNameEditText.getText().toString();

        // No check returns early, so every empty field is flagged in one pass; with both names
        // empty, both labels show.
        if (TextUtils.isEmpty(firstName)) {
            showFieldError(ProfileField.Firstname);
            allFieldsAreValid = false;
        }
        if (TextUtils.isEmpty(lastName)) {
            showFieldError(ProfileField.Lastname);
            allFieldsAreValid = false;
        }

        // The height check follows the unit mode. In imperial only the feet box must be filled, so
        // an empty inches box passes; in metric the centimetre box is checked.
        switch (unitsSpinner.getSelectedItemPosition()) {
            case 0: // imperial units (ft/lb)
                if (TextUtils.isEmpty(heightFtEditText.getText().toString())) {
                    showFieldError(ProfileField.Height);
                    allFieldsAreValid = false;
                }

                if (TextUtils.isEmpty(weightEditText.getText().toString())) {
                    showFieldError(ProfileField.Weight);
                    allFieldsAreValid = false;
                }
                break;
            case 1: // metric units
                if (TextUtils.isEmpty(heightCmEditText.getText().toString())) {
                    showFieldError(ProfileField.Height);
                    allFieldsAreValid = false;
                }

                if (TextUtils.isEmpty(weightEditText.getText().toString())) {
                    showFieldError(ProfileField.Weight);
                    allFieldsAreValid = false;
                }
                break;
            default:
        }

        // Gender comes from the user object, not from a view here; an empty value shows its label
        // and leaves validInput false.
        String gender = user.getGender();
        if (TextUtils.isEmpty(gender)) {
            showFieldError(ProfileField.Gender);
        } else {
            validInput = allFieldsAreValid;
        }

        if (validInput) {

            // The user is changed only after every check passes, so a failed save leaves it as it
            // was.
            user.setWeight(weight);
            user.setHeight(height);
            user.setFirstName(firstName);
            user.setLastName(lastName);
        }

        return validInput;
    }

    private void showFieldError(ProfileField field) {
        // Maps each ProfileField to its error label; values without a case change nothing.
        switch (field) {
            case Firstname:
                firstNameErrorLabel.setVisibility(View.VISIBLE);
                break;
            case Lastname:
                lastNameErrorLabel.setVisibility(View.VISIBLE);
                break;
            case Weight:
                weightErrorLabel.setVisibility(View.VISIBLE);
                break;
            case Height:
                heightErrorLabel.setVisibility(View.VISIBLE);
                break;
            case Gender:
                genderErrorLabel.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    private void hideFieldErrors() {
        firstNameErrorLabel.setVisibility(View.INVISIBLE);
        lastNameErrorLabel.setVisibility(View.INVISIBLE);
        weightErrorLabel.setVisibility(View.INVISIBLE);
        heightErrorLabel.setVisibility(View.INVISIBLE);
        genderErrorLabel.setVisibility(View.INVISIBLE);
    }
}
