/*
 * Shows the user's favourite asanas in a list and reloads them from the favourites database each
 * time the screen resumes. onCreate sets up the toolbar, the optional banner ad and the database.
 * onResume then runs SyncGetData, which shows the progress bar and reads rows through
 * getDataFromDatabase on a worker thread. Back on the main thread, it either shows the empty
 * message or hands the records to a fresh AdapterRecipes. Leaving the screen may first show an ad
 * dialog or a rating dialog.
 */
package com.elrenia.yogasanainhindi.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.adapters.AdapterRecipes;
import com.elrenia.yogasanainhindi.model.YogaModel;
import com.elrenia.yogasanainhindi.utils.DbHelperYogaFavorites;
import com.elrenia.yogasanainhindi.utils.PrefUtils;
import com.elrenia.yogasanainhindi.utils.Utils;

import java.util.ArrayList;

public class FavoritesActivity extends AppCompatActivity {

    private AdapterRecipes mAdapterRecipes;
    /**
     * Rebuilt on every load: cleared and filled on the worker thread, then read in onPostExecute.
     * A new load cancels the earlier one, so loads never fill it at once.
     */
    private final ArrayList<YogaModel> mYogaRecords = new ArrayList<>();

    private RecyclerView favoritesList;
    private DbHelperYogaFavorites dbHelperYogaFavorites;
    /**
     * The load now running; onPreExecute cancels it before a new load takes its place.
     */
    private SyncGetData mLoadTask;
    /**
     * Raw rows from the favourites query; columns 0 to 3 are read as id, name, the text shown
     * under the name, and image id.
     */
    private ArrayList<ArrayList<Object>> mData;
    private CircleProgressBar mPrgLoading;
    private TextView mTxtEmpty;
    private AdView mAdView;
    private boolean mIsAdmobVisible;
    private String TAG = getClass().getSimpleName();
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        favoritesList = findViewById(R.id.favorites_list);
        mAdView = findViewById(R.id.adView);
        mPrgLoading = findViewById(R.id.prgLoading);
        mTxtEmpty = findViewById(R.id.txtEmpty);
        mPrgLoading.setColorSchemeResources(R.color.accent_color);

        favoritesList.setHasFixedSize(true);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        favoritesList.setLayoutManager(layoutManager);

        // The ad is requested only when Utils.admobVisibility reports it visible; the listener
        // below makes the view visible once an ad has arrived.
        mIsAdmobVisible = Utils.admobVisibility(mAdView, true);
        if (mIsAdmobVisible) {
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mAdView != null) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }


        dbHelperYogaFavorites = new DbHelperYogaFavorites(this);

        // The database must be created and opened before onResume starts the first load; a failure
        // here is only printed, so the screen still opens.
        try {
            dbHelperYogaFavorites.createDataBase();
            dbHelperYogaFavorites.openDataBase();
            mAdapterRecipes = new AdapterRecipes(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the home item is handled, and every item click is reported as consumed by
                // returning true.
                switch (menuItem.getItemId()) {
                    case android.R.id.home:
                        finish();
                        break;
                }
                return true;
            }
        });
        // Up reaches the toolbar's navigation button, not the menu listener: it goes back as Back
        // does.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // The ad check sits in a try block so that a NullPointerException from ActivityHome, for
        // example when getInstance returns null, does not stop the back action.
        try {
            if (ActivityHome.getInstance().displayAppAds()) {
                PrefUtils.alertDialogShow(this);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Unless the saved rate value is 1, a rating dialog may be shown instead of leaving; in
        // that case super.onBackPressed is not called and the screen stays open.
        if (PrefUtils.LoadIntRate(this) != 1) {
            if (ActivityHome.getInstance() != null && ActivityHome.getInstance().displayRate()) {
                ActivityHome.showCustomRateMeDialog(this);

            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.open_main, R.anim.close_next);
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.open_main, R.anim.close_next);
        }
    }

    public void getDataFromDatabase() {
        try {

            mData = dbHelperYogaFavorites.getAllFavoriteAsanas();

            // A row is kept only if all four columns are non-null and name, text and image are not
            // empty strings; the id column alone may be empty.
            int dataSize = mData.size();
            for (int i = 0; i < dataSize; i++) {
                ArrayList<Object> row = mData.get(i);
                if (row.get(0) != null && row.get(1) != null && row.get(2) != null && row.get(3) != null) {

                    if (!row.get(1).equals("") && !row.get(2).equals("") && !row.get(3).equals("")) {

                        // Each column is turned into text with toString, so a row with the number
                        // 7 in column 0 gives a model whose id is "7".
                        YogaModel yogaModel = new YogaModel();
                        yogaModel.setYogaId(row.get(0).toString());
                        yogaModel.setYogaName(row.get(1).toString());
                        yogaModel.setOther(row.get(2).toString());
                        yogaModel.setImageId(row.get(3).toString());
                        mYogaRecords.add(yogaModel);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // A fresh task runs on every resume, so favourites changed on another screen appear when
        // the user comes back.
        new SyncGetData().execute();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the database that onCreate opened.
        dbHelperYogaFavorites.close();
        super.onDestroy();
    }


    public class SyncGetData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden until the load ends, and stays hidden if the load finds
            // nothing.
            mPrgLoading.setVisibility(View.VISIBLE);
            mTxtEmpty.setVisibility(View.GONE);
            favoritesList.setVisibility(View.GONE);
            if (mLoadTask != null) mLoadTask.cancel(true);
            mLoadTask = this;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mYogaRecords.clear();
            try {
                // Each load waits one second before querying, so the progress bar stays up for at
                // least that long.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt from cancel(true) ends the wait early but is only printed; the
                // query below still runs.
                e.printStackTrace();
            }

            getDataFromDatabase();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mPrgLoading.setVisibility(View.GONE);


            Log.e("size", "===" + mYogaRecords.size());
            // When nothing was loaded, the empty message is shown and the ad banner is hidden as
            // well.
            if (mYogaRecords.size() <= 0) {
                mTxtEmpty.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.GONE);
            } else {
                mTxtEmpty.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
                favoritesList.setVisibility(View.VISIBLE);

                // A new adapter is built for each non-empty load. updateList copies the records,
                // so the next clear of mYogaRecords does not empty the shown list.
                mAdapterRecipes.ClearArray();
                // The old adapter was emptied just above and is detached here before its
                // replacement is built.
                favoritesList.setAdapter(null);
                mAdapterRecipes = new AdapterRecipes(FavoritesActivity.this);
                mAdapterRecipes.updateList(mYogaRecords);
            }
            // In the empty branch this reattaches the adapter from the previous load or from
            // onCreate, while the list itself stays hidden.
            favoritesList.setAdapter(mAdapterRecipes);
        }
    }
}
