/*
 * Drives sign-up through real activities under Robolectric, against a server started for each
 * test. The flow runs from the launcher's sign-up button to the distributor id and PIN screen, the
 * phone number screen, and the account form with its terms dialog. Each step comes from next,
 * which reads the intent the previous screen started, checks its target class, stops the old
 * screen and builds the new one from that intent. The first test ends on the main screen and logs
 * in again to read back what was stored. The second test covers a refused PIN, a phone number of
 * the wrong length for its region, and a refusal shown in a dialog that must survive recreation.
 */
package com.raldeto.mobile.ichange.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.login.DSIDLoginActivity;
import com.raldeto.mobile.ichange.activities.login.SignupOrLoginActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.main.TermsPoliciesActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Sign-up from the launcher: distributor id and PIN, mobile number, account form, terms.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCreateActivityTest {

    /**
     * Runs before each test, so every screen built in the test can reach the server; tearDown
     * stops it afterwards.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Distributor D3003 with PIN 0000 passes verification. The eleven-digit number fits the first
     * region, whose code 86 is read back at the end.
     */
    @Test
    public void newUserSignsUpThroughEachStepLandsLoggedInAndLogsInAgainLater() throws Exception {
        // verifyDistributor returns the DSID screen's controller. next reads what that screen
        // started, asserts it is PhoneValidationActivity and stops the DSID screen.
        ActivityController<PhoneValidationActivity> step2 = next(verifyDistributor("D3003", "0000"), PhoneValidationActivity.class);
        PhoneValidationActivity phone = step2.get();
        set(phone, R.id.acp_1_phone_text, "13800138000");
        set(phone, R.id.acp_1_phone_retype_text, "13800138000");
        // The next button is an action bar item, so it is clicked through clickAction, which also
        // runs what the click posted.
        clickAction(phone, R.id.action_next);

        // Passing step2 stops the phone screen before the account screen is built from its intent.
        AccountCreateActivity account = next(step2, AccountCreateActivity.class).get();
        // The returned fragment is still open here, so its dialog's views can be read before
        // agreeing.
        DialogFragment terms = fillInAccountForm(account, "erin", "erin1234");
        // The dialog's privacy link opens the policy page of the server.
        TextView agreement = (TextView) terms.getDialog().findViewById(R.id.act_1_accept_textView);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), URLSpan.class)[1].onClick(agreement);
        // The span's onClick starts an activity from the account screen, so the account screen's
        // shadow holds that intent.
        Intent policy = shadowOf(account).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps the intent to
        // TermsPoliciesActivity, not only that some intent was started.
        assertEquals(TermsPoliciesActivity.class.getName(), account.getPackageManager().resolveActivity(policy, 0).activityInfo.name);
        // The policy screen is built from the same intent, so the URL it loads comes from what the
        // link put in it.
        WebView page = Robolectric.buildActivity(TermsPoliciesActivity.class, policy).setup().get().findViewById(R.id.terms_policies_web_view);
        // With base_url ending in the host, the expected page is that value followed by
        // /legal/privacy.
        assertEquals(account.getString(R.string.base_url) + "/legal/privacy", shadowOf(page).getLastLoadedUrl());
        // Agreeing sends the form. The account screen's next started activity is then expected to
        // be the main screen.
        terms.getDialog().findViewById(R.id.act_1_agree_button).performClick();

        // The intent that nextStarted returns builds the main screen, whose navigation menu must
        // show the new user name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.nextStarted("the next screen", account)).setup().get();
        assertEquals("erin", ((TextView) main.findViewById(R.id.navigation_menu_item_username)).getText().toString());
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();

        // Later, on a fresh install: the new account logs in with its password, and the server gives back what was entered.
        app.logout();
        // Clearing preferences after logout leaves nothing stored on the device, so the login
        // below must go through the password.
        app.getPreferences().edit().clear().commit();
        // The user read next is the one this login set in the session, not the one the sign-up
        // left there.
        AppTestSupport.logIn(AppTestSupport.openLogin(), "erin", "erin1234");
        User erin = app.getSession().getCurrentUser();
        assertEquals("erin", erin.getUserName());
        // Female comes from the gender tap in fillInAccountForm, 86 from the first region's code,
        // and the number from the phone step.
        assertEquals("Female", erin.getGender());
        assertEquals("86", erin.getCountryCode());
        assertEquals("13800138000", erin.getMobilePhone());
        // Height is a boxed Double, so it is compared with Double.valueOf(168), that is 168.0, and
        // not with an int.
        assertEquals(Double.valueOf(168), erin.getHeight());
    }

    /**
     * D1001 with PIN 9999 is refused first, and then the same id with 1234 gets through. The
     * account form later fails for that id.
     */
    @Test
    public void wrongPinPhoneNumberOfTheWrongLengthAndAFullDistributorIdShowTheirErrors() throws Exception {
        // verifyDistributor returns the DSID screen even when verification fails, so the test can
        // read what it did and did not start.
        ActivityController<DSIDLoginActivity> step1 = verifyDistributor("D1001", "9999");
        DSIDLoginActivity dsid = step1.get();
        // The toast comes only after the server answers, so the test waits for it instead of
        // reading it right after the click.
        AppTestSupport.waitFor("the error toast", () -> AppTestSupport.latestToast() != null);
        assertEquals("The distributor ID or PIN was not recognised.", AppTestSupport.latestToast());
        // A refused PIN must leave the user on the DSID screen, with no started intent.
        assertEquals(null, shadowOf(dsid).getNextStartedActivity());

        set(dsid, R.id.hlidver_1_enter_herbalife_password, "1234");
        dsid.findViewById(R.id.lgn_2_login_btn).performClick();
        ActivityController<PhoneValidationActivity> step2 = next(step1, PhoneValidationActivity.class);
        PhoneValidationActivity phone = step2.get();
        // China (the first region) takes eleven digits, Taiwan ten.
        set(phone, R.id.acp_1_phone_text, "0912345678");
        set(phone, R.id.acp_1_phone_retype_text, "0912345678");
        // Ten digits under the first region's eleven-digit rule fail validation.
        clickAction(phone, R.id.action_next);
        // The error row becomes visible, with the invalid-number text, and no screen starts.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.acp_1_error_main).getVisibility());
        assertEquals("Please enter a valid phone number.", ((TextView) phone.findViewById(R.id.acp_1_error_text)).getText().toString());
        assertEquals(null, shadowOf(phone).getNextStartedActivity());

        ((Spinner) phone.findViewById(R.id.acp_1_region_spinner)).setSelection(1);
        // Idling the main looper runs that callback, so the country code field shows 886 before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("886", ((TextView) phone.findViewById(R.id.acp_1_phone_ccode_text)).getText().toString());
        // The same ten digits now pass, because Taiwan takes ten.
        clickAction(phone, R.id.action_next);

        // D1001 already has the two accounts it may have: the server's refusal shows in a dialog.
        ActivityController<AccountCreateActivity> step3 = next(step2, AccountCreateActivity.class);
        AccountCreateActivity account = step3.get();
        // Agreeing sends the form, and the server's answer comes back later.
        fillInAccountForm(account, "frank", "frank123").getDialog().findViewById(R.id.act_1_agree_button).performClick();
        // ErrorDialog is looked up on the framework fragment manager, not on a support one.
        AppTestSupport.waitFor("the error dialog", () -> account.getFragmentManager().findFragmentByTag("ErrorDialog") != null);
        AlertDialog refused = (AlertDialog) ((DialogFragment) account.getFragmentManager().findFragmentByTag("ErrorDialog")).getDialog();
        // The dialog shows the localised refusal string, not a raw server text.
        assertEquals(account.getString(R.string.users_dsid_restriction_unable_to_create), shadowOf(refused).getMessage().toString());
        // Turning the device keeps the dialog and its message.
        AccountCreateActivity turned = step3.recreate().get();
        // Idling lets the restored fragment create its dialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        refused = (AlertDialog) ((DialogFragment) turned.getFragmentManager().findFragmentByTag("ErrorDialog")).getDialog();
        // The old instance still resolves resources, so its string serves as the expected message.
        assertEquals(account.getString(R.string.users_dsid_restriction_unable_to_create), shadowOf(refused).getMessage().toString());
    }

    /** Fills in the account form with a female user's profile and taps done; returns the terms dialog that opens. */
    private static DialogFragment fillInAccountForm(AccountCreateActivity account, String userName, String password) {
        set(account, R.id.act_1_userName_editText, userName);
        set(account, R.id.act_1_password_editText, password);
        set(account, R.id.act_1_retypePassword_editText, password);
        // The female option is the gender that the first test later reads back as Female.
        account.findViewById(R.id.gender_select_fragment_female).performClick();
        set(account, R.id.act_2_first_name_editText, "Erin");
        set(account, R.id.act_2_last_name_editText, "Example");
        // A lone decimal point, as typing begins, keeps the form up.
        set(account, R.id.act_2_height_editText_cm, ".");
        set(account, R.id.act_2_weight_editText, ".");
        set(account, R.id.act_2_height_editText_cm, "168");
        set(account, R.id.act_2_weight_editText, "61");
        // Done is an action bar item. clickAction also idles the looper, so the terms dialog's
        // fragment is added before the lookup below.
        clickAction(account, R.id.action_done);
        // findFragmentByTag returns null when no fragment has that tag, so a form that opened no
        // dialog fails in the caller at getDialog.
        return (DialogFragment) account.getFragmentManager().findFragmentByTag("terms_dialog");
    }

    /** From the launcher's sign-up button, types the distributor id and PIN and taps next. */
    private static ActivityController<DSIDLoginActivity> verifyDistributor(String id, String pin) throws Exception {
        // setup takes the launcher through create, start and resume and makes it visible, so
        // clicks reach its views.
        ActivityController<SignupOrLoginActivity> start = Robolectric.buildActivity(SignupOrLoginActivity.class).setup();
        start.get().findViewById(R.id.lgn_3_signup_btn).performClick();
        // Here next stops the launcher and builds the DSID screen from the intent the sign-up
        // button started.
        ActivityController<DSIDLoginActivity> step1 = next(start, DSIDLoginActivity.class);
        set(step1.get(), R.id.hlidver_1_enter_herbalife_id, id);
        set(step1.get(), R.id.hlidver_1_enter_herbalife_password, pin);
        // The click's outcome is not checked here; each caller checks what the DSID screen
        // started, or did not start.
        step1.get().findViewById(R.id.lgn_2_login_btn).performClick();
        return step1;
    }

    /** Taps the action bar item's action view, as the user does. */
    private static void clickAction(Activity activity, int id) {
        // performClick runs the item's listener directly, without a touch event.
        activity.getWindow().getDecorView().findViewById(id).performClick();
        // Idling runs what the click posted to the main thread, such as validation errors or
        // fragment transactions, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast means the id must name an EditText. setText fires the field's text watchers, as
     * typing would.
     */
    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen that the given one opens next; the given one is then stopped, as it is under the new one. */
    private static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) throws Exception {
        // The first argument labels the wait; the intent returned is the one the given screen
        // started next.
        Intent intent = AppTestSupport.nextStarted("the next screen", from.get());
        // The intent's explicit component names the class, so a screen that started a different
        // activity fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen being left is paused and stopped but not destroyed, as it would be under the
        // new one.
        from.pause().stop();
        // Building from the started intent hands its extras to the new screen.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
