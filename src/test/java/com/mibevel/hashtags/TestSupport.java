/*
 * Shared helpers for the Robolectric tests. waitUntil drives the paused main looper while real
 * server and network threads do their work. snackbars collects the texts of any Snackbars shown,
 * by walking a view tree.
 */
package com.mibevel.hashtags;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class TestSupport {

    // Runs the main looper, 100 ms of its clock at a time, until the condition holds, while the
    // stand-ins and Volley's threads answer in real time.
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in real time, 15 s from now, and checked only after the
        // condition, so a condition that turns true on the last pass still succeeds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idleFor advances the looper clock and runs what is due, such as Volley response
            // deliveries and delayed animation end actions.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // A short real sleep gives the server and network threads time to progress between
            // looper passes.
            Thread.sleep(10);
        }
    }

    // The texts of the Snackbars now shown under the view.
    public static List<String> snackbars(View view) {
        List<String> texts = new ArrayList<>();
        // Matching on the support library's Snackbar text id catches every Snackbar under the
        // view, whichever code showed it.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(snackbars(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Empty when no Snackbar is shown; the order follows the depth-first walk.
        return texts;
    }
}
