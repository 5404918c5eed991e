/*
 * Drives a PullToRefreshLayout that wraps a tall ScrollView with synthetic touches under
 * Robolectric, and counts the listener's refresh and load-more calls. The pull helper replays a
 * down, four evenly spaced moves and an up, so a gesture from a smaller to a larger y pulls down
 * and the reverse pulls up. The test checks that each callback fires only when the pull is at the
 * matching edge of the content.
 */
package com.jingchen.pulltorefresh.pullableview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    /**
     * The anonymous listener increments these counters, and JUnit creates a fresh instance for
     * each test, so both start at zero.
     */
    private int refreshes, loads;

    @Test
    public void refreshesWhenPulledDownAtTopAndLoadsMoreWhenPulledUpAtBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView content = new ScrollView(activity);
        View page = new View(activity);
        // A minimum height of 5000 px makes the content taller than the screen, so the ScrollView
        // starts at its top but not at its bottom.
        page.setMinimumHeight(5000);
        content.addView(page);
        PullToRefreshLayout layout = new PullToRefreshLayout(activity, null);
        layout.addView(content);
        // Called directly because the layout is built in code, so no inflater invokes
        // onFinishInflate.
        layout.onFinishInflate();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
                // The refresh is finished inside the callback; the one-second idleFor below
                // advances the looper clock so that delayed work queued here runs before the next
                // gesture.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
        activity.setContentView(layout);
        // Runs pending main-looper work so layout and measurement are done before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // Moving from y 100 to 500 drags the finger 400 px down while the content is at its top,
        // which is a pull-down and counts as one refresh.
        pull(layout, 100, 500);
        assertEquals(1, refreshes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        pull(layout, 500, 100); // 内容还没到底：上拉只是滚动内容
        assertEquals(0, loads);

        // Scrolling to 5000, beyond the content's end, leaves the ScrollView clamped at its
        // bottom. The same upward gesture now loads more, and refreshes stays at 1.
        content.scrollTo(0, 5000);
        pull(layout, 500, 100);
        assertEquals(1, loads);
        assertEquals(1, refreshes);
    }

    /**
     * Each move is sent at time i*10 ms with y = fromY + (toY - fromY) * i / 4. For 500 to 100,
     * the moves land on 400, 300, 200 and 100, and the up repeats toY, with x fixed at 50.
     */
    private static void pull(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
