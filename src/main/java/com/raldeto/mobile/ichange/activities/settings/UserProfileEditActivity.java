/*
 * Edits the session's current user in place. onCreate fills the form from that user.
 * HeightWeightEditor keeps height in centimetres and weight in kilograms while showing them in the
 * units chosen on the spinner. Done validates the fields, then either saves and posts UserFlagged
 * at once or, if the weight differs from the stored one, first asks through WeightConfirmListener
 * or WeightRevertListener. A progress indicator then stays up until a ReadyState event closes the
 * screen or an ErrorPayload event shows the error. A new avatar from CapturePhotoActivity waits in
 * pendingImagePath until saved, and the birthday is taken from a sticky DateEvent.
 */
package com.raldeto.mobile.ichange.activities.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractUserEditActivity;
import com.raldeto.mobile.ichange.activities.camera.CapturePhotoActivity;
import com.raldeto.mobile.ichange.data.fields.FormFields.ProfileField;
import com.raldeto.mobile.ichange.data.store.UnitConverter;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.DateEvent;
import com.raldeto.mobile.ichange.events.GenderEvent;
import com.raldeto.mobile.ichange.results2.ErrorPayload;
import com.raldeto.mobile.ichange.results2.ReadyState;
import com.raldeto.mobile.ichange.results2.UserFlagged;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICTextView;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * This activity allows users to edit their profile, including avatar, name, bio, units of measure, 
 * height, weight and birthday.
 */
public class UserProfileEditActivity extends AbstractUserEditActivity implements OnClickListener {

	private ICTextView avatarIcon;
	private ImageView avatarImage;
	/**
	 * Image path returned by the photo screen. refreshAvatar shows it at once, but it only reaches
	 * the user when saveProfile runs, which also clears it.
	 */
	private String pendingImagePath;
	
	private EditText firstNameEdit;
	private EditText lastNameEdit;

	private Spinner unitsSpinner;
	private EditText birthdayEdit;
	
	private EditText bioEdit;
	private TextView bioLimitText;
	/**
	 * The bio counter's colour as laid out, used again whenever more than 20 characters remain.
	 */
	private int defaultBioColor;

	private TextView firstNameError;
	private TextView lastNameError;
	private TextView heightMetricError;
	private TextView heightImperialError;
	private TextView weightError;

	private ICTextView usernameText;

	/**
	 * Package-visible so the weight dialog listeners can read the edited weight and ask for it to
	 * be reloaded.
	 */
	HeightWeightEditor heightWeightEditor;
	/**
	 * The session user object itself; saveProfile and the weight listeners write straight into it.
	 */
	User user;

