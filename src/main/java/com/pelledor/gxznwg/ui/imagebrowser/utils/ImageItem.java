/*
 * Serializable picker image: MediaStore id and path, a selection flag, and the modified time from
 * AlbumHelper.
 */
package com.pelledor.gxznwg.ui.imagebrowser.utils;

import java.io.Serializable;

/**
 * 图片实体类
 */
public class ImageItem implements Serializable {
    public String imageId; //图片的Id
    public String imagePath; //图片的路径
    public boolean isSelected = false;
    public long imageaddtime; //图片的日期
}
