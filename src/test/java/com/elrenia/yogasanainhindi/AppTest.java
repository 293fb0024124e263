/*
 * Base class for the Robolectric tests. It sets the rate-countdown preference, launches the home
 * screen, and offers finders and waiters over its grid, list and menus. Loads run on real
 * background threads, while main-looper tasks run only when the test idles the looper, so waitFor
 * alternates real sleeps with idling. Subclasses call startHome or openList first, because every
 * other helper reads the home field.
 */
package com.elrenia.yogasanainhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.activities.ActivityHome;
import com.elrenia.yogasanainhindi.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the launcher does and waits on its asynchronous loads. The screen is tall, so
 * that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public abstract class AppTest {

    /**
     * Set by startHome and null before it.
     */
    protected ActivityHome home;

    /** flag_rate 1 turns the rate prompt off; a larger value is a countdown. */
    protected ActivityHome startHome(int flagRate) {
        // Saved before the activity is built, so its startup code reads the chosen value.
        Utils.savePreferences("flag_rate", flagRate, RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The categories table holds five rows, so five laid-out children means the grid's load
        // has finished.
        waitFor(() -> grid().getChildCount() == 5);
        return home;
    }

    /** Lets the loads that a test started finish while their screens are still there. */
    @After
    public void finishLoads() throws InterruptedException {
        // Queues a marker behind the work already on AsyncTask's serial executor. Once the marker
        // runs, the earlier serial tasks are done, and idle() then delivers their results to the
        // main thread. The wait gives up after 10 seconds and goes on anyway.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        idle();
    }

    /**
     * Every asana name in id order, which is the full list that openList expects.
     */
    static final List<String> ALL = Arrays.asList("Tadasana", "Vrikshasana", "Bhujangasana", "Trikonasana",
            "Sarvangasana", "Shirshasana");

    protected void openList() {
        startHome(1);
        // Tile 0 is category id 1, the asana list.
        grid().getChildAt(0).performClick();
        expectList(ALL);
    }

    protected RecyclerView list() {
        return (RecyclerView) home.findViewById(R.id.recycler_view);
    }

    /** The names of the rows shown once no load is running. */
    protected List<String> shown() {
        List<String> names = new ArrayList<>();
        // Reads nothing while the progress bar shows or the list is hidden, so a list that is
        // still loading does not match a filled expectation.
        if (home.findViewById(R.id.prgLoading).getVisibility() == View.GONE && list().getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list().getChildCount(); i++) {
                names.add(((TextView) list().getChildAt(i).findViewById(R.id.txtRecipeName)).getText().toString());
            }
        }
        return names;
    }

    protected void expectList(List<String> expected) {
        try {
            waitFor(() -> expected.equals(shown()));
        } catch (AssertionError e) {
            // On timeout this compares once more with assertEquals, so the failure message shows
            // the expected and shown lists instead of only "timed out".
            assertEquals(expected, shown());
        }
    }

    protected RecyclerView grid() {
        return (RecyclerView) home.findViewById(R.id.category_list);
    }

    /**
     * performIdentifierAction runs the menu item's handler as a tap would.
     */
    protected void tapMenu(int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected Intent nextStarted() {
        // Removes and returns the oldest activity start that home recorded, or null when none is
        // left.
        return shadowOf(home).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    protected static void waitFor(BooleanSupplier done) {
        // The 15 seconds are real time, because the awaited loads run on real threads.
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // Checks the condition once more after the loop, so a condition that became true on the
        // last pass still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
