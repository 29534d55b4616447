package com.ds.wuliu.driver.order;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test shadow: each read of the animation clock is a frame (16 ms) later. The pull-to-refresh
 * layout scrolls its header by re-posting itself until its Scroller's time is up; under
 * Robolectric's paused looper the clock stands still while posted messages run, so that scroll
 * would never end.
 */
@Implements(AnimationUtils.class)
public class StepAnimationClock {

    private static long now;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        now = Math.max(now + 16, SystemClock.uptimeMillis());
        return now;
    }

    @Resetter
    public static void reset() {
        now = 0;
    }
}
