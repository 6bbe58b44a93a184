// Stand-in for the strongSwan VPN client class VpnProfileDataSource. The tunnel itself is a device
// and is not rebuilt; this stand-in keeps the data and state around it.
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class VpnProfileDataSource {
    private static final String DATABASE_NAME = "strongswan.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VPNPROFILE = "vpnprofile";

    private static final String KEY_ID = "_id";
    private static final String KEY_UUID = "_uuid";
    private static final String KEY_NAME = "name";
    private static final String KEY_GATEWAY = "gateway";
    private static final String KEY_VPN_TYPE = "vpn_type";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FLAG = "flag";

    private static final String[] ALL_COLUMNS = {
            KEY_ID, KEY_UUID, KEY_NAME, KEY_GATEWAY, KEY_VPN_TYPE, KEY_USERNAME, KEY_PASSWORD, KEY_FLAG
    };

    /**
     * The table has only these columns, under version 1, while strongSwan's schema holds many more
     * profile settings at a higher version.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_VPNPROFILE + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_UUID + " TEXT UNIQUE, "
            + KEY_NAME + " TEXT, "
            + KEY_GATEWAY + " TEXT, "
            + KEY_VPN_TYPE + " TEXT, "
            + KEY_USERNAME + " TEXT, "
            + KEY_PASSWORD + " TEXT, "
            + KEY_FLAG + " TEXT);";

    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every saved profile, unlike strongSwan's helper, which keeps the table and
            // adds the newer columns to it when it upgrades.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VPNPROFILE);
            onCreate(db);
        }
    }

    public VpnProfileDataSource(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public VpnProfileDataSource open() {
        mDatabase = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
        mDatabase = null;
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        ContentValues values = new ContentValues();
        values.put(KEY_UUID, profile.getUUID() == null ? null : profile.getUUID().toString());
        values.put(KEY_NAME, profile.getName());
        values.put(KEY_GATEWAY, profile.getGateway());
        values.put(KEY_VPN_TYPE, profile.getVpnType() == null ? null : profile.getVpnType().name());
        values.put(KEY_USERNAME, profile.getUsername());
        values.put(KEY_PASSWORD, profile.getPassword());
        values.put(KEY_FLAG, profile.getmFlag());
        long id = mDatabase.insert(TABLE_VPNPROFILE, null, values);
        if (id == -1) {
            return null;
        }
        profile.setId(id);
        return profile;
    }

    public boolean deleteVpnProfile(VpnProfile profile) {
        return mDatabase.delete(TABLE_VPNPROFILE, KEY_ID + " = ?",
                new String[]{Long.toString(profile.getId())}) > 0;
    }

    public VpnProfile getVpnProfile(String uuid) {
        return queryOne(KEY_UUID + " = ?", new String[]{uuid});
    }

    public VpnProfile getVpnProfile(long id) {
        return queryOne(KEY_ID + " = ?", new String[]{Long.toString(id)});
    }

    private VpnProfile queryOne(String selection, String[] selectionArgs) {
        Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, selection, selectionArgs,
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursorToProfile(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private VpnProfile cursorToProfile(Cursor cursor) {
        VpnProfile profile = new VpnProfile();
        profile.setId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID)));
        String uuid = cursor.getString(cursor.getColumnIndexOrThrow(KEY_UUID));
        profile.setUUID(uuid == null ? null : UUID.fromString(uuid));
        profile.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
        profile.setGateway(cursor.getString(cursor.getColumnIndexOrThrow(KEY_GATEWAY)));
        String type = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VPN_TYPE));
        profile.setVpnType(parseVpnType(type));
        profile.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME)));
        profile.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSWORD)));
        profile.setmFlag(cursor.getString(cursor.getColumnIndexOrThrow(KEY_FLAG)));
        return profile;
    }

    private static VpnType parseVpnType(String name) {
        if (name == null) {
            return null;
        }
        try {
            return VpnType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
