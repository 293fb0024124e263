/*
 * Queries the yoga table of the shared asset database. Lists of all asanas, or of one level, come
 * back as string rows and a single asana as a YogaModel. The long detail text is read separately,
 * so the list queries do not carry it.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;

import com.elrenia.yogasanainhindi.model.YogaModel;

import java.util.ArrayList;

/**
 * The asanas: name, other name, video id, image, level (1 to 3) and the text of the detail screen.
 */
public class DBHelperYoga extends DBHelperAssets {

    /**
     * Shared column list. getAsanaById reads cells by these positions, so reordering the columns
     * changes what each setter receives.
     */
    private static final String COLUMNS = "SELECT id, name, other, video_id, image FROM yoga";

    public DBHelperYoga(Context context) {
        super(context);
    }

    /**
     * Rows of [id, name, other, video id, image], by id.
     */
    public ArrayList<ArrayList<Object>> getAllAsanas() {
        return rows(COLUMNS + " ORDER BY id");
    }

    /**
     * The rows of getAllAsanas() of one level.
     */
    public ArrayList<ArrayList<Object>> getAllAsanasByCatId(String level) {
        return rows(COLUMNS + " WHERE level = ? ORDER BY id", level);
    }

    /**
     * The asana with this id; its fields stay null when there is none.
     */
    public YogaModel getAsanaById(String id) {
        YogaModel yogaModel = new YogaModel();
        ArrayList<ArrayList<Object>> rows = rows(COLUMNS + " WHERE id = ?", id);
        // Rows after the first are ignored. For an unknown id the caller gets an empty model, not
        // null.
        if (!rows.isEmpty()) {
            ArrayList<Object> row = rows.get(0);
            // The casts hold because rows() only stores the results of getString.
            yogaModel.setYogaId((String) row.get(0));
            yogaModel.setYogaName((String) row.get(1));
            yogaModel.setOther((String) row.get(2));
            yogaModel.setVideoId((String) row.get(3));
            yogaModel.setImageId((String) row.get(4));
        }
        return yogaModel;
    }

    /**
     * The text of the detail screen, or "" when there is none.
     */
    public String getAsanaText(String id) {
        return value("SELECT text FROM yoga WHERE id = ?", id);
    }
}