	@Override
	protected Object getSubscriber() {
		// Supplies this activity as the subscriber, so its public onEvent methods are the ones
		// that receive bus events.
		return getSelf();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subscribeToEvents();

		setContentView(R.layout.user_profile_edit_activity);

		// Must be set before the editor is built or any field is filled, since everything below
		// reads from it.
		user = getSelf().getApp().getSession().getCurrentUser();
		// Built after setContentView because its constructor looks up its own views in this
		// layout.
		heightWeightEditor = new HeightWeightEditor(this);

		// Icon based avatar
		avatarIcon = (ICTextView) findViewById(R.id.pst_1_user_avatar);

		Gender g = Gender.getGender(user.getGender());

		// Every gender except Male gets the female icon.
		if(Gender.Male == g)
		{
			avatarIcon.setText(getString(R.string.male_icon));
		} else
		{
			avatarIcon.setText(getString(R.string.female_icon));
		}

		// Image based avatar
		avatarImage = (ImageView) findViewById(R.id.pst_1_user_avatar_image);

		// Click to change avatar
		findViewById(R.id.pst_1_user_avatar_layout).setOnClickListener(this);

		// Username
		usernameText = (ICTextView) findViewById(R.id.pst_1_username);
		usernameText.setText(user.getUserName());

		// First Name
		firstNameEdit = (EditText) findViewById(R.id.pst_1_first_name);
		firstNameEdit.setText(user.getFirstName());

		// Last Name
		lastNameEdit = (EditText) findViewById(R.id.pst_1_last_name);
		lastNameEdit.setText(user.getLastName());

		// Bio
		bioEdit = (EditText) findViewById(R.id.pst_1_bio_edit);
		bioEdit.setText(user.getBio());

		// Field Error messages
		firstNameError = (TextView) findViewById(R.id.pst_1_first_name_error_label);
		lastNameError = (TextView) findViewById(R.id.pst_1_last_name_error_label);
		weightError = (TextView) findViewById(R.id.pst_1_weight_error_label);
		heightMetricError = (TextView) findViewById(R.id.pst_1_height_metric_error_label);
		heightImperialError = (TextView) findViewById(R.id.pst_1_height_imperial_error_label);

		// Units of Measure
		unitsSpinner = (Spinner) findViewById(R.id.pst_1_units_measure_spinner);
		// The listener is attached before the selection is set, so the editor fills height and
		// weight in the chosen units. Position 1 is metric and 0 imperial; validateFields, the
		// weight watcher and saveProfile all assume this order. Any stored value other than
		// exactly "Metric" selects imperial.
		unitsSpinner.setOnItemSelectedListener(heightWeightEditor);
		if(user.getUnitsOfMeasure().equals("Metric")) {
			unitsSpinner.setSelection(1);
		} else {
			unitsSpinner.setSelection(0);
		}

		// Date of Birth
		birthdayEdit = (EditText) findViewById(R.id.pst_1_dob_edit);
		// Without a stored birthday the field stays empty until a date is picked.
		if (user.getBirthdayAsDate() != null)
		{
			String dob = getSelf().getApp().getDateFormatHelper().getDateFormat().format(user.getBirthdayAsDate());
			birthdayEdit.setText(dob);
		}
		birthdayEdit.setOnClickListener(new DatePickerClickListener(this));

		// Added only after bioEdit was filled, so that initial setText does not call
		// updateBioLimit before bioLimitText has been looked up.
		bioEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				updateBioLimit(length);
			}
		});

		bioLimitText = (TextView) findViewById(R.id.pst_1_bio_limit);
		// Capture the text color from a textview
		defaultBioColor = bioLimitText.getCurrentTextColor();
		// Runs after defaultBioColor is captured, because updateBioLimit reads it; this sets the
		// counter for the loaded bio.
		updateBioLimit(bioEdit.getText().length());

		setTitle(R.string.pst_1_edit_profile);
	}

	/**
	 * Shows how many of 250 characters remain. For example, a 235-character bio gives 15, shown in
	 * red because it is not above 20, while 229 characters gives 21 in the default colour.
	 */
	private void updateBioLimit(int currentLength) {
		int MAX_BIO_LENGTH = 250;

		int limit = MAX_BIO_LENGTH - currentLength;

		bioLimitText.setText(String.valueOf(limit));                                                                           

		// Set warning text color if near limit 
		int color = (limit > 20) ? defaultBioColor : Color.RED;
		bioLimitText.setTextColor(color);
	}

	protected UserProfileEditActivity getSelf() {
		return this;
	}

	/**
	 * Only the field's text changes here; saveProfile reads the date again from the sticky event
	 * rather than parsing this text.
	 */
	public void onEvent(DateEvent evt) {
		String dob = getSelf().getApp().getDateFormatHelper().getDateFormat().format(evt.getDate());
		birthdayEdit.setText(dob);
	}

	/**
	 * Copies the form into user in place. The birthday is written only when a sticky DateEvent is
	 * on the bus. Weight is deliberately left out, because only WeightConfirmListener writes it.
	 * Height comes from the editor in centimetres.
	 */
	final void saveProfile() {
		DateEvent dateEvent = getEventBus().getStickyEvent(DateEvent.class);
		if(dateEvent != null)
		{
			user.setBirthdayDate(dateEvent.getDate());
		}

		// Grab manually selected image from the pending image saved
		// during the onActivityResult method
		if (pendingImagePath != null)
		{
			user.addImage(pendingImagePath);
			// Cleared so a later save does not add the same image twice and refreshAvatar falls
			// back to the user's own file.
			pendingImagePath = null;
		}
		user.setFirstName(firstNameEdit.getText().toString());
		user.setLastName(lastNameEdit.getText().toString());
		user.setBio(bioEdit.getText().toString());
		user.setHeight(heightWeightEditor.getHeight());

		// Units are stored as the name at this index of UnitConverter.getSystems(), so that array
		// must follow the spinner's order.
		int pos = unitsSpinner.getSelectedItemPosition();
		user.setUnitsOfMeasure(UnitConverter.getSystems()[pos].toString());

	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAvatar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pst_1_user_avatar_layout:
			// Request code 0 here is the code onActivityResult checks for.
			Intent intent = new Intent(this.getSelf(), CapturePhotoActivity.class);
			intent.putExtra("ichange.PROFILE_PHOTO", true);
			startActivityForResult(intent, 0);
			break;
		case R.id.action_done:
			if (getApp().isNetworkAvailable())
			{
				// The weight prompt is reached only when every field is valid. When it shows it
				// returns true, and saving moves to its button listeners, so nothing is saved on
				// this path.
				if (validateFields() && !confirmWeightChange())
				{
					saveProfile();
					// The progress stays up until a ReadyState or ErrorPayload event arrives.
					showProgress(getString(R.string.wait));
					// Event Bus
					EventBus.getDefault().post(new UserFlagged(user));
				}
			} else {
				showLongToast(getString(R.string.error_no_network));
			}
			break;
		default:

		}
	}

	private boolean confirmWeightChange()
	{
		// Compared exactly with the editor's current weight, which changes only when the weight
		// field is edited.
		final double originalWeight = user.getWeight();

		// Check to see if weight has changed
		if (heightWeightEditor.getWeight() != originalWeight)
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);            

			LayoutInflater inflater = this.getLayoutInflater();

			View v = inflater.inflate(R.layout.fragment_ic_dialog, null);

			TextView message = (TextView) v.findViewById(R.id.ic_dialog_message);
			message.setText(R.string.pst_1_starting_weight_modified_warning_body);

			TextView title = (TextView) v.findViewById(R.id.ic_dialog_title);
			title.setText(R.string.pst_1_starting_weight_modified_warning_title);

			ICTextView titleIcon = (ICTextView) v.findViewById(R.id.ic_dialog_title_icon);
			titleIcon.setText(R.string.pst_1_starting_weight_modified_warning_icon);

			dialog.setView(v);
			// Both back and outside taps are disabled, so the dialog ends only through its Yes or
			// Cancel button.
			dialog.setCancelable(false);

			dialog.setPositiveButton(R.string.yes, new WeightConfirmListener(this));

			// Cancel receives the original weight so it can be put back on the user.
			dialog.setNegativeButton(R.string.cancel, new WeightRevertListener(this, originalWeight));

			// Create and show the AlertDialog
			AlertDialog alert = dialog.create();
			alert.setCanceledOnTouchOutside(false);
			alert.show();            

			return true;
		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request 0 with a successful result is used; a cancelled capture leaves any earlier
		// pending image in place.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK)
		{
			// Save manually selected image to be saved later
			pendingImagePath = data.getStringExtra("ichange.IMAGE_PATH");
		}
	}

	/**
	 * Runs from onResume, which Android calls after onActivityResult when returning from the photo
	 * screen, so a newly captured image shows at once. Without a file the icon shows and the image
	 * view turns invisible but keeps its space.
	 */
	private void refreshAvatar()
	{
		// Prefer the newly captured image over the saved one
		String filename = pendingImagePath != null ? pendingImagePath : user.getImageFilename();
		if (filename != null)
		{
			ImageLoader imgLoader = ImageLoader.getInstance();

			imgLoader.loadImage(filename,
					Gender.getGender(user.getGender()).getDrawableResourceId(),
					avatarImage,
					"original");

			avatarIcon.setVisibility(View.GONE);
			avatarImage.setVisibility(View.VISIBLE);
		} else
		{
			avatarIcon.setVisibility(View.VISIBLE);
			avatarImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home button goes through onBackPressed, so it also refreshes the user;
		// Done is handled in onClick instead.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, so leaving without Done still calls refresh on the session user that
		// saveProfile or the weight listeners may have written into.
		user.refresh();
	}

	// Event Handler
	public void onEvent(GenderEvent evt) {
		// Only the icon changes; the user's gender is not touched here.
		if(Gender.Male == evt.getGender())
		{
			avatarIcon.setText(R.string.male_icon);
		} else
		{
			avatarIcon.setText(R.string.female_icon);
		}
	}

	public void onEvent(ReadyState evt) {
		// Save finished: the progress is dropped and the screen closed.
		hideProgress();
		finish();
	}

	public void onEvent(ErrorPayload evt) {
		// The screen stays open with the form intact so the user can try again.
		hideProgress();
		showLongToast(evt.getError().getMessage());
	}

	public int getSelectedUnitIndex() {
		// Read by the weight watcher to decide whether typed weight is in pounds (0) or kilograms
		// (1).
		return unitsSpinner.getSelectedItemPosition();
	}

	private boolean validateFields() {
		// Old error labels are hidden first, and every failing field is flagged rather than
		// stopping at the first one.
		hideFieldErrors();
		boolean valid = true;

		String fname = firstNameEdit.getText().toString();
		String lname = lastNameEdit.getText().toString();
		String heightFt = null;
		String heightCm = null;
		String weight = heightWeightEditor.weightEdit.getText().toString();

		if (TextUtils.isEmpty(fname)) {
			showFieldError(ProfileField.Firstname);
			valid = false;
		}
		if (TextUtils.isEmpty(lname)) {
			showFieldError(ProfileField.Lastname);
			valid = false;
		}

		// Imperial checks only the feet field, so empty inches are accepted as zero. A position
		// other than 0 or 1 checks neither height nor weight.
		switch (unitsSpinner.getSelectedItemPosition()) {
		case 0:
			heightFt = heightWeightEditor.heightFtEdit.getText().toString();
			if (TextUtils.isEmpty(heightFt)) {
				showFieldError(ProfileField.Height);
				valid = false;
			}
			if (TextUtils.isEmpty(weight)) {
				showFieldError(ProfileField.Weight);
				valid = false;
			}
			break;
		case 1:
			heightCm = heightWeightEditor.heightCmEdit.getText().toString();
			if (TextUtils.isEmpty(heightCm)) {
				showFieldError(ProfileField.Height);
				valid = false;
			}
			if (TextUtils.isEmpty(weight)) {
				showFieldError(ProfileField.Weight);
				valid = false;
			}
			break;
		}

		return valid;
	}

	private void showFieldError(ProfileField field) {
		switch (field) {
		case Firstname:
			firstNameError.setVisibility(View.VISIBLE);
			break;
		case Lastname:
			lastNameError.setVisibility(View.VISIBLE);
			break;
		case Weight:
			weightError.setVisibility(View.VISIBLE);
			break;
		case Height:
			// Both height labels are shown; only the one inside the visible unit group is seen.
			heightMetricError.setVisibility(View.VISIBLE);
			heightImperialError.setVisibility(View.VISIBLE);
			break;
		}

	}

	private void hideFieldErrors() {
		// INVISIBLE keeps each label's space, so the layout does not shift as errors appear.
		firstNameError.setVisibility(View.INVISIBLE);
		lastNameError.setVisibility(View.INVISIBLE);
		weightError.setVisibility(View.INVISIBLE);
		heightMetricError.setVisibility(View.INVISIBLE);
		heightImperialError.setVisibility(View.INVISIBLE);
	}

	/**
	 * Keeps height in centimetres and weight in kilograms whatever units are shown. TextWatchers
	 * turn each edit into those values. A unit change or a weight revert rewrites the fields from
	 * them with the watchers detached.
	 */
	public class HeightWeightEditor implements OnItemSelectedListener, OnEditorActionListener
	{
		/**
		 * One decimal at most, rounded half up: 70.25 shows as 70.3 and 80.0 as 80.
		 */
		private DecimalFormat decimalFormat = new DecimalFormat("###.#");

		EditText heightFtEdit;
		EditText heightInEdit;
		UserProfileEditActivity activity;

		Double weight;
		Double height;

		private View imperialGroup;
		private View metricGroup;
		private EditText heightCmEdit;
		private EditText weightEdit;
		private ICTextView weightUnitsText;


		public HeightWeightEditor(UserProfileEditActivity activity) {
			this.activity = activity;

			// Both start from the session user, so an untouched field keeps the exact stored value
			// rather than its rounded display.
			weight = this.activity.getApp().getSession().getCurrentUser().getWeight();
			height = this.activity.getApp().getSession().getCurrentUser().getHeight();

			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

			imperialGroup = this.activity.findViewById(R.id.pst_1_height_imperial);
			metricGroup = this.activity.findViewById(R.id.pst_1_height_metric);

			heightCmEdit = (EditText) this.activity.findViewById(R.id.pst_1_height_edit_cm);

			heightFtEdit = (EditText) this.activity.findViewById(R.id.pst_1_height_edit_ft);
			// Only the feet field moves focus on Next; the other fields keep default editor
			// handling.
			heightFtEdit.setOnEditorActionListener(this);            

			heightInEdit = (EditText) this.activity.findViewById(R.id.pst_1_height_edit_in);

			weightEdit = (EditText) this.activity.findViewById(R.id.pst_1_starting_weight_edit);
			weightUnitsText = (ICTextView) this.activity.findViewById(R.id.pst_1_starting_weight_units);

			createWatchers();
			addWatchers();
		}

		// move to the inches field on the 'next' action
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning true consumes Next so the default focus move does not also run; other
			// actions are left unhandled.
			boolean handled = false;

			if (actionId == EditorInfo.IME_ACTION_NEXT)
			{
				heightInEdit.requestFocus();
				handled = true;
			}

			return handled;
		}

		private TextWatcher cmWatcher;
		private TextWatcher ftWatcher;
		private TextWatcher inWatcher;
		private TextWatcher weightWatcher;

		private void createWatchers()
		{
			cmWatcher = new TextWatcher()           
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					// Empty text clears height; text that parses becomes the new height, taken as
					// centimetres.
					if (s.length() > 0)
					{
						try
						{
							height = Double.parseDouble(s.toString());
						}
						catch (NumberFormatException e)
						{
							// Incomplete text such as a lone decimal point keeps the last value.
						}
					}
					else
					{
						height = null;
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{
				}
			};

			ftWatcher = new TextWatcher()           
			{
				@Override
				public void afterTextChanged(Editable s)
				{

					long insSum;
					long ftSum;
					String txt = s.toString();

					// Empty feet or inches count as zero. For example, 5 feet with empty inches
					// converts 5 ft 0 in, while both empty or both 0 clears height.
					if (txt == null || txt.length() < 1)
					{
						ftSum = 0L;
					}
					else
					{
						ftSum = Long.parseLong(s.toString());
					}

					// The other field is read as well so either watcher can rebuild the combined
					// height.
					txt = heightInEdit.getText().toString();

					if (txt == null || txt.length() < 1)
					{
						insSum = 0L;
					}
					else
					{
						insSum = Long.parseLong(txt);
					}

					if (ftSum + insSum > 0)
					{
						// The converter takes inches first, then feet.
						height = UnitConverter.feetInchesToCentimeters(insSum, ftSum);
					}
					else
					{
						height = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{
				}
			};

			inWatcher = new TextWatcher()           
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					// Mirrors the feet watcher, with the typed field as inches and feet read from
					// the other field.
					long insSum;
					long ftSum;
					String txt = s.toString();

					if (txt == null || txt.length() < 1)
					{
						insSum = 0L;
					}
					else
					{
						insSum = Long.parseLong(s.toString());
					}

					txt = heightFtEdit.getText().toString();

					if (txt == null || txt.length() < 1)
					{
						ftSum = 0L;
					}
					else
					{
						ftSum = Long.parseLong(txt);
					}

					if (ftSum + insSum > 0)
					{
						height = UnitConverter.feetInchesToCentimeters(insSum, ftSum);
					}
					else
					{
						height = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{
				}
			};

			weightWatcher = new TextWatcher()           
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.length() > 0)
					{
						try
						{
							// Pounds typed at position 0 are converted so weight stays in
							// kilograms; position 1 is already kilograms.
							switch (getSelectedUnitIndex())
							{
							case 0:
								weight = Double.parseDouble(s.toString());
								weight = UnitConverter.poundsToKilograms(weight);
								break;

							case 1:
								weight = Double.parseDouble(s.toString());
								break;
							}
						}
						catch (NumberFormatException e)
						{
							// Incomplete text such as a lone decimal point keeps the last value.
						}


					}
					else
					{
						// Empty text clears the weight.
						weight = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{
				}
			};
		}

		private void addWatchers()
		{
			heightCmEdit.addTextChangedListener(cmWatcher);
			heightFtEdit.addTextChangedListener(ftWatcher);
			heightInEdit.addTextChangedListener(inWatcher);
			weightEdit.addTextChangedListener(weightWatcher);
		}

		private void removeWatchers()
		{
			// Called around every programmatic setText so the watchers do not reparse rounded
			// display text.
			heightCmEdit.removeTextChangedListener(cmWatcher);
			heightFtEdit.removeTextChangedListener(ftWatcher);
			heightInEdit.removeTextChangedListener(inWatcher);
			weightEdit.removeTextChangedListener(weightWatcher);
		}

		public Double getWeight()
		{
			return weight;
		}

		public Double getHeight()
		{
			return height;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id)
		{
			// detach the watchers while the fields are refilled
			removeWatchers();

			// Without the detach, writing feet and inches would recompute height from whole
			// numbers, and the rounded pounds text would be converted back to kilograms. Each unit
			// switch could then drift the values.
			switch (pos)
			{
			case 0:
				imperialGroup.setVisibility(View.VISIBLE);
				metricGroup.setVisibility(View.GONE);
				if(height != null) {
					// Feet come back at index 0 and inches at index 1.
					int[] ft_in = UnitConverter.centimetersToFeetInches(height);
					heightFtEdit.setText(Integer.toString(ft_in[0]));
					heightInEdit.setText(Integer.toString(ft_in[1]));
				} else {
					heightFtEdit.setText(null);
					heightInEdit.setText(null);
				}

				weightUnitsText.setText(R.string.pst_1_weight_lbs);

				if (weight != null)
				{
					double w = UnitConverter.kilogramsToPounds(weight);
					weightEdit.setText(decimalFormat.format(w));
				}
				else
				{
					weightEdit.setText(null);
				}

				break;
			case 1:
				metricGroup.setVisibility(View.VISIBLE);
				imperialGroup.setVisibility(View.GONE);
				if (height != null)
				{
					// Metric shows the held centimetres and kilograms directly, rounded to one
					// decimal.
					heightCmEdit.setText(decimalFormat.format(height));
				}
				else
				{
					heightCmEdit.setText(null);
				}

				weightUnitsText.setText(R.string.pst_1_weight_kg);

				if (weight != null)
				{
					weightEdit.setText(decimalFormat.format(weight));
				}
				else
				{
					weightEdit.setText(null);
				}

				break;
			}

			addWatchers();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}

		/**
		 * Used when the weight dialog is cancelled: weight is reset from the session user and
		 * shown in the current units, with the watchers detached so the redisplay is not reparsed.
		 */
		public void refreshWeight()
		{
			removeWatchers();
			double storedWeight = activity.getApp().getSession().getCurrentUser().getWeight();
			switch (activity.getSelectedUnitIndex())
			{
			case 0:
				weight = storedWeight;

				if (weight != null)
				{
					double w = UnitConverter.kilogramsToPounds(weight);
					weightEdit.setText(decimalFormat.format(w));
				}
				else
				{
					weightEdit.setText(null);
				}

				break;
			case 1:
				weight = storedWeight;

				if (weight != null)
				{
					weightEdit.setText(decimalFormat.format(weight));
				}
				else
				{
					weightEdit.setText(null);
				}

				break;
			}

			addWatchers();
		}
	}
}
