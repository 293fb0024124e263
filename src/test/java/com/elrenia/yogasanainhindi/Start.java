/*
 * Starts the app as a user would and reports what appears. The test sets ANDROID_ID, finds the
 * launcher activity through the package manager and builds it with Robolectric. It waits for
 * category tiles, draws the window into a PNG and prints the activity, toolbar, menu titles and
 * tile texts. The screen qualifier fixes the layout at 360 by 640 dp at xhdpi, so the screenshot
 * is 720 by 1280 pixels.
 */
package com.elrenia.yogasanainhindi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app: gives the device an ANDROID_ID, launches the manifest's
 * launcher activity, waits for the home grid, saves a screenshot and prints what the screen
 * shows. Run by the README's start command; surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The android.id system property overrides the fixed default id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("android.id", "5f3c2a9e1b7d4c60"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.category_list);
        // Tiles appear only after the list loads. Each pass advances the main looper by 100 ms and
        // sleeps 20 ms of real time so background work can finish. After 30 s the loop stops, and
        // the test goes on even with no tiles.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (grid.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A last idle runs work posted by the final layout before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot property sets the path, relative to the working directory by default.
        // FileOutputStream does not create a missing folder.
        File png = new File(System.getProperty("screenshot", "target/start.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath());
        System.out.println("Toolbar: logo " + (toolbar.getLogo() != null ? "shown" : "missing")
                + ", title \"" + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\"");
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Tile: " + texts(grid.getChildAt(i)));
        }
    }

    /**
     * Joins the text of every TextView under the view, depth first, with no separator. A tile
     * holding an image and a "Gujarati" label gives "Gujarati", and a view with no text gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
