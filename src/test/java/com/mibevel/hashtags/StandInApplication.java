/*
 * Starts one BackendServer and one InstagramServer per JVM and publishes their URLs as the system
 * properties the app's settings read.
 */
package com.mibevel.hashtags;

import android.app.Application;

import java.io.IOException;

import standin.BackendServer;
import standin.InstagramServer;

/**
 * The application under test: before the app's code first runs, it starts the backend and
 * Instagram stand-ins on free ports and points the app's settings at them.
 */
public class StandInApplication extends Application {
    public static BackendServer backend;
    public static InstagramServer instagram;

    @Override
    public void onCreate() {
        super.onCreate();
        // Robolectric creates a new Application for each test, but these statics survive, so the
        // null check keeps a single pair of servers for the whole run.
        if (backend == null) {
            try {
                // Port 0 lets the OS pick a free port; url() then reports the port that was
                // chosen.
                backend = new BackendServer(0);
                instagram = new InstagramServer(0);
            } catch (IOException e) {
                // Wrapped in an unchecked exception because onCreate cannot throw IOException.
                throw new IllegalStateException(e);
            }
            System.setProperty("hashtags.backend", backend.url());
            System.setProperty("instagram.api", instagram.url());
        }
    }
}
