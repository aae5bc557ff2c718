package com.ralsadex.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.oemtabprovider.OemCard;
import com.google.android.oemtabprovider.OemCardMetadataVisibility;
import com.google.android.oemtabprovider.OemChannel;
import com.google.android.oemtabprovider.OemChannelAnalytics;
import com.google.android.oemtabprovider.OemChannelGroup;
import com.google.android.oemtabprovider.OemConversionError;
import com.google.android.oemtabprovider.OemStatistics;
import com.ralsadex.usercenter.StandInApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import standin.StandInServer;

/**
 * The launcher tab as a TV launcher meets it: the provider the manifest declares, read through a
 * ContentResolver, its data fetched by OemTabCache from the stand-in's content service.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OemTabProviderTest {
    /**
     * The action of the broadcast that a successful fetch must send so the launcher reloads the
     * tab.
     */
    private static final String REFRESH = "com.google.android.apps.tv.launcherx.RefreshOEMTab";
    /**
     * Shared by every test in the class: started once in startStandIn and stopped in stopStandIn.
     */
    private static StandInServer standIn;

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

    /** The cache is one a process; each test's Application starts with none. */
    @Before
    public void noCacheYet() throws Exception {
        // Reaches the private static field by name; with it still set, a test would reuse a cache
        // built for an earlier test's Application.
        Field instance = OemTabCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void fetchDataWritesTheTabFileAndTellsTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Because the field was cleared, this call builds a fresh cache bound to this test's
        // Application.
        OemTabCache cache = OemTabCache.getInstance(app);
        AtomicInteger done = new AtomicInteger();
        // onFailure throws, so a failed fetch fails the test, and onSuccess counts completions, so
        // each of the two fetches can be waited for on its own count.
        OemTabCache.OemTabCallback callback = new OemTabCache.OemTabCallback() {
            @Override
            public void onFailure() {
                throw new AssertionError("the fetch failed");
            }

            @Override
            public void onSuccess() {
                done.incrementAndGet();
            }
        };

        cache.fetchData(callback);
        StandInApp.await(() -> done.get() == 1);

        File tab = new File(cache.getCachePath());
        assertEquals("oemTab.txt", tab.getName());
        assertEquals(Files.readString(Paths.get("stubs/content/activity/v1/oem/tab.txt"))
                .replace("${base}", standIn.baseUrl()), Files.readString(tab.toPath()));
        // Robolectric's shadow application records every broadcast sent, so the refresh can be
        // looked up by its action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> REFRESH.equals(i.getAction())));

        // The next fetch writes the other file, so the one the stored path names stays whole.
        cache.fetchData(callback);
        StandInApp.await(() -> done.get() == 2);
        assertEquals("second_oemTab.txt", new File(cache.getCachePath()).getName());
    }

    @Test
    public void oemTabIsTheCachedTabAsProtobuf() throws Exception {
        // Read through the provider exactly as the launcher reads it, then parsed as the
        // launcher's protobuf message.
        OemChannelGroup group = OemChannelGroup.parseFrom(read("oemTab"));

        assertEquals(1, group.getProtocolVersion());
        // An expiration already in the past would mean the launcher treats the tab as stale.
        assertTrue(group.getExpirationTimeUtcMillis() > System.currentTimeMillis());
        assertEquals(2, group.getRowsCount());
        OemChannel account = group.getRows(0);
        assertEquals("Your account", account.getTitle());
        assertEquals(OemChannelAnalytics.ChannelType.APPS, account.getAnalytics().getChannelType());
        assertEquals(OemChannel.LayoutCase.BASIC_LAYOUT, account.getLayoutCase());
        assertEquals(OemChannel.BasicLayout.CardSize.MEDIUM, account.getBasicLayout().getCardSize());
        assertEquals(OemCardMetadataVisibility.VISIBLE_ON_FOCUS,
                account.getBasicLayout().getDisplayOptions().getCardSubtitleVisibility());
        // Card ids joined in their order, so both the set of cards and their order are checked.
        assertEquals("usercenter,subscribe",
                account.getCardsList().stream().map(OemCard::getId).collect(Collectors.joining(",")));
        assertEquals(standIn.baseUrl() + "/standin/content/media/menu-app.png",
                account.getCards(0).getImage().getUri());
        assertEquals("com.ralsadex.usercenter", account.getCards(0).getAction().getPackageName());
        assertEquals(OemChannel.LayoutCase.FEATURE_LAYOUT, group.getRows(1).getLayoutCase());
    }

    @Test
    public void oemTabTextIsItsTextForm() throws Exception {
        String text = new String(read("oemTabText"), "UTF-8");

        // The whole text is the failure message, so a failing check shows what the provider
        // actually served.
        assertTrue(text, text.contains("title: \"Your account\""));
        assertTrue(text, text.contains("card_size: MEDIUM"));
        assertTrue(text, text.contains("feature_layout {"));
    }

    @Test
    public void statisticsTheLauncherWritesAreRead() throws Exception {
        // Robolectric's pipe is a file, which the provider's reader reads at once: the reader is
        // held at its first log line (ShadowLog prints under the stream's lock) until the
        // statistics are in.
        PrintStream gate = new PrintStream(OutputStream.nullOutputStream());
        // Robolectric prints each log line to this stream, so whoever holds the stream's lock
        // controls when the provider's reader can proceed.
        ShadowLog.stream = gate;
        // The write and the close of the stream both happen inside the lock, so the reader sees
        // the complete message before it parses it.
        synchronized (gate) {
            // Mode "w" opens the side of the provider that receives statistics from the launcher.
            ParcelFileDescriptor pipe = RuntimeEnvironment.getApplication().getContentResolver()
                    .openFileDescriptor(uri("oemTab"), "w");
            try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe)) {
                // One conversion error, for card "subscribe" in channel "account"; both fields
                // show up in the provider's log once it is parsed.
                OemStatistics.newBuilder().addConversionErrors(OemConversionError.newBuilder()
                        .setChannelId("account").setCardId("subscribe").setError("no image")).build().writeTo(out);
            }
        }

        // The provider logs the statistics it parsed under its tag, so the test waits for both
        // fields of the error to appear there.
        StandInApp.await(() -> logged("card_id: \"subscribe\"") && logged("error: \"no image\""));
    }

    private static Uri uri(String name) {
        // The last path segment chooses what the provider serves: "oemTab" for the protobuf bytes,
        // "oemTabText" for the text form.
        return Uri.parse("content://com.ralsadex.usercenter.oemtab/" + name);
    }

    private static boolean logged(String text) {
        // ShadowLog keeps every message by tag, so this matches text anywhere in any line the
        // provider logged.
        return ShadowLog.getLogsForTag("OemTabProvider").stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Reads as the launcher does. Robolectric's pipe is a file, not a stream that waits for the
     * writer: it is read once the provider has written it (with nothing cached the provider waits
     * for the fetch, whose reply comes through the main looper, which await runs).
     */
    private static byte[] read(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri(name))) {
            // The provider logs this success line only after writing all the data, so the file is
            // complete once it appears.
            StandInApp.await(() -> logged("写入数据给Google launcher成功"));
            return in.readAllBytes();
        }
    }
}
