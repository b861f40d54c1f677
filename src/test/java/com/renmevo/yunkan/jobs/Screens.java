package com.renmevo.yunkan.jobs;

import android.app.Activity;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the job tests do on a screen: wait for the app's work, type, click, read the toast. */
final class Screens {

    private Screens() {
    }

    /** Idles the main looper until done holds or about 5 s have passed. */
    static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 250);
    }

    /** Idles the main looper until done holds or tries rounds of 20 ms have passed. */
    static void idleUntil(BooleanSupplier done, int tries) {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static void idle(int ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
