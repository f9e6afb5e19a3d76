/*
 * Takes a frame near the start of a video file or URL and returns it as a Base64-encoded PNG. If
 * the retriever decodes no frame, it returns an empty string.
 */
package com.pelledor.gxznwg.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 视频第一帧提取器
 */
class VideoFrameExtractor {

    public static String extractFirstFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            // The time is in microseconds, so this asks for the frame at 1µs; the single-argument
            // overload picks a sync frame close to that time.
            bitmap = retriever.getFrameAtTime(1);
            if (bitmap == null) {
                return "";
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] img = stream.toByteArray();
            return Base64.encodeToString(img, Base64.DEFAULT);
        } finally {
            // The retriever is released on every path, including the empty-string return and any
            // exception thrown by setDataSource or decoding.
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
    }

}
