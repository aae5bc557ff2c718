/*
 * Drives UserDetailActivity under Robolectric in a landscape TV configuration against one
 * StandInServer shared by the whole class, checking the header, the grid's rows, and where clicks
 * and remote keys lead. Each test builds the activity, then awaitRows polls the adapter (read by
 * reflection) until the banner, menu and activity rows are all present, and assertions read either
 * those rows or the views. The session store is cleared before every test, so only a test that
 * saves a user itself runs signed in. The upgrade test changes the server's upgrade plan and puts
 * the base plan back in a finally block, because later tests read the same server.
 */
package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.activity.adapter.SortedItemAdapter;
import com.ralsadex.usercenter.activity.legal.LegalActivity;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerGroup;
import com.ralsadex.usercenter.activity.userdetails.banner.BannerItemVO;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuItemVO;
import com.ralsadex.usercenter.activity.userdetails.meun.MenuRow;
import com.ralsadex.usercenter.activity.userdetails.myactivity.MyActivityRow;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.banner.BannerView;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.webview.WebViewActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The home screen against the stand-in server: the header from the account service, the grid from
 * the content services (stubs/content), and where its items and buttons lead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserDetailActivityTest {
    /**
     * Set once in startStandIn; its account and content parts seed the data that tests read back
     * through the app.
     */
    private static StandInServer standIn;

    @Rule
    public final TestRule closed = StandInApp.closesScreens();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Started once for the class, so any content a test changes stays changed for later tests
        // unless it is restored.
        standIn = StandInApp.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /** The session store outlives a test (its database helper is kept), so each starts signed out. */
    @Before
    public void signOut() {
        UserInfoStore.clearCurrentUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedInItShowsTheUserAndTheStandInRowsWhoseMenuItemsOpenTheirScreens() throws Exception {
        // The returned token is what the saved user carries; the avatar URL points at the server's
        // own content path, so the image request goes to the same server.
        String token = standIn.account.addSignedInUser("viewer@mail.example", "Viewer",
                standIn.baseUrl() + "/standin/content/media/avatar.png");
        UserInfo user = new UserInfo();
        user.setUserId("viewer@mail.example");
        user.setEmail("viewer@mail.example");
        user.setAccessToken(token);
        user.setLoginState("1");
        // Saved before the activity is built, so the screen starts in the signed-in state and asks
        // for this user's header.
        StandInApp.save(user);

        UserDetailActivity home = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        // Rows are awaited first; the greeting is polled separately because the header can fill in
        // after the rows arrive.
        List<Object> items = awaitRows(home);
        StandInApp.await(() -> "Hello, Viewer".equals(text(home, R.id.tv_greeting)));
        assertEquals("viewer@mail.example", text(home, R.id.tv_email));

        List<String> banners = new ArrayList<>();
        // Index 0 is the banner group, which awaitRows has already checked.
        for (BannerItemVO banner : ((BannerGroup) items.get(0)).getItems()) {
            banners.add(banner.getBannerName());
        }
        // stubs/content's base files; files added in its .d folders come after them
        assertEquals(Arrays.asList("Welcome to your account", "Try the media player"), banners.subList(0, 2));
        // Only the first five names are compared, so extra menu items appended after them do not
        // fail the test.
        assertEquals(Arrays.asList("Legal", "Software update", "Subscription", "Help", "Media player"),
                menuNames(items).subList(0, 5));
        // awaitRows checks only index 2, so if the fourth row is not a MyActivityRow this cast
        // throws a ClassCastException instead of failing an assertion.
        assertEquals(Arrays.asList("My activities", "For you"),
                Arrays.asList(((MyActivityRow) items.get(2)).getTitle(), ((MyActivityRow) items.get(3)).getTitle()));

        Application app = RuntimeEnvironment.getApplication();
        // Clears activities started during setup, so the next getNextStartedActivity call returns
        // the one the click starts.
        shadowOf(app).clearNextStartedActivities();
        clickMenu(home, "Legal");
        assertEquals(LegalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Help leads to the web view, with its page carried in the "url" extra.
        clickMenu(home, "Help");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://api.usercenter.example/help/index.html", web.getStringExtra("url"));
    }

    @Test
    public void okOnAMyActivitiesCardFocusedWithTheKeysOpensItsPage() {
        // Signed out (see signOut); the rows still load from the content services.
        UserDetailActivity home = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        awaitRows(home);
        View window = home.getWindow().getDecorView();
        // from the menu row (the start focuses the banner or the menu, as the rows arrive); the
        // grid lays the row below out once the menu row has scrolled up, and its cards come after
        ((ViewGroup) home.findViewById(R.id.menu_list)).getChildAt(0).requestFocus();
        // The DOWN press below needs laid-out cards to land on; until the row has children, the
        // focus search would find nothing.
        StandInApp.await(() -> home.findViewById(R.id.my_activity_row_items) instanceof ViewGroup
                && ((ViewGroup) home.findViewById(R.id.my_activity_row_items)).getChildCount() > 0);
        // press falls back to a focus search if no view handles DOWN, as a real window would.
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        View card = window.findFocus();
        // The focused view must be a card container directly inside the activity row's list, not
        // some other focusable view.
        assertEquals(R.id.glow_container_layout, card.getId());
        assertEquals(R.id.my_activity_row_items, ((View) card.getParent()).getId());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        // CENTER goes to the focused card, which opens its page in the web view.
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.usercenter.example/activity/spring.html", page.getStringExtra("url"));
    }

    @Test
    public void theBannerMovesToThePageChosenAndTakesThePageScrolledTo() {
        UserDetailActivity home = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        // Positions are compared modulo this count, so a list that repeats its pages still
        // matches; with 3 banners, position 4 counts as page 1.
        int count = ((BannerGroup) awaitRows(home).get(0)).getItems().size();
        // A one-element array lets the lambda store the view it finds.
        BannerView[] banner = {null};
        // Waits until the banner is attached, laid out (so its width is real for scrolling) and
        // holding every banner from the row.
        StandInApp.await(() -> (banner[0] = find(home.getWindow().getDecorView(), BannerView.class)) != null
                && banner[0].isLaidOut() && banner[0].getBannerCount() == count);
        banner[0].setAutoPlayDelay(0);
        RecyclerView pages = banner[0].getBannerRecyclerView();
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();

        banner[0].setSelectedIndex(1);
        // Gives the smooth scroll time to settle before positions are read.
        StandInApp.idle(1500);
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition() % count);

        // Scrolls one page width, that is one page forward from page 1 to page 2; with only 2
        // banners, 2 % 2 = 0 expects a wrap to the first page.
        pages.smoothScrollBy(pages.getWidth(), 0);
        StandInApp.idle(1500);
        assertEquals(2 % count, layout.findFirstCompletelyVisibleItemPosition() % count);
        // The banner's own index has to follow a scroll made on its list, not only a
        // setSelectedIndex call.
        assertEquals(2 % count, banner[0].getCurrentIndex());
    }

    @Test
    public void signedOutTheAccountButtonOpensLoginType() {
        UserDetailActivity home = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        awaitRows(home);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        // Signed out, so the account button is expected to lead to login type selection.
        home.findViewById(R.id.ll_account_and_setting).performClick();

        assertEquals(LoginTypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerUpgradePlanBadgesTheMenuAndShowsTheUpgradeDialog() {
        // The test expects a plan with versionCode 2 to count as newer than what the app has.
        standIn.content.put(PathConstants.upgradePlanPath, "{\"success\":true,\"errcode\":\"0\",\"result\":"
                + "{\"upgradeFile\":{\"versionCode\":2,\"versionName\":\"2.0\"}}}");
        try {
            UserDetailActivity home = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
            awaitRows(home);
            // All three must hold at once: a CompatDialog showing, the badge on the upgrade menu
            // item, and dialog text that names 2.0.
            StandInApp.await(() -> ShadowDialog.getLatestDialog() instanceof CompatDialog
                    && ShadowDialog.getLatestDialog().isShowing() && upgradeItem(home).isBadgeVisible()
                    && ((CompatDialog) ShadowDialog.getLatestDialog()).getContentText().getText().toString().contains("2.0"));
        } finally {
            // Puts back the versionCode 1 plan even when the await fails, so later tests on the
            // shared server see the base plan.
            standIn.content.put(PathConstants.upgradePlanPath, "{\"success\":true,\"errcode\":\"0\",\"result\":"
                    + "{\"upgradeFile\":{\"versionCode\":1,\"versionName\":\"1.0\"}}}");
        }
    }

    /**
     * The grid's rows once the banners, the stand-in's menu (the row starts with the three default
     * items, without Help) and the activity rows have arrived.
     */
    private static List<Object> awaitRows(UserDetailActivity home) {
        // Array holder so the polling lambda can hand its last snapshot back.
        List<Object>[] items = new List[1];
        StandInApp.await(() -> {
            // Copies the items on each poll, so later adapter changes do not alter the list that
            // is returned.
            items[0] = new ArrayList<>(adapter(home).getItems());
            // The menu starts with three default items and no Help, so the presence of Help shows
            // the server's menu has replaced them; order is banner, menu, then activity rows.
            return items[0].size() >= 4 && items[0].get(0) instanceof BannerGroup
                    && ((BannerGroup) items[0].get(0)).getItems() != null && items[0].get(1) instanceof MenuRow
                    && items[0].get(2) instanceof MyActivityRow && menuNames(items[0]).contains("Help");
        });
        return items[0];
    }

    private static SortedItemAdapter adapter(UserDetailActivity home) {
        try {
            // Reads a private field by name; if the field is renamed, this fails with an
            // AssertionError.
            Field field = UserDetailActivity.class.getDeclaredField("contentAdapter");
            field.setAccessible(true);
            return (SortedItemAdapter) field.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> menuNames(List<Object> items) {
        List<String> names = new ArrayList<>();
        // Assumes index 1 is the MenuRow, as awaitRows checked.
        for (MenuItemVO item : ((MenuRow) items.get(1)).getItems()) {
            names.add(item.getAppName());
        }
        return names;
    }

    private static MenuItemVO upgradeItem(UserDetailActivity home) {
        // Finds the menu row by class rather than by index, so this works on the live adapter at
        // any time.
        for (MenuItemVO item : adapter(home).findItem(MenuRow.class).getItems()) {
            if (item.getType() == MenuItemVO.Type.SoftwareUpgrade) {
                return item;
            }
        }
        throw new AssertionError("no upgrade menu item");
    }

    /**
     * Depth-first search in child order that also checks the starting view; it returns the first
     * match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup check in the loop condition makes leaf views end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(UserDetailActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * A remote's key as the window hands it on: to the focused view, and a DOWN that no view takes
     * moves the focus as ViewRootImpl's focus search does.
     */
    private static void press(UserDetailActivity home, int keyCode) {
        View window = home.getWindow().getDecorView();
        // Only an unhandled DOWN gets the focus-search fallback; other unhandled keys are simply
        // dropped.
        if (!home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            window.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        }
        // UP is sent whether or not DOWN was handled, so views that act on key release receive the
        // full pair.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Runs work posted to the main looper, so focus changes and started activities are in
        // place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the menu row's entry with this title, as the remote's OK key does. */
    private static void clickMenu(UserDetailActivity home, String title) {
        // Only the row's current child views are searched, matching each by the text of its title
        // view.
        ViewGroup row = home.findViewById(R.id.menu_list);
        for (int i = 0; i < row.getChildCount(); i++) {
            View entry = row.getChildAt(i);
            if (title.equals(((TextView) entry.findViewById(R.id.menu_item_title)).getText().toString())) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }
}
