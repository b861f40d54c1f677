package com.renmevo.yunkan.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The side bar picks the letter under the finger and reports each change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaveSideBarTest {

    private static void touch(WaveSideBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 12, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void letterFollowsTheTouchAndIsReportedOncePerChange() {
        WaveSideBar bar = new WaveSideBar(RuntimeEnvironment.getApplication());
        // 27 letters (A-Z, #) of 10 px between 10 px paddings
        bar.setPadding(0, 10, 0, 10);
        bar.layout(0, 0, 24, 290);
        List<String> letters = new ArrayList<>();
        bar.setOnTouchLetterChangeListener(letters::add);

        touch(bar, MotionEvent.ACTION_DOWN, 15);   // A
        touch(bar, MotionEvent.ACTION_MOVE, 19);   // still A: not reported again
        touch(bar, MotionEvent.ACTION_MOVE, 145);  // 14th letter
        touch(bar, MotionEvent.ACTION_MOVE, 279);  // last: #
        touch(bar, MotionEvent.ACTION_MOVE, 400);  // below the bar keeps #
        touch(bar, MotionEvent.ACTION_MOVE, -30);  // above the bar gives A
        touch(bar, MotionEvent.ACTION_UP, -30);
        touch(bar, MotionEvent.ACTION_DOWN, 5);    // in the top padding: A, reported anew after lifting

        assertEquals(Arrays.asList("A", "N", "#", "A", "A"), letters);
    }
}
