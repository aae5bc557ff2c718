package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.db.CurrentUserOpenHelper;
import com.ralsadex.usercenter.db.CurrentUserUri;
import com.ralsadex.usercenter.presenter.LoginPresenter;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.view.LoginView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * The older generation's sign-in screens as a user drives them (typing, pressing the buttons)
 * against the old REST user service of the stand-in, which keeps its accounts with the account
 * service of the newer screens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OldSignInScreensTest {
    private static StandInServer standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInApp.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /**
     * Robolectric gives each test a new Application and data folder but keeps the statics: the old
     * table's helper, made once a process, is made again for this test's folder.
     */
    @Before
    public void noStoredUsers() throws Exception {
        Field helper = CurrentUserOpenHelper.class.getDeclaredField("mCurrentUserOpenHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        SqliteUtils.deleteCurrentUserFromTable(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getContentResolver().delete(CurrentUserUri.USER_HISTORY, null, null);
    }

    @Test
    public void registeringMakesAnAccountThatSignsInThroughBothGenerations() {
        register("new@mail.example", "abcd1234");

        signIn("new@mail.example", "abcd1234");
        assertEquals(UserManagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        RegisterBean[] session = {null};
        new LoginPresenter(new LoginView() {
            @Override
            public void loginSuccess(RegisterBean registerBean) {
                session[0] = registerBean;
            }

            @Override
            public void loginFiled(int code, String error) {
                throw new AssertionError(code + " " + error);
            }
        }).login2("new@mail.example", "abcd1234", 0);
        StandInApp.await(() -> session[0] != null);
    }

    @Test
    public void passwordSignInStoresTheUserAndAWrongPasswordIsShown() {
        register("viewer@mail.example", "abcd1234");
        SqliteUtils.deleteCurrentUserFromTable(RuntimeEnvironment.getApplication());

        Activity wrong = signIn("viewer@mail.example", "wrong1234");
        TextView error = wrong.findViewById(R.id.tv_error_remind);
        StandInApp.await(() -> error.getText().length() > 0);
        assertEquals(wrong.getString(R.string.passwd_error_text), error.getText().toString());

        signIn("viewer@mail.example", "abcd1234");
        Intent started = nextStarted();
        assertEquals(UserManagerActivity.class.getName(), started.getComponent().getClassName());
        UserInfo stored = SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication());
        assertEquals("viewer@mail.example", stored.getEmail());
        assertEquals(stored.getUtoken(), ((UserInfo) started.getSerializableExtra("userInfoKey")).getUtoken());
        assertEquals("viewer@mail.example", standIn.oldUser.userOfToken(stored.getUtoken()));
    }

    @Test
    public void anEarlierAccountSignsInFromTheHistory() {
        register("earlier@mail.example", "abcd1234");
        SqliteUtils.deleteCurrentUserFromTable(RuntimeEnvironment.getApplication());

        Activity activity = history();
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
        row.getChildAt(0).performClick();

        assertEquals(UserManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("earlier@mail.example", SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication()).getEmail());
    }

    @Test
    public void aResetPasswordSignsIn() {
        register("forgot@mail.example", "abcd1234");
        Activity reset = Robolectric.buildActivity(ResetPWDActivity.class, new Intent()).setup().get();
        type(reset, R.id.phonenum, "forgot@mail.example");
        reset.findViewById(R.id.verifycode_btn).performClick();
        StandInApp.await(() -> standIn.oldUser.sentCode("forgot@mail.example") != null);
        type(reset, R.id.verifycode_edit, standIn.oldUser.sentCode("forgot@mail.example"));
        type(reset, R.id.password, "newpass99");
        type(reset, R.id.password_again, "newpass99");
        reset.findViewById(R.id.regist_btn).performClick();
        assertEquals(UserManagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("forgot@mail.example", "newpass99");
        assertEquals(UserManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theActivationPageShowsACodeThatSignsInOnceConfirmed() {
        register("tv@mail.example", "abcd1234");
        SqliteUtils.deleteCurrentUserFromTable(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(PcMobileActivity.class, new Intent()).setup().get();
        GridView digits = page.findViewById(R.id.grid_layout);
        StandInApp.await(() -> digits.getAdapter() != null);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits.getAdapter().getCount(); i++) {
            code.append(digits.getAdapter().getItem(i));
        }

        assertTrue(standIn.account.confirm(code.toString(), "tv@mail.example"));

        assertEquals("com.ralsadex.usercenter.activity.userdetail", nextStarted().getAction());
        assertEquals("tv@mail.example", SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication()).getEmail());
    }

    /** Through RegisterActivity: the code, then the form. */
    private static void register(String account, String password) {
        Activity activity = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        type(activity, R.id.phonenum, account);
        activity.findViewById(R.id.verifycode_btn).performClick();
        StandInApp.await(() -> standIn.oldUser.sentCode(account) != null);
        type(activity, R.id.verifycode_edit, standIn.oldUser.sentCode(account));
        type(activity, R.id.password, password);
        type(activity, R.id.password_again, password);
        activity.findViewById(R.id.regist_btn).performClick();
        StandInApp.await(() -> account.equals(SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication()).getEmail())
                && SqliteUtils.getUserHistoryFromDB(RuntimeEnvironment.getApplication()).stream().anyMatch(earlier -> account.equals(earlier.getEmail())));
    }

    /** Through LoginActivity's password form, reached through the history's last entry when it shows. */
    private static Activity signIn(String account, String password) {
        Activity activity = history();
        if (activity.findViewById(R.id.log_name) == null) {
            ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
            row.getChildAt(row.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            StandInApp.await(() -> activity.findViewById(R.id.log_name) != null);
        }
        type(activity, R.id.log_name, account);
        type(activity, R.id.log_password, password);
        activity.findViewById(R.id.logbut).performClick();
        return activity;
    }

    /** LoginActivity once it shows its form or the earlier accounts. */
    private static Activity history() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        StandInApp.await(() -> activity.findViewById(R.id.log_name) != null || activity.findViewById(R.id.scroll_view) != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    private static Intent nextStarted() {
        Intent[] started = {null};
        StandInApp.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
