/*
 * Shows the static privacy policy layout. It reads no data and keeps no state.
 */
package com.elrenia.yogasanainhindi.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elrenia.yogasanainhindi.R;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
