/*
 * Tests of the asana list reached through category 1. They check row text and thumbnail size, the
 * level spinner (spinner_category), the disease spinner (spinner_mudras), case-blind search, the
 * adapter's updateList after an empty filter, and the empty-result view. select and the search
 * steps change one control and then compare the listed names with expectList. Position 0 on either
 * spinner and an empty query each bring back ALL.
 */
package com.elrenia.yogasanainhindi;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.adapters.AdapterRecipes;
import com.elrenia.yogasanainhindi.model.YogaModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RecipesTest extends AppTest {

    /**
     * position is the spinner's item index. expected holds the row names in the order they must
     * appear.
     */
    private void select(int spinnerId, int position, List<String> expected) {
        // setSelection(int) would also call the listener at once under Robolectric, a second time.
        ((Spinner) home.findViewById(spinnerId)).setSelection(position, false);
        expectList(expected);
    }

    @Test
    public void listShowsEveryAsanaWithItsOtherNameAndImage() {
        openList();
        View first = list().getChildAt(0);
        assertEquals("Mountain pose", ((TextView) first.findViewById(R.id.txtRecipeInfo)).getText().toString());
        // The thumbnail is polled with waitFor rather than read at once. It passes once the
        // drawable's intrinsic width equals thumb_width in pixels.
        waitFor(() -> ((ImageView) first.findViewById(R.id.imgRecipeImage)).getDrawable().getIntrinsicWidth()
                == home.getResources().getDimensionPixelSize(R.dimen.thumb_width));
    }

    @Test
    public void levelSpinnerFiltersByLevel() {
        openList();
        // Level 2 gives Bhujangasana and Trikonasana, and level 3 gives Sarvangasana and
        // Shirshasana. Position 0 then restores every row.
        select(R.id.spinner_category, 2, Arrays.asList("Bhujangasana", "Trikonasana"));
        select(R.id.spinner_category, 3, Arrays.asList("Sarvangasana", "Shirshasana"));
        select(R.id.spinner_category, 0, ALL);
    }

    @Test
    public void levelPickedDuringTheFirstLoadListsOnlyThatLevel() {
        startHome(1);
        // Unlike openList, this only clicks and idles, so the level is picked before finishLoads.
        // The list must still end with level-2 rows only.
        grid().getChildAt(0).performClick();
        idle();
        select(R.id.spinner_category, 2, Arrays.asList("Bhujangasana", "Trikonasana"));
    }

    @Test
    public void diseaseSpinnerListsItsAsanasInOrder() {
        openList();
        // Position 2 of the disease spinner is "Stress". Its rows must keep the order Shirshasana,
        // Vrikshasana, Tadasana, which is not alphabetical.
        assertEquals("Stress", ((Spinner) home.findViewById(R.id.spinner_mudras)).getItemAtPosition(2));
        select(R.id.spinner_mudras, 2, Arrays.asList("Shirshasana", "Vrikshasana", "Tadasana"));
        select(R.id.spinner_mudras, 0, ALL);
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        openList();
        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menuSearch).getActionView();
        // With submit false, only the query-change path runs, so the list filters as text is
        // typed. "TRIK" still matches Trikonasana.
        search.setQuery("TRIK", false);
        expectList(Arrays.asList("Trikonasana"));
        search.setQuery("", false);
        expectList(ALL);
    }

    @Test
    public void updateAfterAnEmptyFilterKeepsOneCopyOfEachRow() {
        // The adapter is built on the application context with no activity. idle lets the empty
        // filter publish its result before updateList, and the two rows must count as 2.
        AdapterRecipes adapter = new AdapterRecipes(RuntimeEnvironment.getApplication());
        ArrayList<YogaModel> rows = new ArrayList<>(Arrays.asList(new YogaModel(), new YogaModel()));
        adapter.getFilter().filter("");
        idle();
        adapter.updateList(rows);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void emptyResultShowsTheEmptyText() {
        openList();
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE. Removing every level-3 row makes the later pick
        // of level 3 return nothing.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("yoga.db").getPath(), null, 0);
        db.execSQL("DELETE FROM yoga WHERE level = 3");
        db.close();
        ((Spinner) home.findViewById(R.id.spinner_category)).setSelection(3, false);
        // An empty result must show txtEmpty and also hide the list (GONE).
        waitFor(() -> home.findViewById(R.id.txtEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());
    }
}
