/*
 * Tests the contact screen, the rate prompt, and navigation when no home screen exists. The rate
 * prompt is driven through flag_rate: startHome(2) lets the first Contact Us tap go through and
 * makes the second open the rating dialog. The dialog's controls are found by the tags rating,
 * rate and close. Each test asserts the intents that were started and the flag value left behind.
 */
package com.elrenia.yogasanainhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.activities.ActivityDetail;
import com.elrenia.yogasanainhindi.activities.ActivityHome;
import com.elrenia.yogasanainhindi.activities.ContactUsActivity;
import com.elrenia.yogasanainhindi.activities.FavoritesActivity;
import com.elrenia.yogasanainhindi.activities.PrivacyPolicyActivity;
import com.elrenia.yogasanainhindi.utils.PrefUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContactRateTest extends AppTest {

    @Test
    public void contactScreenOpensStorePageAndPrivacyPolicy() {
        // Flag 1 turns the prompt off, so the menu tap starts the contact screen straight away.
        startHome(1);
        tapMenu(R.id.menuContactUs);
        // Builds the contact screen from the recorded intent, as the system would.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, nextStarted()).setup().get();
        contact.findViewById(R.id.txt_rate_review).performClick();
        Intent store = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(contact.getString(R.string.google_play_url), store.getDataString());

        contact.findViewById(R.id.txt_privacy_policy).performClick();
        Intent policyIntent = shadowOf(contact).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policyIntent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, policyIntent).setup().get();
        // android.R.id.content holds the whole inflated layout, so texts() sees every TextView of
        // the policy.
        View text = policy.getWindow().getDecorView().findViewById(android.R.id.content);
        assertTrue(texts(text).contains("Your favourites stay on your device"));
    }

    @Test
    public void gatedNavigationGoesOnWithoutAHomeScreenInTheProcess() throws Exception {
        // Clears ActivityHome's static instance field by reflection, as if the process held no
        // home screen. The screens below must work without it.
        Field instance = ActivityHome.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Built without an intent, as if the screen were started cold.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.txt_rate_review).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(contact).getNextStartedActivity().getAction());
        contact.findViewById(R.id.txt_privacy_policy).performClick();
        assertNotNull(shadowOf(contact).getNextStartedActivity());

        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class,
                new Intent().putExtra("mudra_id_key", "2")).setup().get();
        idle();
        // The colour picker dialog must still open with no home screen.
        detail.findViewById(R.id.fabFontcolor).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // Back must finish the favourites screen even with no home screen present.
        favorites.onBackPressed();
        assertTrue(favorites.isFinishing());
    }

    /**
     * Depth-first text of a view tree. A TextView gives its own text, and a ViewGroup gives its
     * children's texts, each followed by a newline. Any other view gives nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    /** Counts down from 2: the first gated navigation goes through, the second shows the dialog. */
    private View rateDialog() {
        // A countdown of 2: one gated navigation passes, and the next shows the dialog.
        startHome(2);
        tapMenu(R.id.menuContactUs);
        assertNotNull(nextStarted());
        tapMenu(R.id.menuContactUs);
        // Null, because the second tap showed the dialog instead of starting the screen.
        assertNull(nextStarted());
        // Looks the dialog up in the framework fragment manager, where it was shown under the
        // custom-dialog tag.
        DialogFragment dialog = (DialogFragment) home.getFragmentManager().findFragmentByTag("custom-dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(texts(root).contains(home.getString(R.string.app_name)));
        return root;
    }

    @Test
    public void highRatingGoesToTheStoreAndStopsAsking() {
        // Rating 5 opens the store page and sets flag_rate to 1, so the next gated tap goes
        // straight through.
        View dialog = rateDialog();
        ((RatingBar) dialog.findViewWithTag("rating")).setRating(5);
        dialog.findViewWithTag("rate").performClick();
        idle();
        // The store link names the app's own package as its id.
        assertEquals("https://play.google.com/store/apps/details?id=com.elrenia.yogasanainhindi", nextStarted().getDataString());
        // 1 is the value that means never ask again.
        assertEquals(1, PrefUtils.LoadIntRate(home));
        tapMenu(R.id.menuContactUs);
        assertNotNull(nextStarted());
    }

    @Test
    public void lowRatingOffersFeedbackByMail() {
        // Rating 2 leads to a second dialog that offers feedback by mail instead of the store.
        View dialog = rateDialog();
        ((RatingBar) dialog.findViewWithTag("rating")).setRating(2);
        dialog.findViewWithTag("rate").performClick();
        idle();
        // The positive button of that plain AlertDialog starts the mail intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // After feedback the flag ends at 1, the same as after a high rating.
        assertEquals(1, PrefUtils.LoadIntRate(home));
    }

    @Test
    public void dismissalStartsANewCountdown() {
        View dialog = rateDialog();
        // Stores a value that is neither 0 nor 1, so the assertion proves that close writes 0
        // rather than leaving the flag alone.
        PrefUtils.SaveInt("flag_rate", 5, home);
        dialog.findViewWithTag("close").performClick();
        idle();
        assertEquals(0, PrefUtils.LoadIntRate(home));
    }
}
