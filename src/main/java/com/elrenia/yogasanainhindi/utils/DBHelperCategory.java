/*
 * Reads the diseases table of the shared asset database. getAsanaIds returns the stored id list as
 * one string, which the caller splits.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * The diseases, each with the ids of the asanas that help with it.
 */
public class DBHelperCategory extends DBHelperAssets {

    public DBHelperCategory(Context context) {
        super(context);
    }

    /**
     * Rows of [id, name], by id.
     */
    public ArrayList<ArrayList<Object>> getAllCategoriesData() {
        return rows("SELECT id, name FROM diseases ORDER BY id");
    }

    /**
     * The comma-separated asana ids of one disease, or "" when there is no such disease.
     */
    public String getAsanaIds(String diseaseId) {
        // A disease whose yoga_ids column is NULL also yields "".
        return value("SELECT yoga_ids FROM diseases WHERE id = ?", diseaseId);
    }
}
