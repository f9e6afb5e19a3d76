/*
 * Serializable album entry: a display name, its images, and a count that AlbumHelper keeps equal
 * to the list size.
 */
package com.pelledor.gxznwg.ui.imagebrowser.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹的实体类
 */
public class ImageBucket implements Serializable {
    public int count = 0;// 图片文件夹内图片数量
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
