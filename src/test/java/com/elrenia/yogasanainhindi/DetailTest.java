/*
 * Tests the detail screen end to end. It opens the screen from a list row, from
 * home.onRecipeSelected and from the favourites list, and checks how the favourite checkbox
 * changes the favourites screen. Each detail activity is built from the intent that the previous
 * screen recorded, so the extra the test reads is the one the app actually sent.
 */
package com.elrenia.yogasanainhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.activities.ActivityDetail;
import com.elrenia.yogasanainhindi.activities.FavoritesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailTest extends AppTest {

    /**
     * Builds the activity from the given intent and idles once, so its posted UI work runs before
     * the test reads any views.
     */
    private ActivityDetail detail(Intent intent) {
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
        idle();
        return detail;
    }

    @Test
    public void listRowOpensTheDetailWithTextColourPickerAndVideo() {
        openList();
        // Row index 2 is the third asana, Bhujangasana, whose id is "3".
        list().getChildAt(2).findViewById(R.id.layout_main).performClick();
        Intent intent = nextStarted();
        assertEquals("3", intent.getStringExtra("mudra_id_key"));
        ActivityDetail detail = detail(intent);
        assertEquals("Bhujangasana", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        // getCreatedFromResId checks that the image came from the drawable named in the row's
        // image column, resolved by name with getIdentifier.
        assertEquals(R.drawable.asana_bhujangasana,
                shadowOf(((ImageView) detail.findViewById(R.id.imgYoga)).getDrawable()).getCreatedFromResId());
        TextView content = (TextView) detail.findViewById(R.id.txtContent);
        assertTrue(content.getText().toString().startsWith("Lie on the stomach"));

        detail.findViewById(R.id.fabFontcolor).performClick();
        // Confirming the picker as it opens must turn the content text yellow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.YELLOW, content.getCurrentTextColor());

        detail.findViewById(R.id.btnVideo).performClick();
        // The video URL is the video_url string followed by the row's video id.
        assertEquals("https://www.youtube.com/watch?v=bhujangasana01",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // Home's own handler starts the detail screen with the same extra key.
        home.onRecipeSelected("3", "category");
        assertEquals("3", nextStarted().getStringExtra("mudra_id_key"));
    }

    @Test
    public void favouriteToggleFillsAndEmptiesTheFavouritesScreen() {
        startHome(1);
        tapMenu(R.id.menuFavorites);
        Intent favoritesIntent = nextStarted();
        assertEquals(FavoritesActivity.class.getName(), favoritesIntent.getComponent().getClassName());
        ActivityController<FavoritesActivity> controller =
                Robolectric.buildActivity(FavoritesActivity.class, favoritesIntent).setup();
        FavoritesActivity favorites = controller.get();
        // The empty message shows, so no favourite is stored when the test starts.
        waitFor(() -> favorites.findViewById(R.id.txtEmpty).getVisibility() == View.VISIBLE);

        ActivityDetail detail = detail(new Intent().putExtra("mudra_id_key", "2"));
        CheckBox favorite = (CheckBox) detail.findViewById(R.id.chkFavorite);
        // Unchecked at first, because isFavorite found no row for id 2.
        assertFalse(favorite.isChecked());
        favorite.performClick();

        // Cycles the favourites screen through pause and resume, after which it must show the row
        // that was just added.
        controller.pause().resume();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.favorites_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        // The info line shows the other column, which is "Tree pose" for asana 2.
        assertEquals("Tree pose", ((TextView) list.getChildAt(0).findViewById(R.id.txtRecipeInfo)).getText().toString());
        list.getChildAt(0).findViewById(R.id.layout_main).performClick();
        // The row starts a detail screen for the stored id, and its checkbox now starts checked.
        detail = detail(shadowOf(favorites).getNextStartedActivity());
        favorite = (CheckBox) detail.findViewById(R.id.chkFavorite);
        assertTrue(favorite.isChecked());
        // Unchecking deletes the row, so the next resume must show the empty message again.
        favorite.performClick();

        controller.pause().resume();
        waitFor(() -> favorites.findViewById(R.id.txtEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        Toolbar toolbar = (Toolbar) favorites.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which includes its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(favorites.isFinishing());
    }
}
