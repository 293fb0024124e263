/*
 * Builds the detail screen of one asana. It reads the asana row and its text through DBHelperYoga,
 * shows the name and image, hands the text to FragmentPager, and binds a checkbox to the
 * favourites table and a button to a video link. The asana helper is opened and closed inside
 * onCreate. The favourites helper stays open until onDestroy, because the checkbox writes through
 * it. On each helper, createDataBase must run before openDataBase.
 */
package com.elrenia.yogasanainhindi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.fragments.FragmentPager;
import com.elrenia.yogasanainhindi.model.YogaModel;
import com.elrenia.yogasanainhindi.utils.DBHelperYoga;
import com.elrenia.yogasanainhindi.utils.DbHelperYogaFavorites;

import java.io.IOException;

/**
 * One asana, by the id in the "mudra_id_key" extra: its name, image and text, a favourite toggle
 * and a link to its video.
 */
public class ActivityDetail extends AppCompatActivity {

    /**
     * Held open from onCreate to onDestroy because the checkbox listener writes through it on
     * every toggle.
     */
    private DbHelperYogaFavorites mDbHelperYogaFavorites;
    /**
     * Loaded once in onCreate. If the id matches no row, its fields are null.
     */
    private YogaModel mYoga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        final String id = getIntent().getStringExtra("mudra_id_key");
        DBHelperYoga dbHelperYoga = new DBHelperYoga(this);
        mDbHelperYogaFavorites = new DbHelperYogaFavorites(this);
        // Both helpers copy the same yoga.db asset, so the second createDataBase finds the file
        // and returns at once.
        try {
            dbHelperYoga.createDataBase();
            mDbHelperYogaFavorites.createDataBase();
        } catch (IOException e) {
            // A failed copy is rethrown as an unchecked Error, so onCreate never goes on without a
            // database file.
            throw new Error("Unable to create database");
        }
        dbHelperYoga.openDataBase();
        mDbHelperYogaFavorites.openDataBase();
        // Both reads must come before the close below, which ends the connection they use.
        mYoga = dbHelperYoga.getAsanaById(id);
        String text = dbHelperYoga.getAsanaText(id);
        dbHelperYoga.close();

        ((TextView) findViewById(R.id.txtName)).setText(mYoga.getYogaName());
        ((ImageView) findViewById(R.id.imgYoga)).setImageResource(
                getResources().getIdentifier(mYoga.getImageId(), "drawable", getPackageName()));

        // On recreation the fragment manager restores the pager it already holds, and adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, FragmentPager.newInstance(text))
                    .commit();
        }

        CheckBox chkFavorite = findViewById(R.id.chkFavorite);
        // The state is set before the listener is attached, so this initial setChecked does not
        // trigger an add or a delete.
        chkFavorite.setChecked(mDbHelperYogaFavorites.isFavorite(id));
        chkFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stores the whole model, so the favourites list can show the name, the other
                    // name and the image without reading the yoga table.
                    mDbHelperYogaFavorites.addFavorite(mYoga);
                } else {
                    mDbHelperYogaFavorites.deleteFavorite(id);
                }
            }
        });

        findViewById(R.id.btnVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the video_url string with the asana's video id appended to it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.video_url) + mYoga.getVideoId())));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection that the checkbox listener used.
        mDbHelperYogaFavorites.close();
    }
}
