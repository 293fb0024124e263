/*
 * Shows the contact screen full-screen with two links: rate-and-review opens the app's store page,
 * and privacy policy opens PrivacyPolicyActivity. Before either link it runs the same checks as
 * the home screen through ActivityHome.getInstance(), so the rate-me dialog can appear in its
 * place. Those checks share ActivityHome's rate counter.
 */
package com.elrenia.yogasanainhindi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.utils.PrefUtils;

public class ContactUsActivity extends AppCompatActivity {

    private TextView txt_privacy_policy, txt_rate_review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are set before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        txt_privacy_policy = findViewById(R.id.txt_privacy_policy);
        txt_rate_review = findViewById(R.id.txt_rate_review);

        txt_rate_review.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The catch handles a null ActivityHome instance, which occurs when no home screen
                // onCreate has run yet.
                try {
                    if (ActivityHome.getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(ContactUsActivity.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // When LoadIntRate returns 1 the store page opens directly. Otherwise displayRate
                // may show the dialog instead, and a null home instance falls through to the link.
                if (PrefUtils.LoadIntRate(ContactUsActivity.this) != 1) {
                    if (ActivityHome.getInstance() != null && ActivityHome.getInstance().displayRate()) {
                        ActivityHome.showCustomRateMeDialog(ContactUsActivity.this);
                    } else {
                        Intent rateReviewIntent = new Intent(Intent.ACTION_VIEW);
                        // google_play_url is opened with ACTION_VIEW, so any app that handles that
                        // URL can show it.
                        rateReviewIntent.setData(Uri.parse(getString(R.string.google_play_url)));
                        startActivity(rateReviewIntent);
                    }
                }
                else {
                    Intent rateReviewIntent = new Intent(Intent.ACTION_VIEW);
                    rateReviewIntent.setData(Uri.parse(getString(R.string.google_play_url)));
                    startActivity(rateReviewIntent);
                }
            }
        });

        txt_privacy_policy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ActivityHome.getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(ContactUsActivity.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (PrefUtils.LoadIntRate(ContactUsActivity.this) != 1) {
                    // Same rate gate as above; the policy screen opens whenever the dialog is not
                    // shown.
                    if (ActivityHome.getInstance() != null && ActivityHome.getInstance().displayRate()) {
                        ActivityHome.showCustomRateMeDialog(ContactUsActivity.this);
                    } else {
                        Intent intent = new Intent(ContactUsActivity.this, PrivacyPolicyActivity.class);
                        startActivity(intent);
                    }
                }
                else {
                    Intent intent = new Intent(ContactUsActivity.this, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
            }
        });


    }


}
