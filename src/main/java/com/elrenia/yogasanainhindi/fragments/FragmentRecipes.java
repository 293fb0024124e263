/*
 * Shows a list of yoga asanas read from local database helpers, with a level spinner, a disease
 * spinner and a search box that narrow it. When the view is created, the four helpers are created
 * and opened, LoadData fills the disease spinner, and each spinner choice starts one of three
 * AsyncTasks. Each of these tasks rebuilds mYogaRecords in the background and hands it to a fresh
 * AdapterRecipes. The tasks share mYogaRecords and mLoadTask: each new load cancels the previous
 * one. Because execute() runs tasks one after another, a new load's background clear happens only
 * after the older task has finished. Search text filters whichever adapter is current.
 */
package com.elrenia.yogasanainhindi.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.activities.ActivityHome;
import com.elrenia.yogasanainhindi.adapters.AdapterRecipes;
import com.elrenia.yogasanainhindi.model.YogaModel;
import com.elrenia.yogasanainhindi.utils.DBHelperCategory;
import com.elrenia.yogasanainhindi.utils.DBHelperFavorites;
import com.elrenia.yogasanainhindi.utils.DBHelperRecipes;
import com.elrenia.yogasanainhindi.utils.DBHelperYoga;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists yoga entries from the local databases. They can be filtered by level (category spinner),
 * by disease (disease spinner) or by the search box.
 */
public class FragmentRecipes extends Fragment {

    Menu menu;
    /**
     * Lets the disease spinner skip its first "Select Disease" report, which arrives when its
     * adapter is set, so that report does not start a second full load.
     */
    boolean isFirst = true;
    private SearchView searchView;
    private RecyclerView mList;
    private CircleProgressBar mPrgLoading;
    private TextView mTxtEmpty;
    private AdapterRecipes mAdapterRecipes;
    private ArrayList<String> mRecipeIds = new ArrayList<>();
    private ArrayList<YogaModel> mYogaRecords = new ArrayList<>();
    private ArrayList<String> mRecipeNames = new ArrayList<>();
    private ArrayList<String> mRecipeImages = new ArrayList<>();
    private ArrayList<String> mVideoIds = new ArrayList<>();
    private ArrayList<String> mRecipeOther = new ArrayList<>();
    private ArrayList<YogaModel> mDataT;
    /** The list load that runs or waits now; starting another or leaving the screen cancels it. */
    private AsyncTask<Void, Void, Void> mLoadTask;

    private ArrayList<String> mDiseaseIds = new ArrayList<>();
    private ArrayList<String> mDiseaseNames = new ArrayList<>();

    private boolean mIsAdmobVisible;

    private DBHelperRecipes mDBhelperRecipes;
    private DBHelperFavorites mDBhelperFavorites;
    private DBHelperCategory mDBhelperCategory;
    private DBHelperYoga mDBhelperYoga;
    private ArrayList<ArrayList<Object>> mData;
    private String videoId, type;

    private OnRecipeSelectedListener mCallback;

    private Spinner spinnerDiseases, spinnerCategory;
    private LinearLayout l_Category, l_Disease;

    /**
     * The category listener matches these entries by their text. Index 0 is the prompt, and the
     * other three map to type "1", "2" and "3".
     */
    private String category[] = {"Select Category", "Beginners", "Intermediate", "Advanced",};
    /**
     * Key and page given to updateRecipes and saved across recreation. onStart falls back to them
     * when the fragment has no arguments.
     */
    private String mCurrentKey = "2";
    private String mActivePage = "category";
    private LinearLayout layoutSearch;
    private String TAG = getClass().getSimpleName();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate and onCreateView, so a recreated fragment keeps the same key.
        outState.putString("key", mCurrentKey);
        outState.putString("page", "category");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state, the field defaults "2" and "category" stay in place.
        if (savedInstanceState != null) {
            mCurrentKey = savedInstanceState.getString("key");
            mActivePage = savedInstanceState.getString("page");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recipes, container, false);

