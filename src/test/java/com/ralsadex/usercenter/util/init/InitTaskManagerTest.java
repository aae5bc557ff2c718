/*
 * Builds an InitTaskManager with four tasks and runs start once, checking what ran, in what order
 * and on which thread. The first synchronous task throws, yet the chain continues past it.
 * MediaCacheInitTask sets the cache directory, the async task runs off the main thread, and the
 * last synchronous task receives the app's package name as the process name. A latch waits for the
 * async task, since it may finish after start returns.
 */
package com.ralsadex.usercenter.util.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.util.init.tasks.MediaCacheInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The start-up chain as the Application runs it: order, threads, and a task that fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitTaskManagerTest {

    @Test
    public void runsTasksInOrderTheAsyncOneOffTheMainThreadAndGoesOnPastAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final Thread[] asyncThread = new Thread[1];
        final CountDownLatch asyncDone = new CountDownLatch(1);

        InitTaskManager manager = new InitTaskManager(app);
        // Throws from onInit; the assertions below show the exception is contained and the later
        // tasks still run.
        manager.addTask(new SyncInitTask("Failing") {
            @Override
            protected void onInit(Application application) {
                ran.add("Failing");
                throw new IllegalStateException("boom");
            }
        });
        // overrides onInit only: reached through init(app, process) -> init(app) -> onInit(app)
        manager.addTask(new MediaCacheInitTask());
        manager.addTask(new AsyncInitTask("Async") {
            @Override
            public void init(Application application, String currentProcess) throws Throwable {
                // super.init runs first so the base task behaviour happens before the running
                // thread is recorded.
                super.init(application, currentProcess);
                asyncThread[0] = Thread.currentThread();
                asyncDone.countDown();
            }
        });
        manager.addTask(new SyncInitTask("Last") {
            @Override
            public void init(Application application, String currentProcess) throws Throwable {
                super.init(application, currentProcess);
                // currentProcess is the name the manager passes in; in this single-process run it
                // equals the package name.
                ran.add("Last in " + currentProcess);
            }
        });
        manager.start();

        // Both synchronous entries are present as soon as start returns, so synchronous tasks
        // finish inside start, in the order they were added.
        assertEquals(2, ran.size());
        assertEquals("Failing", ran.get(0));
        assertEquals("Last in " + app.getPackageName(), ran.get(1));
        // The cache directory is the app's cache dir joined with u_media_cache, which
        // MediaCacheInitTask set during start.
        assertEquals(new File(app.getCacheDir(), "u_media_cache"), CacheManager.getInstance().getCacheDir());
        // await returns false after five seconds without a countDown, failing the test instead of
        // hanging it.
        assertTrue(asyncDone.await(5, TimeUnit.SECONDS));
        // The async task's thread must differ from the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), asyncThread[0]);
    }
}
