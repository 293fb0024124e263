/*
 * Runs the home screen: it opens the recipe and favorites databases, shows a banner and a counted
 * interstitial ad, and hosts the category and recipe fragments, whose selections arrive through
 * their listener interfaces. A category choice opens either a recipe list or a store page, and a
 * recipe choice starts the detail screen. Several navigation paths first ask displayRate whether
 * to show the rate-me dialog instead. That check uses a counter kept in this activity and a target
 * kept in preferences, and ContactUsActivity reaches the same logic through the static instance.
 * At startup the device ID is stored and, when a network is available, sent to the web API.
 */
package com.elrenia.yogasanainhindi.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppSDK;
import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.fragments.FragmentCategories;
import com.elrenia.yogasanainhindi.fragments.FragmentRecipes;
import com.elrenia.yogasanainhindi.utils.DBHelperFavorites;
import com.elrenia.yogasanainhindi.utils.DBHelperRecipes;
import com.elrenia.yogasanainhindi.utils.PrefUtils;
import com.elrenia.yogasanainhindi.utils.Utils;
import com.elrenia.yogasanainhindi.webapi.ApiClient;
import com.elrenia.yogasanainhindi.webapi.ApiInterface;

import java.io.IOException;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHome extends AppCompatActivity implements FragmentCategories.OnCategorySelectedListener,
        FragmentRecipes.OnRecipeSelectedListener {

    private String TAG = getClass().getSimpleName();
    private AdView mAdView;
    private DBHelperRecipes mDBhelperRecipes;
    private DBHelperFavorites mDBhelperFavorites;
    /**
     * Result of Utils.admobVisibility; a banner request is built and loaded only when this is
     * true.
     */
    private boolean mIsAdmobVisible;
    /**
     * Set to this activity in onCreate and read through getInstance; it is null until the first
     * onCreate runs, which is why callers guard against null or catch NullPointerException.
     */
    private static ActivityHome instance;
    private Context context;
    private String deviceId;
    /**
     * Counts displayRate calls since the last target was reached. As an instance field it starts
     * again at 0 for each new activity instance, while the target survives in preferences.
     */
    int rate;
    public Menu menu;
    InterstitialAd interstitialAd;
    AdRequest interstitialAdRequest;
    /**
     * Last counter value read from preferences in showInterstitial.
     */
    int interstitialTrigger;
    int count;
    /**
     * Returns the activity whose onCreate ran most recently, or null before any onCreate.
     */
    public static ActivityHome getInstance() {
        return instance;
    }
    AdRequest adRequest;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Both are assigned before readDeviceId and the menu and fragment callbacks run, since
        // those rely on context and on getInstance.
        context=this;
        instance = this;
        StartAppSDK.init(ActivityHome.this, getString(R.string.startapp_id), true);
        mDBhelperRecipes = new DBHelperRecipes(this);
        mDBhelperFavorites = new DBHelperFavorites(this);
        // Each database must be created before it is opened below; an IOException becomes an
        // Error, so startup stops instead of continuing without data.
        try {
            mDBhelperRecipes.createDataBase();
            mDBhelperFavorites.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        mDBhelperRecipes.openDataBase();
        mDBhelperFavorites.openDataBase();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setLogo(R.mipmap.ic_logo);
        // Runs before the ads are set up; it stores ANDROID_ID in preferences and may send it to
        // the web API.
        readDeviceId();
        mAdView = findViewById(R.id.adView);
        // Without a connection no banner request is made at all.
        if (Utils.isNetworkConnectionAvailable(this)) {
            mIsAdmobVisible = Utils.admobVisibility(mAdView, true);
            if (mIsAdmobVisible) {
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (mAdView != null) {
                            // The banner is made visible only once an ad has actually loaded.
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        // The ad unit ID has to be set before the first loadAd call in loadInterstitialAds.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        loadInterstitialAds();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a fresh ad as soon as the shown one is closed, so isLoaded can be true
                // again at the next trigger.
                loadInterstitialAds();
            }
        });

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Favorites and Contact Us pass through the rate check first: when displayRate
                // returns true the dialog opens instead of the screen, and the user must tap again
                // to navigate. Search only runs the ad-dialog check.
                switch (item.getItemId()) {
                    case R.id.menuSearch:
                        try {
                            // The catch covers a null getInstance result; with displayAppAds
                            // returning false, alertDialogShow is not reached.
                            if (getInstance().displayAppAds()) {
                                PrefUtils.alertDialogShow(ActivityHome.this);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.menuFavorites:
                        try {
                            if (getInstance().displayAppAds()) {
                                PrefUtils.alertDialogShow(ActivityHome.this);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // A stored 1, which the rating listener writes after the user rated or
                        // handled feedback, skips the rate check and opens Favorites directly.
                        if (PrefUtils.LoadIntRate(ActivityHome.this) != 1) {
                            if (getInstance().displayRate()) {
                                showCustomRateMeDialog(ActivityHome.this);
                            } else {
                                Intent favoritesIntent = new Intent(getApplicationContext(), FavoritesActivity.class);
                                startActivity(favoritesIntent);
                                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            }
                        } else {
                            Intent favoritesIntent = new Intent(getApplicationContext(), FavoritesActivity.class);
                            startActivity(favoritesIntent);
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }
                        break;
                    case R.id.menuContactUs:
                        try {
                            if (getInstance().displayAppAds()) {
                                PrefUtils.alertDialogShow(ActivityHome.this);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (PrefUtils.LoadIntRate(ActivityHome.this) != 1) {
                            if (getInstance().displayRate()) {
                                showCustomRateMeDialog(ActivityHome.this);
                            } else {
                                Intent aboutIntent = new Intent(getApplicationContext(), ContactUsActivity.class);
                                startActivity(aboutIntent);
                                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            }
                        } else {
                            Intent aboutIntent = new Intent(getApplicationContext(), ContactUsActivity.class);
                            startActivity(aboutIntent);
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }
                        break;
                }
                // Every item, including unknown IDs, is reported as handled.
                return true;
            }
        });

        // The fragment is added only when the layout has item_container and this is a fresh start;
        // after recreation the fragment manager restores the existing one, so adding again would
        // stack a duplicate.
        if (findViewById(R.id.item_container) != null) {
            if (savedInstanceState == null) {
                FragmentCategories fragCategory = new FragmentCategories();
                // The launching intent's extras become the fragment's arguments unchanged.
                fragCategory.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.item_container, fragCategory)
                        .commit();
            }
        }

    }
    /**
     * Shows the interstitial on every fourth call, counting in the "trigger" preference. From a
     * stored 0, three calls store 1, 2 and 3; the fourth reads 3, shows the ad if one is loaded
     * and stores 0. If no ad is loaded at that moment, the counter still resets.
     */
    private void showInterstitial(){
        interstitialTrigger= Utils.loadPreferences("trigger",this);
        Log.e("Trigger unit", "" + interstitialTrigger);
        if (interstitialTrigger == 3) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            Utils.savePreferences("trigger", 0,this);
        } else {
            Utils.savePreferences("trigger", interstitialTrigger + 1,this);
        }
    }

    /**
     * Builds a request marked with a test device ID and starts loading; isLoaded stays false until
     * the load completes.
     */
    private void loadInterstitialAds(){
        interstitialAdRequest=new AdRequest.Builder().addTestDevice("2B98446865960A909F004000D1DA5AB4").build();
        interstitialAd.loadAd(interstitialAdRequest);
    }


    @Override
    public void onCategorySelected(String ID, String CategoryName) {
        showInterstitial();
        // When item_detail_container already holds a FragmentRecipes, that fragment is refreshed
        // in place and nothing is pushed.
        FragmentRecipes fragRecipes = (FragmentRecipes) getSupportFragmentManager()
                .findFragmentById(R.id.item_detail_container);
        if (ID.equals("1")) {
            if (fragRecipes != null) {
                fragRecipes.updateRecipes(ID, "category");
            } else {
                try {
                    if (getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(ActivityHome.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Here the rate dialog may take the place of opening the list, as in the toolbar
                // handler.
                if (PrefUtils.LoadIntRate(ActivityHome.this) != 1) {
                    if (getInstance().displayRate()) {
                        showCustomRateMeDialog(ActivityHome.this);
                    } else {
                        FragmentRecipes fragment = new FragmentRecipes();
                        Bundle args = new Bundle();
                        // The arguments carry the selected ID, the page kind "category" and the
                        // display name.
                        args.putString("key", ID);
                        args.putString("page", "category");
                        args.putString("category", CategoryName);
                        fragment.setArguments(args);
                        FragmentTransaction transaction = getSupportFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.item_container, fragment);
                        // The back-stack entry makes Back restore the fragment that was replaced.
                        transaction.addToBackStack(null);
                        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                        // commitAllowingStateLoss avoids an IllegalStateException if this runs
                        // after the state was saved, at the cost of the change being dropped on
                        // restore.
                        transaction.commitAllowingStateLoss();
                    }
                }
                else {
                    FragmentRecipes fragment = new FragmentRecipes();
                    Bundle args = new Bundle();
                    args.putString("key", ID);
                    args.putString("page", "category");
                    args.putString("category", CategoryName);
                    fragment.setArguments(args);
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.item_container, fragment);
                    transaction.addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                    transaction.commitAllowingStateLoss();
                }
            }
        } else {
            String URL = "";
            if (ID.equals("2")) {
                try {
                    if (getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(ActivityHome.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                URL = "https://play.google.com/store/apps/details?id=com.elrenia.gujaratiarogya";
            } else if (ID.equals("3")) {
                try {
                    if (getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(ActivityHome.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                URL = "https://play.google.com/store/apps/details?id=com.elrenia.yogasaningujarati";
            } else if (ID.equals("4")) {
                try {
                    if (getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(ActivityHome.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                URL = "https://play.google.com/store/apps/details?id=com.elrenia.mudrascience";
            } else if (ID.equals("5")) {
                try {
                    if (getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(ActivityHome.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                URL = "https://play.google.com/store/apps/details?id=com.gujarati";
            }
            // Only the four known IDs produce a URL; the empty default skips starting the viewer.
            if (!URL.equals("")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                startActivity(browserIntent);
            }
        }
    }

    @Override
    public void onRecipeSelected(String ID, String CategoryName) {
        // Each recipe selection also counts toward the interstitial trigger.
        showInterstitial();
        Intent detailIntent = new Intent(getApplicationContext(), ActivityDetail.class);
        // ActivityDetail receives the selected ID under "mudra_id_key" plus the name of the
        // calling screen.
        detailIntent.putExtra("mudra_id_key", ID);
        detailIntent.putExtra("parent_activity", "activities.ActivityHome");
        startActivity(detailIntent);
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Kept in a public field so other code can reach the inflated menu after creation.
        this.menu = menu;
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner, then closes each database only if it is still open; onCreate opened
        // both.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mDBhelperRecipes.isDatabaseOpen()) {
            mDBhelperRecipes.close();
        }
        if (mDBhelperFavorites.isDatabaseOpen()) {
            mDBhelperFavorites.close();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed before it resumes, so it
        // does not refresh while hidden.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * Sends the stored device ID and push token to the web API asynchronously. readDeviceId calls
     * it after saving the ID, so the preference lookup below can already see it.
     */
    public void saveDeviceInfo() {
        // This local shadows the deviceId field; its value comes from the preferences, not the
        // field.
        String deviceId = null;
        String firebaseToken = null;
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // An empty token stays null rather than being sent as an empty string.
        if (!TextUtils.isEmpty(PrefUtils.getDeviceToken(context))) {
            firebaseToken = PrefUtils.getDeviceToken(context);
        }

        if (PrefUtils.getDeviceId(context) != null) {
            deviceId = PrefUtils.getDeviceId(context);
        }


        // The literals 1 and 42 go as the second and fourth arguments, each converted to a string
        // for the call.
        Call<ResponseBody> callDeviceInfo = apiService.saveDeviceInfo(deviceId, String.valueOf(1), firebaseToken, String.valueOf(42));
        callDeviceInfo.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
            }
        });
    }
    /**
     * Reads ANDROID_ID into the deviceId field, stores it when non-null, then uploads it when
     * online. Any exception is printed and swallowed, so onCreate continues without the ID.
     */
    private void readDeviceId() {
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId!= null) {
                PrefUtils.saveDeviceId(context, deviceId);
            }

            if (Utils.isNetworkConnectionAvailable(this)) {
                saveDeviceInfo();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns false in every case, so each alertDialogShow call it guards, here and in
     * ContactUsActivity, is skipped.
     */
    public boolean displayAppAds() {
        return false;
    }

    /**
     * With a stored value of 0, stores a random 2 to 9 under "flag_rate" (1 would mean "never ask
     * again") and returns false.
     * Otherwise it increments rate and returns true once rate reaches the stored value, storing 0
     * again. Example: stored 4 and rate 0 gives false, false, false, then true on the fourth call.
     */
    public boolean displayRate() {
        boolean isShow = false;

        if (PrefUtils.LoadIntRate(instance) == 0) {

            // rate takes the stored value, which is 0 in this branch, so counting restarts
            // alongside the new target.
            rate = PrefUtils.LoadIntRate(instance);
            Random rn = new Random();
            int answer = rn.nextInt(8) + 2;
            PrefUtils.SaveInt("flag_rate", answer, instance);

            isShow = false;

        } else {
            rate++;
            Log.e("flag_rate", rate + "=" + PrefUtils.LoadIntRate(instance));

            // The target is read again after the increment. With target 3 and rate 2, the next
            // call makes rate 3, returns true and stores 0, so the call after that picks a new
            // target.
            if (rate >= PrefUtils.LoadIntRate(instance)) {
                rate = 0;

                PrefUtils.SaveInt("flag_rate", 0, instance);


                isShow = true;

            }
        }

        return isShow;

    }

    /**
     * Builds and shows the rate-me dialog with the app's colours, a feedback address, a share
     * button and the app icon. context must be an Activity, because the listener and the show call
     * cast it; any other Context throws ClassCastException.
     */
    public static void showCustomRateMeDialog(final Context context) {
        new RateMeDialog.Builder(context.getPackageName(), context.getString(R.string.app_name))
                .setHeaderBackgroundColor(context.getResources().getColor(R.color.primary_color))
                .setBodyBackgroundColor(context.getResources().getColor(R.color.dark_primary_color))
                .setBodyTextColor(context.getResources().getColor(R.color.accent_color))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setRateButtonBackgroundColor(context.getResources().getColor(R.color.dark_primary_color))
                .setRateButtonPressedBackgroundColor(context.getResources().getColor(R.color.dark_primary_color))
                .setOnRatingListener(new OnRatingListener() {
                    @Override
                    public void onRating(RatingAction action, float rating) {

                        // These three outcomes store 1, after which every LoadIntRate != 1 check
                        // skips the dialog. Any other outcome stores 0, so displayRate picks a new
                        // random target on its next call.
                        if (action == RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY ||
                                action == RatingAction.LOW_RATING_GAVE_FEEDBACK ||
                                action == RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK) {
                            PrefUtils.SaveInt("flag_rate", 1, (Activity) context);
                        } else {
                            PrefUtils.SaveInt("flag_rate", 0, (Activity) context);
                        }
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                    }
                })
                .build()
                .show(((Activity) context).getFragmentManager(),"custom-dialog");
    }

}
