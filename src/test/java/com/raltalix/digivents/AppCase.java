/*
 * Before each test the Backend restarts from the same data file, and app is the Robolectric
 * application, so every test starts from the same server state. offline clears the shadowed active
 * network, so IoUtils sees no connection. Outcome records the value, error and completion of
 * either callback style, and await runs the main looper until completion is flagged.
 */
package com.raltalix.digivents;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.raltalix.digivents.application.TaskCompleteHandler;
import com.raltalix.digivents.domain.services.EvtUserService;
import com.raltalix.digivents.synchro.AsyncCallback;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

// The tests' shared start: the stubs backend on stubs/data.json, the app, and a login.
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected Digivents app;

    @Before
    public void startBackend() throws Exception {
        Backend.start("stubs/data.json");
        app = (Digivents) RuntimeEnvironment.getApplication();
    }

    protected void login(String user, String pwd) throws Exception {
        // Blocking login with a fixed udid; a failed login throws and fails the calling test.
        app.getDomainService(EvtUserService.class).login(user, pwd, "udid", false);
    }

    protected void offline() {
        // A null active network makes isNetworkConnected return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // Runs the main looper until done (10 s at most).
    public static void await(BooleanSupplier done) {
        // Wall-clock deadline, so a condition that never becomes true fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Runs the work queued on the main looper; without this, results posted to the main
            // thread would never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives background threads a turn between checks.
            Thread.yield();
        }
    }

    // What a TaskCompleteHandler or an AsyncCallback was told.
    public static class Outcome<T> extends TaskCompleteHandler<T> implements AsyncCallback<T> {
        public volatile T value;
        public volatile Exception error;
        /**
         * Set by complete or by either AsyncCallback method; volatile so the await loop sees
         * writes from other threads.
         */
        volatile boolean done;

        @Override
        protected void success(T result) { value = result; }

        @Override
        protected void error(Exception e) { error = e; }

        /**
         * On the TaskCompleteHandler side, only complete marks done; success and error just record
         * their argument.
         */
        @Override
        protected void complete() { done = true; }

        @Override
        public void notifyComplete(T result) { value = result; done = true; }

        @Override
        public void notifyError(Exception e) { error = e; done = true; }

        public Outcome<T> await() {
            AppCase.await(() -> done);
            return this;
        }
    }
}
