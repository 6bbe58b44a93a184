/*
 * Keeps the points balance in the SQLite database reward.db as a TEXT column, so callers parse it
 * with Integer.parseInt. insertPoints adds the balance row, getPoints returns a cursor over every
 * row for callers to read column 1 of the first, and updatePonts rewrites the balance.
 */
package com.velvibex.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the points balance: one row, the balance in column 1.
 */
public class RewardDataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "reward.db";
    private static final String TABLE_NAME = "reward_table";
    private static final String COL_ID = "ID";
    private static final String COL_POINTS = "POINTS";

    public RewardDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_POINTS + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, so the stored balance is lost and the table starts
        // over empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertPoints(int points) {
        ContentValues values = new ContentValues();
        values.put(COL_POINTS, String.valueOf(points));
        // insert returns -1 on failure, so this is true when the row was added.
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    public Cursor getPoints() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public boolean updatePonts(int points) {
        ContentValues values = new ContentValues();
        values.put(COL_POINTS, String.valueOf(points));
        // There is no WHERE clause, so every row gets the new balance; on an empty table nothing
        // changes and the result is false.
        return getWritableDatabase().update(TABLE_NAME, values, null, null) > 0;
    }
}
