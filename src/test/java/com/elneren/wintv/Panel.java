/*
 * Gives tests a local panel server and a way to wait on the main looper. Subclass tests get a
 * fresh server on the tests' catalogue before each test and a stop after it. start also writes the
 * server's address into the "settings" preferences, so the app calls whichever port the server
 * got.
 */
package com.elneren.wintv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import panel.PanelServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help: starts the panel stand-in and points the server-address setting at it (for each
 * test of a subclass, with the tests' catalogue); idles the main looper until a result arrives.
 */
public abstract class Panel {
    protected HttpServer panel;

    @Before
    public void startPanel() throws Exception {
        panel = start("src/test/resources/panel.json");
    }

    @After
    public void stopPanel() {
        panel.stop(0);
    }

    public static HttpServer start(String catalogue) throws Exception {
        HttpServer server = PanelServer.start(0, catalogue);
        // commit writes at once, so the address is in place before any screen opens.
        settings().edit().putString("server_address", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences settings() {
        return context().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper until done holds, for at most five seconds; at least a quarter second.
     */
    public static void idle(BooleanSupplier done) throws InterruptedException {
        // Each pass runs what is queued on the main looper, then sleeps 10 ms so background work
        // can post results. If done holds at once, 25 passes still run.
        for (int i = 0; i < 500 && (i < 25 || !done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last pass runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
