package com.sellanex.gdgoenkaudaipur;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SignIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the school-server stand-in on a free port for each test, signs in from its data file, and
 * waits for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTestBase {
    protected SchoolServer server;
    protected Application app;

    @Before
    public void startSchoolServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SchoolServer(new File("stubs/server/school-data.json"));
        server.startHttp(0);
    }

    @After
    public void stopSchoolServer() {
        server.stop();
    }

    protected void signIn(String userName, String roleName) throws Exception {
        SignIn.as(app, server, userName, roleName);
    }

    /** The parent rajesh.mehta: child 0 Aarav Mehta (12 A), child 1 Anaya (5 A). */
    protected void signInParent() throws Exception {
        signIn("rajesh.mehta", "Parents");
    }

    /** Runs the main looper until the condition holds; requests run on their own threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
