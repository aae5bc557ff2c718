/*
 * Binds the app's account service by its action and package, with Robolectric's real service
 * binding switched on for this class, then calls it with raw Parcel transactions as another app
 * would. Each call writes the service interface token followed by its arguments, and answers come
 * back through Listener, a Binder that records each callback's code and string. The single test
 * depends on order: the first call hands over the listener binder, and only after that can later
 * calls' callbacks reach it. It then checks a login broadcast that an unpermitted package does not
 * hear, the store being empty after one call, and the home page started by another.
 */
package com.ralsadex.usercenter.background.services.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import standin.StandInServer;

/**
 * The account service as another app uses it: bound by its action through the manifest (with
 * Robolectric's real service binding), called by transaction code, answering through the app's own
 * listener binder.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserCenterServiceTest {
    /**
     * Used both as the bind action and as the interface token written first in every call.
     */
    private static final String SERVICE = "com.ralsadex.usercenter.aidl.IUserCenterService";
    /**
     * The token Listener expects at the start of each callback parcel.
     */
    private static final String LISTENER = "com.ralsadex.usercenter.aidl.IUserCenterListener";
    /**
     * Sent as the caller id in each call and installed as a package, so a receiver can be
     * registered under it.
     */
    private static final String APP_ID = "com.example.player";
    private static StandInServer standIn;

    @Rule
    public final TestRule closed = StandInApp.closesScreens();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInApp.start();
        // Set after the app starts and cleared in stopStandIn, so other test classes keep
        // Robolectric's default binding.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty("robolectric.bindRealServices");
        standIn.stop();
    }

    @Test
    public void anotherAppGetsTheUserLogsOutAndOpensTheHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId("viewer@mail.example");
        user.setEmail("viewer@mail.example");
        user.setLoginState("1");
        // Saved before binding, so the first answers carry this user.
        StandInApp.save(user);
        IBinder[] service = {null};
        // setPackage makes the intent explicit to this app, so the service is resolved through its
        // manifest entry.
        app.bindService(new Intent(SERVICE).setPackage(app.getPackageName()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection arrives asynchronously, so the binder is awaited before any call.
        StandInApp.await(() -> service[0] != null);
        Listener listener = new Listener();

        // The listener binder comes before the app id; this order has to match the order in which
        // the service reads its arguments.
        call(service[0], 1, data -> {
            data.writeStrongBinder(listener);
            data.writeString(APP_ID);
        });
        call(service[0], 3, data -> data.writeString(APP_ID));
        // The answer arrives as callback code 1, carrying JSON whose email is checked.
        StandInApp.await(() -> listener.calls.containsKey(1));
        assertEquals("viewer@mail.example", new JSONObject(listener.calls.get(1)).getString("email"));

        // Signed in already, an auto-login and a sign-in made for this app both hand it the user.
        listener.calls.clear();
        call(service[0], 4, data -> {
            data.writeString(APP_ID);
            data.writeString("");
            data.writeInt(1);
        });
        // Waits for any callback, then reads code 1 from it.
        StandInApp.await(() -> !listener.calls.isEmpty());
        assertEquals("viewer@mail.example", new JSONObject(listener.calls.get(1)).getString("email"));
        // The broadcast that carries the user reaches no app without the account permission.
        PackageInfo otherApp = new PackageInfo();
        // A package must exist under APP_ID before createPackageContext can return a context for
        // it.
        otherApp.packageName = APP_ID;
        otherApp.applicationInfo = new ApplicationInfo();
        otherApp.applicationInfo.packageName = APP_ID;
        shadowOf(app.getPackageManager()).installPackage(otherApp);
        List<Intent> heard = new ArrayList<>();
        // Registered exported under the other package's context, so only a missing permission can
        // keep the broadcast from reaching it.
        app.createPackageContext(APP_ID, 0).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(BroadcastActions.loginSuccessAction), Context.RECEIVER_EXPORTED);
        listener.calls.clear();
        // The listener still gets the user, while the receiver is expected to get nothing.
        ThirdAppBroadcaster.sendLoginBroadcast(user, APP_ID, app);
        StandInApp.await(() -> !listener.calls.isEmpty());
        assertEquals("viewer@mail.example", new JSONObject(listener.calls.get(1)).getString("email"));
        // Delivers pending broadcasts before checking that none arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        call(service[0], 6, data -> data.writeString(APP_ID));
        StandInApp.await(() -> listener.calls.containsKey(6));
        // After this call's callback, the store holds no user and a logout broadcast has been
        // sent.
        assertNull(UserInfoStore.readCurrentUser(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> BroadcastActions.logoutAction.equals(sent.getAction())));

        call(service[0], 11, data -> data.writeString(APP_ID));
        // Read straight after the call with no wait, so the activity start must already be
        // recorded when transact returns.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralsadex.usercenter.activity.WelActivity", home.getAction());
        assertTrue(home.getBooleanExtra("ignoreLoginState", false));
        assertEquals(APP_ID, home.getStringExtra("appid"));
    }

    /**
     * Sends one transaction: token, then the arguments, then transact with flags 0; readException
     * rethrows any exception the service wrote into the reply.
     */
    private static void call(IBinder service, int code, Consumer<Parcel> arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE);
            arguments.accept(data);
            service.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled even if transact or readException throws.
            data.recycle();
            reply.recycle();
        }
    }

    /** The other app's side of the listener: each callback's code and its text ("" if none). */
    private static class Listener extends Binder {
        /**
         * A ConcurrentHashMap because callbacks can land on another thread while the test polls; a
         * repeated code overwrites the earlier text.
         */
        final Map<Integer, String> calls = new ConcurrentHashMap<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws if the parcel does not start with the listener token.
            data.enforceInterface(LISTENER);
            // An empty parcel records ""; String.valueOf turns a null string into the text "null".
            calls.put(code, data.dataAvail() > 0 ? String.valueOf(data.readString()) : "");
            return true;
        }
    }
}
