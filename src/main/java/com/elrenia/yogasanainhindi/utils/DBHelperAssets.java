/*
 * Gives every database helper one shared SQLite file. createDataBase copies yoga.db from assets
 * into the app's database directory through a temporary file. openDataBase opens that copy
 * read-write, and rows and value turn query results into lists of strings. Calls must go
 * createDataBase, then openDataBase, then queries, then close, and subclasses only add their SQL.
 * Each helper instance holds its own connection to the same file.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The app's database, shipped in assets. createDataBase() copies it to the app's database path
 * once; each helper of the app extends this class with the queries of its tables.
 */
public class DBHelperAssets {

    public static final String DB_NAME = "yoga.db";
    private final Context myContext;
    /**
     * Null until openDataBase runs. Subclasses use it directly, so their query methods need an
     * open database.
     */
    protected SQLiteDatabase db;

    public DBHelperAssets(Context context) {
        // Keeps the application context, so a helper that outlives an activity does not hold on to
        // that activity.
        myContext = context.getApplicationContext();
    }

    /**
     * Copies the database from assets unless it is already there. A failed copy leaves no file
     * behind, so the next call tries again.
     */
    public void createDataBase() throws IOException {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        // Writing to a side file and then renaming it means the real path only ever holds a
        // complete copy, so the exists check above never mistakes a half-written file for the
        // database.
        File tmp = new File(dbFile.getPath() + ".tmp");
        try (InputStream in = myContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        if (!tmp.renameTo(dbFile)) {
            throw new IOException("Unable to move " + tmp);
        }
    }

    public void openDataBase() {
        // A second call reuses the open connection instead of opening another one.
        if (!isDatabaseOpen()) {
            db = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public boolean isDatabaseOpen() {
        return db != null && db.isOpen();
    }

    public void close() {
        // Does nothing when the database was never opened.
        if (db != null) {
            db.close();
        }
    }

    /**
     * Runs a query and gives each row as a list of its columns, as strings.
     */
    protected ArrayList<ArrayList<Object>> rows(String sql, String... args) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives numbers as text, so every cell is a String, or null for SQL
                    // NULL.
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The first column of the first row, or "" when there is none.
     */
    protected String value(String sql, String... args) {
        ArrayList<ArrayList<Object>> rows = rows(sql, args);
        // A NULL cell in the first row also yields "", so callers never get null back.
        return rows.isEmpty() || rows.get(0).get(0) == null ? "" : rows.get(0).get(0).toString();
    }
}
