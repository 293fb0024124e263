/*
 * Reads the categories table that FragmentCategories lays out as the home grid, in id order, so a
 * tile's position follows its id.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * The home categories: id 1 is the asana list, the others are the maker's other apps.
 */
public class DBHelperRecipes extends DBHelperAssets {

    public DBHelperRecipes(Context context) {
        super(context);
    }

    /**
     * Rows of [id, name], by id.
     */
    public ArrayList<ArrayList<Object>> getAllCategories() {
        return rows("SELECT id, name FROM categories ORDER BY id");
    }
}