        // Reads the same saved values as onCreate. On recreation both methods run, and this read
        // comes second.
        if (savedInstanceState != null) {
            mCurrentKey = savedInstanceState.getString("key");
            mActivePage = savedInstanceState.getString("page");
        }

        layoutSearch = rootView.findViewById(R.id.layout_search);

        l_Category = rootView.findViewById(R.id.l_Category);
        l_Disease = rootView.findViewById(R.id.l_Disease);

        spinnerCategory = rootView.findViewById(R.id.spinner_category);
        spinnerDiseases = rootView.findViewById(R.id.spinner_mudras);

        // Picking a disease looks up its comma-separated asana ids and loads only those asanas.
        // Returning to "Select Disease" after the first report reloads the full list.
        spinnerDiseases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString().equals("Select Disease")) {
                    if (!isFirst) {
                        new SyncGetData().execute();
                    }
                    isFirst = false;

                } else {
                    // Spinner position 0 is the "Select Disease" entry, which has no id in
                    // mDiseaseIds, so position N maps to mDiseaseIds index N - 1 (position 1
                    // reads index 0).
                    String row = mDBhelperCategory.getAsanaIds(mDiseaseIds.get(position - 1));
                    new SyncUpdatedListByAsanaIds(row).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Taps on the wrapper layouts open the matching spinner's dropdown, so the whole row acts
        // as the spinner.
        l_Category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCategory.performClick();
            }
        });

        l_Disease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDiseases.performClick();
            }
        });

        mList = rootView.findViewById(R.id.recycler_view);
        mPrgLoading = rootView.findViewById(R.id.prgLoading);
        mTxtEmpty = rootView.findViewById(R.id.txtEmpty);

        // The closed spinner uses spinner_drop, and its open list uses the platform one-line item.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_drop, category);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerCategory.setAdapter(adapter);

        // Position 0 starts the full load. The spinner reports its initial selection once laid
        // out, and that report is what produces the first list on screen.
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long l) {
                if (parent.getItemAtPosition(pos).toString().equals("Beginners")) {
                    type = String.valueOf(1);
                    new SyncUpdatedList().execute();
                } else if (parent.getItemAtPosition(pos).toString().equals("Intermediate")) {
                    type = String.valueOf(2);
                    new SyncUpdatedList().execute();
                } else if (parent.getItemAtPosition(pos).toString().equals("Advanced")) {
                    type = String.valueOf(3);
                    new SyncUpdatedList().execute();
                } else if (parent.getItemAtPosition(pos).toString().equals("Select Category")) {
                    new SyncGetData().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mPrgLoading.setColorSchemeResources(R.color.accent_color);

        // The recycler uses a vertical linear layout, and setHasFixedSize tells it that item
        // changes do not resize the recycler itself.
        mList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);

        // All four helpers share the activity context. Each must have createDataBase called before
        // openDatabase.
        mDBhelperRecipes = new DBHelperRecipes(getActivity());
        mDBhelperFavorites = new DBHelperFavorites(getActivity());
        mDBhelperCategory = new DBHelperCategory(getActivity());
        mDBhelperYoga = new DBHelperYoga(getActivity());
        try {
            mDBhelperRecipes.createDataBase();
            mDBhelperFavorites.createDataBase();
            mDBhelperCategory.createDataBase();
            mDBhelperYoga.createDataBase();
        } catch (IOException e) {
            // An IOException from any helper becomes an Error, which nothing here catches, so the
            // fragment cannot continue without its databases.
            throw new Error("Unable to create database");
        }
        openDatabase();

        // An empty adapter is in place before any load finishes, so onResume and the search box
        // have something to act on. Each load later replaces it.
        mAdapterRecipes = new AdapterRecipes(getActivity());
        // Fills the disease spinner in the background. Setting that spinner's adapter afterwards
        // triggers its first selection report.
        new LoadData().execute();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Search is wired to the menu owned by the host activity, which must be an ActivityHome or
        // this cast fails. If that menu is not built yet, no search listener is set.
        if (((ActivityHome) getActivity()).menu != null) {
            this.menu = ((ActivityHome) getActivity()).menu;
            MenuItem search = this.menu.findItem(R.id.menuSearch);
            searchView = (SearchView) MenuItemCompat.getActionView(search);
            search(searchView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behaviour.
                // Filtering happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The filter goes to the adapter current at this moment. A later load builds a new
                // adapter that starts unfiltered, even if text stays in the box.
                FragmentRecipes.this.mAdapterRecipes.getFilter().filter(newText);
                return true;
            }
        });
    }

    /**
     * Fills the disease spinner data. mDiseaseNames gets a leading "Select Disease" entry and
     * mDiseaseIds gets one id per remaining name.
     */
    public void getDataFromDatabase() {

        // Each row holds the disease id in column 0 and its name in column 1.
        ArrayList<ArrayList<Object>> mData = mDBhelperCategory.getAllCategoriesData();
        // A null placeholder is put at index 0 so the loop can start at 1, matching the "Select
        // Disease" entry added at index 0 of mDiseaseNames. With 3 diseases, mData has size 4
        // and i runs 1 to 3.
        mData.add(0, null);
        int dataSize = mData.size();
        mDiseaseNames.add(0, "Select Disease");

        // Rows with a null or empty id or name are skipped. mDiseaseIds gets no placeholder, so
        // its index stays one below the matching mDiseaseNames index.
        for (int i = 1; i < dataSize; i++) {

            ArrayList<Object> row = mData.get(i);

            if (row.get(0) != null && row.get(1) != null) {
                if ((!row.get(0).equals("")) && (!row.get(1).equals(""))) {
                    mDiseaseIds.add(row.get(0).toString());
                    mDiseaseNames.add(row.get(1).toString());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arguments win over saved state. Keys from either source go to updateRecipes, which does
        // not start a list load.
        Bundle args = getArguments();
        if (args != null) {
            updateRecipes(args.getString("key"), args.getString("page"));
        } else if (!mCurrentKey.equals("")) {
            updateRecipes(mCurrentKey, mActivePage);
        }
    }

    public void openDatabase() {
        mDBhelperRecipes.openDataBase();
        mDBhelperFavorites.openDataBase();
        mDBhelperCategory.openDataBase();
        mDBhelperYoga.openDataBase();
    }

    /**
     * Reopens every helper and records the key and page. The list on screen is left as it is.
     */
    public void updateRecipes(String key, String page) {

        openDatabase();
        mCurrentKey = key;
        mActivePage = page;

    }

    /**
     * Loads every row from the yoga table into mYogaRecords, skipping incomplete rows. Any
     * exception is logged and leaves whatever rows were already added.
     */
    public void getDataFromDatabase(String key) {
        try {
            // Columns map in order to id, name, other, video id and image id. Results are added to
            // mYogaRecords without clearing it first, so callers clear it beforehand.
            mData = mDBhelperYoga.getAllAsanas();

            int dataSize = mData.size();

            for (int i = 0; i < dataSize; i++) {

                ArrayList<Object> row = mData.get(i);

                // Column 0 only has to be non-null, while columns 1 to 4 must also be non-empty.
                // For example, a row with an empty id but all other fields filled is still kept.
                if (row.get(0) != null && row.get(1) != null && row.get(2) != null && row.get(3) != null && row.get(4) != null) {

                    if ((!row.get(1).equals("")) && (!row.get(2).equals(""))
                            && (!row.get(3).equals("")) && (!row.get(4).equals(""))) {

                        YogaModel yogaModel = new YogaModel();
                        yogaModel.setYogaId(row.get(0).toString());
                        yogaModel.setYogaName(row.get(1).toString());
                        yogaModel.setOther(row.get(2).toString());
                        yogaModel.setVideoId(row.get(3).toString());
                        yogaModel.setImageId(row.get(4).toString());

                        mYogaRecords.add(yogaModel);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnRecipeSelectedListener. Otherwise attaching fails
            // with a ClassCastException that names the activity.
            mCallback = (OnRecipeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRecipeSelectedListener ");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebinds the current adapter's rows each time the fragment returns to the foreground.
        mAdapterRecipes.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a pending load does
        // not touch this fragment's views after destroy.
        if (mLoadTask != null) mLoadTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Host activities implement this callback, which receives a key and page.
     */
    public interface OnRecipeSelectedListener {
        public void onRecipeSelected(String key, String page);
    }

    /**
     * Loads every asana, unfiltered. It runs for the category prompt and for a return to the
     * disease prompt.
     */
    public class SyncGetData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mPrgLoading.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            mTxtEmpty.setVisibility(View.GONE);

            // The earlier load shows nothing. The shared result list is cleared in the background,
            // after that load's fill, so onPostExecute sees only the rows this load added.
            if (mLoadTask != null) mLoadTask.cancel(true);
            mLoadTask = this;
            mRecipeIds.clear();
            mRecipeNames.clear();
            mRecipeImages.clear();
            mVideoIds.clear();
            mRecipeOther.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            mYogaRecords.clear();
            try {
                // The one-second pause keeps the progress circle on screen. cancel(true)
                // interrupts the sleep, and because this catch covers only the sleep, the database
                // read still runs afterwards.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            getDataFromDatabase("");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread only if the task was not cancelled.
            mPrgLoading.setVisibility(View.GONE);

            Log.e("size", "===" + mYogaRecords.size());

            // With no rows, the list stays hidden from onPreExecute and only the empty text is
            // shown. The old adapter is set back but cannot be seen.
            if (mYogaRecords.size() <= 0) {
                mTxtEmpty.setVisibility(View.VISIBLE);
            } else {
                mTxtEmpty.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                mList.setVisibility(View.VISIBLE);
                // A new adapter is built over mYogaRecords on every successful load, replacing the
                // old one and any filter it held.
                mAdapterRecipes.ClearArray();
                mList.setAdapter(null);
                mAdapterRecipes = new AdapterRecipes(getContext());
                mAdapterRecipes.updateList(mYogaRecords);
            }
            mList.setAdapter(mAdapterRecipes);
        }
    }

    /**
     * Loads asanas of one level. type must already be set by the category listener before execute
     * is called.
     */
    public class SyncUpdatedList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mPrgLoading.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            mTxtEmpty.setVisibility(View.GONE);

            if (mLoadTask != null) mLoadTask.cancel(true);
            mLoadTask = this;
            mRecipeIds.clear();
            mRecipeNames.clear();
            mRecipeImages.clear();
            mVideoIds.clear();
            mRecipeOther.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            mYogaRecords.clear();
            try {
                // Here the catch covers the query as well, so an interrupt during the sleep skips
                // the read and leaves mYogaRecords empty.
                Thread.sleep(1000);
                // type is "1", "2" or "3", set from the selected category text.
                mData = mDBhelperYoga.getAllAsanasByCatId(type);

                for (int i = 0; i < mData.size(); i++) {

                    ArrayList<Object> row = mData.get(i);

                    // Applies the same row rules as getDataFromDatabase(String): column 0 must be
                    // non-null, and columns 1 to 4 must be non-null and non-empty.
                    if (row.get(0) != null && row.get(1) != null && row.get(2) != null && row.get(3) != null && row.get(4) != null) {

                        if ((!row.get(1).equals("")) && (!row.get(2).equals(""))
                                && (!row.get(3).equals("")) && (!row.get(4).equals(""))) {

                            YogaModel yogaModel = new YogaModel();
                            yogaModel.setYogaId(row.get(0).toString());
                            yogaModel.setYogaName(row.get(1).toString());
                            yogaModel.setOther(row.get(2).toString());
                            yogaModel.setVideoId(row.get(3).toString());
                            yogaModel.setImageId(row.get(4).toString());

                            mYogaRecords.add(yogaModel);
                        }
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mPrgLoading.setVisibility(View.GONE);

            Log.e("size", "===" + mYogaRecords.size());

            // Matches SyncGetData's result handling: the empty text when nothing was found,
            // otherwise a new adapter over mYogaRecords.
            if (mYogaRecords.size() <= 0) {
                mTxtEmpty.setVisibility(View.VISIBLE);
            } else {
                mTxtEmpty.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                mList.setVisibility(View.VISIBLE);
                mAdapterRecipes.ClearArray();
                mList.setAdapter(null);
                mAdapterRecipes = new AdapterRecipes(getContext());
                mAdapterRecipes.updateList(mYogaRecords);
            }
            mList.setAdapter(mAdapterRecipes);
        }
    }

    /**
     * Loads only the asanas whose ids appear in the string passed in, in the order listed.
     */
    public class SyncUpdatedListByAsanaIds extends AsyncTask<Void, Void, Void> {

        // comma-separated list of yoga ids
        public String raw;

        /**
         * The string comes from getAsanaIds for the chosen disease.
         */
        public SyncUpdatedListByAsanaIds(String row) {
            raw = row;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPrgLoading.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            mTxtEmpty.setVisibility(View.GONE);

            if (mLoadTask != null) mLoadTask.cancel(true);
            mLoadTask = this;
            mRecipeIds.clear();
            mRecipeNames.clear();
            mRecipeImages.clear();
            mVideoIds.clear();
            mRecipeOther.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            mYogaRecords.clear();
            try {
                Thread.sleep(1000);
                mDataT = new ArrayList<>();
                // Splits on commas only, so "3,7,12" gives three ids. Spaces around ids are kept
                // as part of each id.
                List<String> asanaIds = Arrays.asList(raw.split(","));

                for (int i = 0; i < asanaIds.size(); i++) {
                    // Makes one lookup per listed id, so an id listed twice yields that asana
                    // twice.
                    mDataT.add(mDBhelperYoga.getAsanaById(asanaIds.get(i)));
                }

                for (int j = 0; j < mDataT.size(); j++) {
                    YogaModel row = mDataT.get(j);
                    // Every field must be non-null.
                    if (row.getYogaId() != null && row.getYogaName() != null && row.getOther() != null && row.getVideoId() != null && row.getImageId() != null) {
                        // Name, other, id and image must also be non-empty, while the video id
                        // only has to be non-null.
                        if ((!row.getYogaName().equals("")) && (!row.getOther().equals("")) && (!row.getYogaId().equals("")) && (!row.getImageId().equals(""))) {
                            YogaModel yogaModel = new YogaModel();
                            yogaModel.setYogaId(row.getYogaId());
                            yogaModel.setYogaName(row.getYogaName());
                            yogaModel.setOther(row.getOther());
                            yogaModel.setVideoId(row.getVideoId());
                            yogaModel.setImageId(row.getImageId());

                            mYogaRecords.add(yogaModel);
                        }
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mPrgLoading.setVisibility(View.GONE);

            if (mYogaRecords.size() <= 0) {
                mTxtEmpty.setVisibility(View.VISIBLE);
            } else {
                mTxtEmpty.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                mList.setVisibility(View.VISIBLE);
                mAdapterRecipes.ClearArray();
                mList.setAdapter(null);
                mAdapterRecipes = new AdapterRecipes(getContext());
                mAdapterRecipes.updateList(mYogaRecords);
            }
            mList.setAdapter(mAdapterRecipes);
        }
    }

    /**
     * Fills the disease spinner and runs once per view creation.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Both lists are emptied on the main thread before the background fill, so a repeat
            // run does not append after old entries.
            mDiseaseIds.clear();
            mDiseaseNames.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getDataFromDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Hides the progress circle and shows the list area even though no asana load has
            // finished yet.
            mPrgLoading.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);

            // The adapter is backed by mDiseaseNames itself. Index 0 is "Select Disease",
            // matching the offset used in the disease listener.
            ArrayAdapter<String> adapterDiseases = new ArrayAdapter<>(getContext(), R.layout.spinner_drop, mDiseaseNames);
            adapterDiseases.setDropDownViewResource(R.layout.dropdown);
            // Setting the adapter makes the spinner report position 0, which the disease listener
            // handles through isFirst.
            spinnerDiseases.setAdapter(adapterDiseases);
        }
    }
}
