package com.pelledor.gxznwg.ui.imagebrowser.utils;

/**
 * 图片操作回调接口
 */
public interface ImageHandler {
    /**
     *  取消图片回调
     * */
    void onImageCancel();

    /**
     *  缩小图片完成时回调
     * */
    void onImageNarrow();

    /**
     *  拍完图片回调
     * */
    void onImageTook();

    /**
     *  剪切图片
     * */
    void onImageCropped(String iamgePath);

    /**
     *   取消剪切图片时回调
     * */
    void onImageCropCancel();
}
