/*
 * Saves and loads Shi records in the coordinate_shi table of the shared ShiDbOpenHelper.
 * saveShiList rewrites the table from a list, and getShiList reads all of it back into a map keyed
 * by NAME. The DAO itself is a single shared instance.
 */
package com.pelledor.gxznwg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelledor.gxznwg.model.Shi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShiDao {

    private static ShiDao UDao;
    private ShiDbOpenHelper dbHelper;
    public static final String TABLE_NAME = "coordinate_shi";//全国
    public static final String Shi_OBJECTID = "OBJECTID";
    public static final String Shi_GB = "GB";//国标码
    public static final String Shi_NAME = "NAME";//名字
    public static final String Shi_NAME_2 = "NAME_2";//名字2
    public static final String Shi_coordinates = "coordinates";//坐标

    private ShiDao(Context context) {
        dbHelper = ShiDbOpenHelper.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls still create only one DAO. The helper it wraps
     * comes from ShiDbOpenHelper.getInstance.
     */
    public static synchronized ShiDao getInstance(Context context) {
        if (UDao == null) {
            UDao = new ShiDao(context);
        }
        return UDao;
    }

    /**
     * Deletes every row first, then replaces row by row. Since NAME is the table's primary key,
     * two list entries with the same NAME leave only the later one. Synchronized so that two saves
     * on this DAO cannot interleave their deletes and inserts.
     */
    public synchronized void saveShiList(List<Shi> placeList) {
        SQLiteDatabase write_db = dbHelper.getWritableDatabase();
        if (write_db.isOpen()) {
            write_db.delete(TABLE_NAME, null, null);
            for (Shi user : placeList) {
                ContentValues values = new ContentValues();
                values.put(Shi_OBJECTID, user.OBJECTID);
                values.put(Shi_GB, user.GB);
                values.put(Shi_NAME, user.NAME);
                values.put(Shi_NAME_2, user.NAME_2);
                values.put(Shi_coordinates, user.coordinates);

                write_db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Keys the map by NAME, the table's primary key. An empty table yields an empty map.
     */
    public Map<String, Shi> getShiList() {
        SQLiteDatabase read_db = dbHelper.getReadableDatabase();
        Map<String, Shi> users = new HashMap<>();
        if (read_db.isOpen()) {
            Cursor cursor = read_db.rawQuery("select * from " + TABLE_NAME, null);
            Shi user;
            while (cursor.moveToNext()) {
                user = new Shi();
                user.OBJECTID = cursor.getString(cursor.getColumnIndex(
                        Shi_OBJECTID));
                user.GB = cursor.getString(cursor.getColumnIndex(
                        Shi_GB));
                user.NAME = cursor.getString(cursor.getColumnIndex(
                        Shi_NAME));
                user.NAME_2 = cursor.getString(cursor.getColumnIndex(
                        Shi_NAME_2));
                user.coordinates = cursor.getString(cursor.getColumnIndex(
                        Shi_coordinates));

                users.put(user.NAME, user);
            }

            cursor.close();
        }
        return users;
    }


}
