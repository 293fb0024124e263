/*
 * Keeps the favourites table of the shared database in step with the detail screen's checkbox.
 * isFavorite sets the checkbox's starting state, addFavorite and deleteFavorite follow each
 * toggle, and getAllFavoriteAsanas feeds the favourites list.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;

import com.elrenia.yogasanainhindi.model.YogaModel;

import java.util.ArrayList;

/**
 * Reads and writes the favourite asanas.
 */
public class DbHelperYogaFavorites extends DBHelperFavorites {

    public DbHelperYogaFavorites(Context context) {
        super(context);
    }

    /**
     * Rows of [id, name, other, image], in the order they were added.
     */
    public ArrayList<ArrayList<Object>> getAllFavoriteAsanas() {
        return rows("SELECT id, name, other, image FROM favorites ORDER BY rowid");
    }

    public boolean isFavorite(String id) {
        // True when at least one stored row carries the id.
        return !rows("SELECT id FROM favorites WHERE id = ?", id).isEmpty();
    }

    public void addFavorite(YogaModel yoga) {
        // The video id is not stored, so a favourite row has no video link of its own.
        db.execSQL("INSERT OR REPLACE INTO favorites (id, name, other, image) VALUES (?, ?, ?, ?)",
                new Object[]{yoga.getYogaId(), yoga.getYogaName(), yoga.getOther(), yoga.getImageId()});
    }

    public void deleteFavorite(String id) {
        // Deleting an id that is not stored changes nothing.
        db.execSQL("DELETE FROM favorites WHERE id = ?", new Object[]{id});
    }
}
