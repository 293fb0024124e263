/*
 * Adds nothing to DBHelperAssets and only sits between it and DbHelperYogaFavorites in the class
 * chain.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;

/**
 * The favourites table's database; DbHelperYogaFavorites adds its queries.
 */
public class DBHelperFavorites extends DBHelperAssets {

    public DBHelperFavorites(Context context) {
        super(context);
    }
}
