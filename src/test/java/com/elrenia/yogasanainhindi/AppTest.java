package com.elrenia.yogasanainhindi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.elrenia.yogasanainhindi.activities.ActivityHome;
import com.elrenia.yogasanainhindi.utils.Utils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and waits on its asynchronous loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityHome home;

    /** flag_rate 1 turns the rate prompt off; a larger value is a countdown. */
    protected ActivityHome startHome(int flagRate) {
        Utils.savePreferences("flag_rate", flagRate, RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitFor(() -> grid().getChildCount() == 5);
        return home;
    }

    protected RecyclerView grid() {
        return (RecyclerView) home.findViewById(R.id.category_list);
    }

    protected void tapMenu(int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    protected static void waitFor(BooleanSupplier done) {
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
        assertTrue("timed out", done.getAsBoolean());
    }
}
