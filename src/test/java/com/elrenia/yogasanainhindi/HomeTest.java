/*
 * Tests of the home screen. The first test checks the toolbar menu and the first five category
 * tiles, each with its name and a colour from the rainbow array. The next two check what a tile
 * pick does: category 1 swaps in the recipe list and back returns to the grid, while other
 * categories start a store ACTION_VIEW intent. The last test checks the "trigger" preference that
 * category and recipe picks count up together. Each test first calls startHome or openList, then
 * runs idle or finishLoads before reading fragments or preferences.
 */
package com.elrenia.yogasanainhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.fragments.FragmentCategories;
import com.elrenia.yogasanainhindi.fragments.FragmentRecipes;
import com.elrenia.yogasanainhindi.utils.Utils;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsToolbarAndCategoryGrid() {
        startHome(1);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // A non-null action view shows the search item carries a widget, not just a title.
        assertNotNull(toolbar.getLogo());
        assertNotNull(toolbar.getMenu().findItem(R.id.menuSearch).getActionView());
        assertNotNull(toolbar.getMenu().findItem(R.id.menuFavorites));
        assertNotNull(toolbar.getMenu().findItem(R.id.menuContactUs));
        String[] names = {"Yogasana", "Gujarati Arogya", "Yogasan in Gujarati", "Mudra Science", "Gujarati"};
        // Tile i must carry rainbow[i] as a ColorDrawable background. Any other drawable type
        // fails the cast with a ClassCastException rather than the assertion.
        int[] rainbow = home.getResources().getIntArray(R.array.rainbow);
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) grid().getChildAt(i).findViewById(R.id.txtCategory)).getText().toString());
            ImageView image = (ImageView) grid().getChildAt(i).findViewById(R.id.img_category);
            assertEquals(rainbow[i], ((ColorDrawable) image.getBackground()).getColor());
        }
    }

    @Test
    public void categoryOneOpensTheListAndBackReturnsToTheGrid() throws InterruptedException {
        openList();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.item_container) instanceof FragmentRecipes);
        // idle lets the back transaction commit before findFragmentById reads the container.
        home.onBackPressed();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.item_container) instanceof FragmentCategories);

        // Back again, this time within the list's one-second load.
        grid().getChildAt(0).performClick();
        idle();
        home.onBackPressed();
        // finishLoads runs the load that was still pending when back was pressed. The assertion
        // then shows that the late result leaves the categories fragment in place.
        finishLoads();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.item_container) instanceof FragmentCategories);
    }

    @Test
    public void otherCategoriesOpenTheirStorePage() {
        startHome(1);
        grid().getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elrenia.gujaratiarogya", intent.getDataString());
        // Calling the callback directly reaches ids that have no tile. Id "5" maps to the
        // com.gujarati page.
        home.onCategorySelected("5", "Gujarati");
        assertEquals("https://play.google.com/store/apps/details?id=com.gujarati", nextStarted().getDataString());
        // Id "9" matches no category, so no activity is started and nextStarted gives null.
        home.onCategorySelected("9", "none");
        assertNull(nextStarted());
    }

    @Test
    public void everyFourthPickReachesTheInterstitial() {
        startHome(1);
        // Three picks store 1, 2 and 3. The fourth pick, a recipe here, leaves 0, so category and
        // recipe picks share one counter.
        for (int pick = 1; pick <= 3; pick++) {
            home.onCategorySelected("9", "none");
            assertEquals(pick, Utils.loadPreferences("trigger", home));
        }
        home.onRecipeSelected("1", "category");
        assertEquals(0, Utils.loadPreferences("trigger", home));
    }
}
