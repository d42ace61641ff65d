package com.quamerel.vaahanapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Common.SqliteDB;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import apistub.ApiServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a fresh server stand-in: the app's URLs stay as they are and the JVM's
 * proxy setting sends them to the stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        newProcess();
        server = ApiServer.start("stubs/api-data.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * SqliteDB and LocalBroadcastManager keep one instance in a static field, which would still
     * hold an earlier test's database and receivers; the app's next process starts without them.
     */
    protected static void newProcess() throws Exception {
        Field sdc = SqliteDB.class.getDeclaredField("SDC");
        sdc.setAccessible(true);
        sdc.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** Runs the main looper until done holds, while Volley and AsyncTask work arrives. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
