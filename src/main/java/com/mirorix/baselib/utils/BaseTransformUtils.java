/*
 * Two standalone conversions: it finds a file path for a content Uri through the MediaStore DATA
 * column, and it formats a float as text with a capped number of decimals.
 */
package com.mirorix.baselib.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.NumberFormat;

/**
 * 数据转换的工具类
 *
 */
public class BaseTransformUtils {

    /**
     * 根据Uri获取文件的真实路径
     * @param contentUri
     * @param contentResolver
     * @return
     */
    public static String getFilePathFromContentUri(Uri contentUri,  ContentResolver  contentResolver) {
        String filePath  = null;
        String [] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor  cursor  = contentResolver.query(contentUri,filePathColumn, null, null, null);
        // Returns null when the query gives no cursor or no rows.
        if(cursor == null) return filePath;
        if(cursor.moveToFirst()){
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath  = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * 限制数字的精度的数据按格式转换成String
     * @param value
     * @param digit
     * @return
     */
    public static String formatNumber(float value,int digit){
        NumberFormat nf = NumberFormat.getNumberInstance();
        // Uses the default locale's grouping and rounding, e.g. 4.8828 with digit 2 gives "4.88".
        nf.setMaximumFractionDigits(digit);

        return nf.format(value);
    }

}
