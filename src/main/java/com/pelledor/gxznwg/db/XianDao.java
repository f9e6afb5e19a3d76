/*
 * Writes and reads Xian records in the coordinate_xian table of the shared XianDbOpenHelper, whose
 * primary key is citycode. saveXianList rewrites the table with replace, so rows collapse by
 * citycode. saveXianList2 rewrites it by checking each record with getXian and then calling
 * insertXianList or updateXianList, so rows collapse by code. getXianList returns every row keyed
 * by citycode.
 */
package com.pelledor.gxznwg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelledor.gxznwg.model.Xian;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XianDao {

    public static List<Xian> XianList = new ArrayList<>();
    private static XianDao UDao;
    private XianDbOpenHelper dbHelper;
    public static final String TABLE_NAME = "coordinate_xian";//全国
    public static final String Xian_citycode = "citycode";
    public static final String Xian_code = "code";
    public static final String Xian_NAME = "NAME";//名字
    public static final String Xian_coordinates = "coordinates";//坐标

    /**
     * Counts the writes logged by insertXianList and updateXianList on this shared DAO. Nothing
     * resets it, so the count runs across every save.
     */
    private int num = 0;

    private XianDao(Context context) {
        dbHelper = XianDbOpenHelper.getInstance(context);
    }

    public static synchronized XianDao getInstance(Context context) {
        if (UDao == null) {
            UDao = new XianDao(context);
        }
        return UDao;
    }

    /**
     * Clears the table, then replaces each record. A later entry with the same citycode overwrites
     * the earlier one.
     */
    public synchronized void saveXianList(List<Xian> placeList) {
        SQLiteDatabase write_db = dbHelper.getWritableDatabase();
        if (write_db.isOpen()) {
            write_db.delete(TABLE_NAME, null, null);
            for (Xian user : placeList) {
                ContentValues values = new ContentValues();
                values.put(Xian_citycode, user.citycode);
                values.put(Xian_code, user.code);
                values.put(Xian_NAME, user.NAME);
                values.put(Xian_coordinates, user.coordinates);

                write_db.replace(TABLE_NAME, null, values);
            }
        }
    }


    /**
     * The table is emptied first, so getXian only finds records written earlier in this same call.
     * For example, take two entries that both have code 7. The first is not found and is inserted,
     * and the second finds it and updates that row to its own values, leaving one row.
     */
    public synchronized void saveXianList2(List<Xian> placeList) {
        SQLiteDatabase write_db = dbHelper.getWritableDatabase();
        if (write_db.isOpen()) {
            write_db.delete(TABLE_NAME, null, null);
            for (Xian user : placeList) {
                if (getXian(user) == null) {
                    insertXianList(user);
                    continue;
                }

                updateXianList(user);
            }

        }
    }

    /**
     * Updates every row whose code equals the record's code and changes nothing when none match.
     * The citycode column is rewritten too, and the log line is written either way.
     */
    public synchronized void updateXianList(Xian user) {
        XianList = XianList;
        SQLiteDatabase write_db = dbHelper.getWritableDatabase();
        if (write_db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(Xian_citycode, user.citycode);
            values.put(Xian_code, user.code);
            values.put(Xian_NAME, user.NAME);
            values.put(Xian_coordinates, user.coordinates);
            write_db.update(TABLE_NAME, values, "code=?", new String[]{user.code});
            Log.d("写入", "getXianList: " + num++ + "   " + values.toString());

        }
    }


    /**
     * Plain insert with no conflict handling: SQLiteDatabase.insert returns -1 rather than
     * throwing when citycode already exists, and the log line is written either way.
     */
    public synchronized void insertXianList(Xian user) {
        XianList = XianList;
        SQLiteDatabase write_db = dbHelper.getWritableDatabase();
        if (write_db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(Xian_citycode, user.citycode);
            values.put(Xian_code, user.code);
            values.put(Xian_NAME, user.NAME);
            values.put(Xian_coordinates, user.coordinates);
            write_db.insert(TABLE_NAME, null, values);
            Log.d("写入", "getXianList: " + num++ + "   " + values.toString());

        }
    }

    /**
     * Looks up by code alone and returns the first matching row, or null when none matches or the
     * database is not open. The cursor is closed on both paths.
     */
    public Xian getXian(Xian user2) {
        SQLiteDatabase read_db = dbHelper.getReadableDatabase();
        if (read_db.isOpen()) {
            Cursor cursor = read_db.query(TABLE_NAME, null, Xian_code + "=?", new String[]{user2.code}, null, null, null);
            Xian user;
            if (cursor != null && cursor.moveToFirst()) {
                user = new Xian();
                user.citycode = cursor.getString(cursor.getColumnIndex(
                        Xian_citycode));
                user.code = cursor.getString(cursor.getColumnIndex(
                        Xian_code));
                user.NAME = cursor.getString(cursor.getColumnIndex(
                        Xian_NAME));
                user.coordinates = cursor.getString(cursor.getColumnIndex(
                        Xian_coordinates));
                cursor.close();
                return user;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Keys the map by citycode, the table's primary key. An empty table gives an empty map, not
     * null.
     */
    public Map<String, Xian> getXianList() {
        SQLiteDatabase read_db = dbHelper.getReadableDatabase();
        Map<String, Xian> users = new HashMap<>();
        if (read_db.isOpen()) {
            Cursor cursor = read_db.rawQuery("select * from " + TABLE_NAME, null);

            Xian user;
            while (cursor.moveToNext()) {
                user = new Xian();
                user.citycode = cursor.getString(cursor.getColumnIndex(
                        Xian_citycode));
                user.code = cursor.getString(cursor.getColumnIndex(
                        Xian_code));
                user.NAME = cursor.getString(cursor.getColumnIndex(
                        Xian_NAME));
                user.coordinates = cursor.getString(cursor.getColumnIndex(
                        Xian_coordinates));
                users.put(user.citycode, user);
            }
            cursor.close();
        }
        return users;
    }


}
