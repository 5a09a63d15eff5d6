/*
 * Exercises custom widgets one at a time on a fresh blank activity: press dimming, scaling views
 * that click when their animation ends, a wheel that snaps to a row, a pager that wraps around, a
 * pager that leaves drags to banner pages, and a progress wheel's saved state. Time moves only
 * through idle on the paused main looper, and frames steps scrolls forward. Callbacks write to
 * log, whose order the tests check.
 */
package com.galreria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galreria.ads.AppBannerAdsView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new test object for each test, so the activity and this log start fresh every
     * time.
     */
    final List<Object> log = new ArrayList<>();

    void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Robolectric draws no frames, so a smooth scroll is stepped here as frames would. */
    void frames(View view, long ms) {
        // Steps of 16 ms, about one frame at 60 per second. 1000 ms gives 63 steps, t from 0 to
        // 992, so the clock actually moves 1008 ms.
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            view.computeScroll();
        }
    }

    void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Each call stamps a new down time, so a move does not carry the down time of its gesture;
        // y is always 10.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Pages that are plain views, one per position. */
    class Pages extends PagerAdapter {
        final int count;

        Pages(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A blank view for each position; isViewFromObject matches by identity, so the page
            // object is the view itself.
            View page = new View(activity);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void aPressDimsAndAReleaseRestores() {
        AlphaImageView image = new AlphaImageView(activity);
        AlphaTextView text = new AlphaTextView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(image);
        root.addView(text);
        activity.setContentView(root);
        touch(image, MotionEvent.ACTION_DOWN, 1);
        touch(text, MotionEvent.ACTION_DOWN, 1);
        idle(250);
        // After 250 ms the image shows 180 out of 255, about 0.71, so image and text dim to nearly
        // the same level.
        assertEquals(180, image.getImageAlpha());
        assertEquals(0.7f, text.getAlpha(), 0.001f);
        touch(image, MotionEvent.ACTION_UP, 1);
        touch(text, MotionEvent.ACTION_UP, 1);
        idle(10);
        // Release restores full opacity within 10 ms.
        assertEquals(255, image.getImageAlpha());
        assertEquals(1f, text.getAlpha(), 0.001f);

        // Disabled, both stay in sight, dimmed.
        image.setEnabled(false);
        text.setEnabled(false);
        // Disabled, both show 90 out of 255, about 0.35 of full opacity, with no idle needed.
        assertEquals(90, image.getImageAlpha());
        assertEquals(90 / 255f, text.getAlpha(), 0.01f);
    }

    @Test
    public void aScaleViewClicksWhenItsAnimationEnds() {
        ScaleImageView image = new ScaleImageView(activity);
        ScaleTextView text = new ScaleTextView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(image, 100, 100);
        root.addView(text, 100, 100);
        activity.setContentView(root);
        image.setOnClickListener(v -> log.add("image"));
        text.setOnClickListener(v -> log.add("text"));
        image.performClick();
        text.performClick();
        // performClick does not call the listeners straight away; after 500 ms both have fired, in
        // the order they were clicked.
        assertEquals(0, log.size());
        idle(500);
        assertEquals(Arrays.asList("image", "text"), log);
    }

    @Test
    public void aWheelSnapsToTheNearestRowAndReportsIt() {
        WheelView wheel = new WheelView(activity);
        wheel.setItems(Arrays.asList("a", "b", "c", "d", "e"));
        wheel.setListener(index -> log.add(index));
        activity.setContentView(wheel);
        idle(100);
        int row = wheel.itemHeight;

        // Left two thirds of the way into row 2: it goes on to row 2, which is item "c".
        wheel.scrollTo(0, row + row * 2 / 3);
        // With a row of 60 the scroll is 60 + 40 = 100, nearer 120 than 60, so the wheel settles
        // at 120 and reports index 2 once.
        frames(wheel, 1000);
        assertEquals(2 * row, wheel.getScrollY());
        assertEquals(Arrays.asList(2), log);
    }

    @Test
    public void aLoopingPagerWrapsFromTheLastPageToTheFirst() {
        LoopViewPager pager = new LoopViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new Pages(3));
        pager.addOnPageChangeListener(new LoopViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                log.add(position);
            }
        });
        // Jumping to the last of three pages logs 2 first.
        pager.setCurrentItem(2, false);
        idle(100);

        pager.beginFakeDrag();
        // Dragging left by 70% of the width moves toward the page after the last one.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        frames(pager, 1000);
        assertEquals(0, pager.getCurrentItem());
        // The raw item is 1 while the reported item is 0.
        assertEquals(2, LoopViewPager.getRawCurrentItem(pager) + 1);
        // Only two selections are logged: the jump to 2 and the wrap to 0.
        assertEquals(Arrays.asList(2, 0), log);
    }

    @Test
    public void aDragStartedOnABannerStaysWithTheBanner() {
        TabPager pager = new TabPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new Pages(2) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AppBannerAdsView banner = new AppBannerAdsView(activity);
                View ad = new View(activity);
                ad.setClickable(true);
                banner.addView(ad);
                container.addView(banner);
                return banner;
            }
        });
        idle(100);
        // A leftward drag from x 200 to 10 over a banner page with a clickable child; the pager
        // must not turn the page.
        touch(pager, MotionEvent.ACTION_DOWN, 200);
        touch(pager, MotionEvent.ACTION_MOVE, 100);
        touch(pager, MotionEvent.ACTION_MOVE, 10);
        touch(pager, MotionEvent.ACTION_UP, 10);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aSpinningWheelComesBackSpinningFromItsSavedState() {
        ProgressWheel wheel = new ProgressWheel(activity);
        wheel.startSpinning();
        Parcel parcel = Parcel.obtain();
        wheel.onSaveInstanceState().writeToParcel(parcel, 0);
        // Rewinds to the start of what was written; without this, createFromParcel would read from
        // the end.
        parcel.setDataPosition(0);
        ProgressWheel restored = new ProgressWheel(activity);
        restored.onRestoreInstanceState(ProgressWheel.WheelSavedState.CREATOR.createFromParcel(parcel));
        // spinning is read directly, and the restored wheel is never started itself.
        assertTrue(restored.spinning);
    }
}
