/*
 * Stores and reads LiuYu records in the coordinate_liuyu table through the shared
 * LiuYuDbOpenHelper. saveLiuYuList replaces the whole table with a given list, getLiuYuList reads
 * every row into a map keyed by AID, and getLiuYu looks up one record by AID. The DAO is a single
 * shared instance, so all callers use one helper.
 */
package com.pelledor.gxznwg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelledor.gxznwg.model.LiuYu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiuYuDao {

    private static LiuYuDao Dao;
    private LiuYuDbOpenHelper dbHelper;
    public static final String TABLE_NAME = "coordinate_liuyu";//全国
    public static final String liuyu_AID = "AID";//编号
    public static final String liuyu_caption = "caption";
    public static final String liuyu_basin = "basin";
    public static final String liuyu_ltype = "ltype";
    public static final String liuyu_coordinates = "coordinates";//坐标

    private LiuYuDao(Context context) {
        dbHelper = LiuYuDbOpenHelper.getInstance(context);
    }

    public static synchronized LiuYuDao getInstance(Context context) {
        if (Dao == null) {
            Dao = new LiuYuDao(context);
        }
        return Dao;
    }

    /**
     * Wipes the table before writing, so the stored rows are exactly the given list, and an empty
     * list leaves the table empty. The table has no unique key, so replace simply inserts each row
     * and keeps every duplicate record.
     */
    public synchronized void saveLiuYuList(List<LiuYu> placeList) {
        SQLiteDatabase write_db = dbHelper.getWritableDatabase();
        if (write_db.isOpen()) {
            write_db.delete(TABLE_NAME, null, null);
            for (LiuYu user : placeList) {
                ContentValues values = new ContentValues();
                values.put(liuyu_AID, user.AID);
                values.put(liuyu_caption, user.caption);
                values.put(liuyu_basin, user.basin);
                values.put(liuyu_ltype, user.ltype);
                values.put(liuyu_coordinates, user.coordinates);
                write_db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Rows are keyed by AID, so when two rows share an AID the one read later wins. An empty table
     * gives an empty map, not null.
     */
    public Map<String, LiuYu> getLiuYuList() {
        SQLiteDatabase read_db = dbHelper.getReadableDatabase();
        Map<String, LiuYu> users = new HashMap<>();
        if (read_db.isOpen()) {
            Cursor cursor = read_db.rawQuery("select * from " + TABLE_NAME, null);
            LiuYu user;
            while (cursor.moveToNext()) {
                // Rows whose AID is a00 are left out of the map.
                if (cursor.getString(cursor.getColumnIndex(
                        liuyu_AID)).equals("a00"))
                    continue;
                user = new LiuYu();
                user.AID = cursor.getString(cursor.getColumnIndex(
                        liuyu_AID));
                user.basin = cursor.getString(cursor.getColumnIndex(
                        liuyu_basin));
                user.caption = cursor.getString(cursor.getColumnIndex(
                        liuyu_caption));
                user.ltype = cursor.getString(cursor.getColumnIndex(
                        liuyu_ltype));
                user.coordinates = cursor.getString(cursor.getColumnIndex(
                        liuyu_coordinates));

                users.put(user.AID, user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * Never returns null: with no matching row, or with a closed database, it returns a new LiuYu
     * with nothing set. Only AID, basin, caption and ltype are read, and coordinates is not
     * copied. A null id is sent as the text null by String.valueOf.
     */
    public LiuYu getLiuYu(String id) {
        SQLiteDatabase read_db = dbHelper.getReadableDatabase();
        LiuYu user = new LiuYu();
        if (read_db.isOpen()) {
            Cursor cursor = read_db.rawQuery("select * from " + TABLE_NAME + " where "
                            + liuyu_AID + " = ?",
                    new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                user.AID = cursor.getString(cursor.getColumnIndex(
                        liuyu_AID));
                user.basin = cursor.getString(cursor.getColumnIndex(
                        liuyu_basin));
                user.caption = cursor.getString(cursor.getColumnIndex(
                        liuyu_caption));
                user.ltype = cursor.getString(cursor.getColumnIndex(
                        liuyu_ltype));
            }
            cursor.close();
        }
        return user;
    }

}
