/*
 * Fills a two-column grid with the home categories, read synchronously from DBHelperRecipes in
 * onCreateView, and forwards each tile tap to the host activity. onAttach casts the host to
 * OnCategorySelectedListener and runs before onCreateView, so the tap callback has a target. A
 * host that does not implement the interface fails with a ClassCastException on attach.
 */
package com.elrenia.yogasanainhindi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.adapters.AdapterCategories;
import com.elrenia.yogasanainhindi.listeners.OnTapListener;
import com.elrenia.yogasanainhindi.utils.DBHelperRecipes;

import java.util.ArrayList;

/**
 * The home grid: the categories of DBHelperRecipes, whose database the host has created. A tap
 * reports the category to the host.
 */
public class FragmentCategories extends Fragment {

    private OnCategorySelectedListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        RecyclerView categoryList = rootView.findViewById(R.id.category_list);
        categoryList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Parallel lists: index i of categoryIds and of categoryNames belong to the same row, in
        // id order.
        ArrayList<String> categoryIds = new ArrayList<>();
        ArrayList<String> categoryNames = new ArrayList<>();
        DBHelperRecipes dbHelperRecipes = new DBHelperRecipes(getActivity());
        // There is no createDataBase call here, so the file must already have been copied, or the
        // read-write open fails.
        dbHelperRecipes.openDataBase();
        for (ArrayList<Object> row : dbHelperRecipes.getAllCategories()) {
            // Column 0 is the id and column 1 is the name, in the order getAllCategories selects
            // them.
            categoryIds.add(row.get(0).toString());
            categoryNames.add(row.get(1).toString());
        }
        dbHelperRecipes.close();

        AdapterCategories adapterCategories = new AdapterCategories(getActivity());
        adapterCategories.updateList(categoryIds, categoryNames);
        adapterCategories.setOnTapListener(new OnTapListener() {
            @Override
            public void onTapView(String id, String name) {
                mCallback.onCategorySelected(id, name);
            }
        });
        categoryList.setAdapter(adapterCategories);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that the tap listener above can report to the host.
        mCallback = (OnCategorySelectedListener) activity;
    }

    public interface OnCategorySelectedListener {
        public void onCategorySelected(String ID, String CategoryName);
    }
}
