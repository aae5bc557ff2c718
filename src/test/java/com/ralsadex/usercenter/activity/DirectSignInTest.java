package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.widget.TCLErrorTipView;
import com.ralsadex.usercenter.util.BirthdayDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;

import standin.StandInServer;

/**
 * Direct sign-in, registration, password reset and phone binding as a user runs them: each screen
 * opened from the sign-in chooser's buttons (phone binding by the intent of the home screen's bind
 * button), fields typed, buttons pressed, against the account-service stand-in; the verification
 * codes are read back from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DirectSignInTest {
    private static StandInServer standIn;
    private static int accounts;

    @Rule
    public final TestRule closed = StandInApp.closesScreens();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInApp.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void noStoredUserOnATvSetToTheUs() {
        // The TV's country setting, which the age limit of a sign-up is looked up by.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "tcl_sys_country_code", "US");
        UserInfoStore.clearCurrentUser(RuntimeEnvironment.getApplication());
        // Empties the queue of started intents, so nextStarted in this test sees only intents this
        // test caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void passwordSignInWithANumericAccountOpensUserDetailAfterAWrongPasswordIsRefused() {
        // For example, 9000000000 + 1 gives the ten digits 9000000001. The account is registered
        // with the India country code in front, but the user types only the digits, and the stored
        // phone is expected to carry the prefix.
        String number = String.valueOf(9000000000L + ++accounts);
        StandInApp.register(standIn, PathConstants.indiaCountryCode + number, "right2pass");
        Activity direct = fromChooser(R.id.login_type_direct);

        type(direct, R.id.accountEdit, number);
        type(direct, R.id.passwordEdit, "wrong2pass");
        direct.findViewById(R.id.loginButton).performClick();
        // The wrong password must show this tip and broadcast loginFailAction before the retry on
        // the same screen.
        assertEquals(direct.getString(R.string.account_and_password_wrong), tipOf(direct, R.id.pwdErrorTip));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> PathConstants.loginFailAction.equals(sent.getAction())));

        type(direct, R.id.passwordEdit, "right2pass");
        direct.findViewById(R.id.loginButton).performClick();

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertEquals(PathConstants.indiaCountryCode + number, stored().getPhone());
        // The sign-in screen finishes itself once UserDetail is started.
        assertTrue(direct.isFinishing());
    }

    @Test
    public void anAppThatAsksForTheSignInGetsResultOkInsteadOfUserDetail() {
        String mail = "caller" + ++accounts + "@mail.example";
        StandInApp.register(standIn, mail, "caller2pass");
        // The packageName extra marks the sign-in as requested by another app, which changes the
        // outcome from UserDetail to a result.
        Activity direct = open(new Intent().setClassName("com.ralsadex.usercenter", DirectlyLoginActivity.class.getName())
                .putExtra("packageName", "com.example.player"));

        type(direct, R.id.accountEdit, mail);
        type(direct, R.id.passwordEdit, "caller2pass");
        direct.findViewById(R.id.loginButton).performClick();

        StandInApp.await(direct::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(direct).getResultCode());
        assertTrue(shadowOf(direct).getResultIntent().getBooleanExtra(PathConstants.loginSuccessAction, false));
        // Nothing was started: the caller gets the result instead of a UserDetail screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(mail, stored().getEmail());
    }

    @Test
    public void emptyAccountOrPasswordOrCodeShowsItsTipAndSendsNothing() {
        Activity direct = fromChooser(R.id.login_type_direct);
        long requests = signInRequests();

        direct.findViewById(R.id.loginButton).performClick();
        assertEquals(direct.getString(R.string.input_phone_number), tipOf(direct, R.id.pwdErrorTip));
        type(direct, R.id.accountEdit, "someone@mail.example");
        direct.findViewById(R.id.loginButton).performClick();
        assertEquals(direct.getString(R.string.pwd_empty), tipOf(direct, R.id.passwordErrorTip));
        // The quick sign-in form has its own account field; the code field stays empty to trigger
        // its tip.
        type(direct, R.id.phoneEdit, "someone@mail.example");
        direct.findViewById(R.id.button_quick_login).performClick();
        assertEquals(direct.getString(R.string.input_code_empty), tipOf(direct, R.id.codeErrorTip));

        assertEquals(requests, signInRequests());
    }

    /** The requests these fields would send (the chooser behind keeps polling its pairing code). */
    private static long signInRequests() {
        return standIn.account.received().stream()
                .filter(r -> r.path.endsWith("/login") || r.path.endsWith("/sendVerifyCode") || r.path.endsWith("/quickLogin"))
                .count();
    }

    @Test
    public void quickSignInWithTheSentCodeSignsInAnExistingAccount() {
        String mail = "quick" + ++accounts + "@mail.example";
        StandInApp.register(standIn, mail, "quick2pass");
        Activity direct = fromChooser(R.id.login_type_direct);

        type(direct, R.id.phoneEdit, mail);
        // sendCode waits for a code different from any earlier one, so the code typed is the one
        // this press requested.
        String code = sendCode(direct, R.id.sendcodeBtn, mail);
        type(direct, R.id.codeEdit, code);
        direct.findViewById(R.id.button_quick_login).performClick();

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertEquals(mail, stored().getEmail());
    }

    @Test
    public void quickSignInWithANewAccountSignsItUpAfterTheBirthdayDialog() {
        String mail = "newquick" + ++accounts + "@mail.example";
        Activity direct = fromChooser(R.id.login_type_direct);

        type(direct, R.id.phoneEdit, mail);
        type(direct, R.id.codeEdit, sendCode(direct, R.id.sendcodeBtn, mail));
        direct.findViewById(R.id.button_quick_login).performClick();
        // An unknown account on quick sign-in goes through the birthday dialog; pressing sign up
        // there without changing the date completes the sign-up.
        awaitDialog(BirthdayDialog.class).findViewById(R.id.sign_up_button).performClick();

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertEquals(mail, stored().getEmail());
    }

    @Test
    public void aNewAccountSignsUpThroughTheBirthdayDialogWhichRefusesAnUnderAgeDate() {
        String mail = "new" + ++accounts + "@mail.example";
        Activity register = fromChooser(R.id.login_type_create);

        Dialog birthday = signUp(register, mail, true);

        // The dialog opens on the latest date the age limit allows; a year later is under age.
        pickYear(birthday, KeyEvent.KEYCODE_DPAD_DOWN);
        birthday.findViewById(R.id.sign_up_button).performClick();
        // Gives the looper a second so the rejection and its toast can appear.
        idle();
        assertTrue(birthday.isShowing());
        assertEquals(register.getString(R.string.input_date_error_tip), toastText());
        assertTrue(standIn.account.received().stream().noneMatch(sent -> sent.path.equals("/account/quickRegister")));

        // Moving back up one year returns to the latest date the age limit allows.
        pickYear(birthday, KeyEvent.KEYCODE_DPAD_UP);
        birthday.findViewById(R.id.sign_up_button).performClick();

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertEquals(mail, stored().getEmail());
        // The agreement save and the acceptPush update follow the sign-up asynchronously, so both
        // are awaited. "Y" matches the checked box in signUp.
        StandInApp.await(() -> "vip-agreement-1".equals(standIn.content.savedAgreement(mail))
                && standIn.account.received().stream().anyMatch(sent -> sent.path.equals("/user/updateAcceptPush")
                && "Y".equals(sent.query.get("acceptPush"))));
    }

    @Test
    public void aSignUpForAnAppThatAskedReturnsResultOkWhenTheSignInScreenComesBack() {
        String mail = "callernew" + ++accounts + "@mail.example";
        // The controller is kept so the sign-in screen's lifecycle can be driven later, after the
        // register screen finishes.
        ActivityController<DirectlyLoginActivity> direct = Robolectric.buildActivity(DirectlyLoginActivity.class,
                new Intent().putExtra("packageName", "com.example.player")).setup();
        direct.get().findViewById(R.id.registerButton).performClick();
        Activity register = open(StandInApp.nextStarted());

        signUp(register, mail, false).findViewById(R.id.sign_up_button).performClick();
        StandInApp.await(register::isFinishing);
        // With a calling app, a finished sign-up starts no UserDetail screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Pausing, stopping and restarting brings the sign-in screen back to the front, which is
        // when it finishes with RESULT_OK.
        direct.pause().stop().restart();

        assertTrue(direct.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(direct.get()).getResultCode());
        assertEquals(mail, stored().getEmail());
        // The box was left unchecked, so this username's update must send "N".
        StandInApp.await(() -> standIn.account.received().stream().anyMatch(sent -> sent.path.equals("/user/updateAcceptPush")
                && mail.equals(sent.query.get("username")) && "N".equals(sent.query.get("acceptPush"))));
    }

    @Test
    public void resetTellsAnUnknownAccountAndAWrongCodeApart() {
        String mail = "resetwrong" + ++accounts + "@mail.example";
        StandInApp.register(standIn, mail, "old2pass");
        Activity reset = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));

        type(reset, R.id.et_name, "nobody" + mail);
        reset.findViewById(R.id.bt_get_code).performClick();
        assertEquals(reset.getString(R.string.account_not_exist), tipOf(reset, R.id.et_name_tip));
        type(reset, R.id.et_name, mail);
        String code = sendCode(reset, R.id.bt_get_code, mail);
        // Picks whichever of the two six-digit strings differs from the sent code, so the code is
        // wrong whatever was sent.
        type(reset, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        type(reset, R.id.et_pwd, "new2pass");
        type(reset, R.id.et_pwd_one, "new2pass");
        reset.findViewById(R.id.bt_next).performClick();
        assertEquals(reset.getString(R.string.verify_code_wrong), tipOf(reset, R.id.et_code_tip));
        // A wrong code keeps the reset screen open.
        assertFalse(reset.isFinishing());
    }

    @Test
    public void aResetPasswordLetsTheNextSignInSucceed() {
        String mail = "reset" + ++accounts + "@mail.example";
        StandInApp.register(standIn, mail, "old2pass");
        Activity direct = fromChooser(R.id.login_type_direct);
        direct.findViewById(R.id.forgetPwdButton).performClick();
        Activity reset = open(StandInApp.nextStarted());

        type(reset, R.id.et_name, mail);
        String code = sendCode(reset, R.id.bt_get_code, mail);
        // While the resend countdown runs, the button is disabled and its text ends in " s".
        assertFalse(reset.findViewById(R.id.bt_get_code).isEnabled());
        assertTrue(((TextView) reset.findViewById(R.id.bt_get_code)).getText().toString().endsWith(" s"));
        type(reset, R.id.et_code, code);
        type(reset, R.id.et_pwd, "new2pass");
        type(reset, R.id.et_pwd_one, "new2pass");
        reset.findViewById(R.id.bt_next).performClick();
        StandInApp.await(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_success), toastText());

        // The sign-in screen opened before the reset is still there and is used again with the new
        // password.
        type(direct, R.id.accountEdit, mail);
        type(direct, R.id.passwordEdit, "new2pass");
        direct.findViewById(R.id.loginButton).performClick();
        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void bindingAPhoneWithTheRightCodeReturnsResult3() {
        String mail = "bind" + ++accounts + "@mail.example";
        StandInApp.save(CommonUtils.registerBeanToUserInfo(StandInApp.register(standIn, mail, "bind2pass")));
        Activity bind = open(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("bindtype", "phone"));
        String phone = PathConstants.indiaCountryCode + "9123456789";

        type(bind, R.id.bindphone_new_account, "not-a-number");
        bind.findViewById(R.id.bindphone_sendEmail_btn).performClick();
        assertEquals(bind.getString(R.string.bind_phone_bad_format), tipOf(bind, R.id.bindphone_account_error_tip));
        type(bind, R.id.bindphone_new_account, "9123456789");
        String code = sendCode(bind, R.id.bindphone_sendEmail_btn, phone);
        // Pressing save with no code must show the empty-code tip before any check against the
        // sent code.
        bind.findViewById(R.id.save_btn).performClick();
        assertEquals(bind.getString(R.string.bind_phone_code_empty), tipOf(bind, R.id.bindphone_code_error_tip));
        type(bind, R.id.bindphone_code_edittext, "000000".equals(code) ? "111111" : "000000");
        bind.findViewById(R.id.save_btn).performClick();
        assertEquals(bind.getString(R.string.bind_phone_code_error), tipOf(bind, R.id.bindphone_code_error_tip));

        type(bind, R.id.bindphone_code_edittext, code);
        bind.findViewById(R.id.save_btn).performClick();

        StandInApp.await(bind::isFinishing);
        // Binding reports result code 3 with "Success" in its result intent.
        assertEquals(3, shadowOf(bind).getResultCode());
        assertEquals("Success", shadowOf(bind).getResultIntent().getStringExtra("result"));
        assertNull(standIn.account.sentCode(phone));
    }

    /** Fills the sign-up form with a code the stand-in sent, presses sign up and returns the birthday dialog. */
    private static Dialog signUp(Activity register, String mail, boolean acceptPush) {
        type(register, R.id.enter_account_edit, mail);
        type(register, R.id.enter_vertifyCode_edit, sendCode(register, R.id.enter_vertifyCode_button, mail));
        type(register, R.id.enter_password_edit, "new2pass");
        type(register, R.id.password2_indicator_edit, "new2pass");
        ((CompoundButton) register.findViewById(R.id.agreement_agree_check)).setChecked(acceptPush);
        register.findViewById(R.id.sign_up_button).performClick();
        return awaitDialog(BirthdayDialog.class);
    }

    /** Opens the sign-in chooser, presses one of its buttons and opens the screen it starts. */
    private static Activity fromChooser(int button) {
        Activity chooser = open(new Intent(RuntimeEnvironment.getApplication(), LoginTypeActivity.class));
        chooser.findViewById(button).performClick();
        return open(StandInApp.nextStarted());
    }

    private static Activity open(Intent intent) {
        try {
            // The intent must name its component; a class that is not found fails the test as an
            // AssertionError.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Presses the screen's send-code button and returns the code the stand-in sent. */
    private static String sendCode(Activity screen, int button, String recipient) {
        // The earlier code is remembered so a code left from a previous send is not taken for the
        // new one. The wait also needs the button disabled, meaning the countdown has started.
        String before = standIn.account.sentCode(recipient);
        screen.findViewById(button).performClick();
        StandInApp.await(() -> standIn.account.sentCode(recipient) != null && !standIn.account.sentCode(recipient).equals(before)
                && !screen.findViewById(button).isEnabled());
        return standIn.account.sentCode(recipient);
    }

    /** The error tip's text once the screen has shown it (the tip hides itself later). */
    private static String tipOf(Activity screen, int tip) {
        TCLErrorTipView view = screen.findViewById(tip);
        StandInApp.await(() -> view.getTipText() != null && view.getTipText().length() > 0);
        String text = view.getTipText().toString();
        // Clearing the tip makes a later tipOf on the same tip wait for a new message rather than
        // read this one again.
        view.setTipText("");
        return text;
    }

    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        // The latest dialog must be of the given type and showing. Any dialog opened afterwards
        // replaces it as the latest.
        StandInApp.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the birthday dialog's date picker, moves the year one step with the D-pad and confirms. */
    private static void pickYear(Dialog birthday, int key) {
        birthday.findViewById(R.id.date_text).performClick();
        Dialog picker = awaitDialog(com.ralsadex.usercenter.util.DatePickerDialog.class);
        View year = picker.findViewById(com.ralsadex.usercenter.date_picker.R.id.date_picker_vgv_year);
        // Gives the year wheel focus so the D-pad keys dispatched through the root reach it.
        year.requestFocusFromTouch();
        idle();
        press(year, key);
        press(year, KeyEvent.KEYCODE_DPAD_CENTER);
        // DPAD_CENTER confirms the picked date, and the picker must have closed.
        assertFalse(picker.isShowing());
    }

    /** Delivers a key press through the window's ViewRootImpl, which moves focus as a device does. */
    private static void press(View view, int keyCode) {
        // An attached window's root view has its ViewRootImpl as parent.
        ViewRootImpl root = (ViewRootImpl) view.getRootView().getParent();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void idle() {
        // Advances the looper clock by one second, running every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        // Follows the last child at each level down to a leaf, which is cast to TextView. A
        // different leaf throws ClassCastException.
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return ((TextView) view).getText().toString();
    }


    private static UserInfo stored() {
        UserInfo user = UserInfoStore.readCurrentUser(RuntimeEnvironment.getApplication());
        // Fails the test when no user is stored.
        assertNotNull(user);
        return user;
    }


}
