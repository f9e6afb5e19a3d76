// Stand-in for AndroidPdfViewer, which is not served: downloads the file, counts its pages and draws a placeholder for each.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Configurator current;
    private int pageCount;
    private int currentPage;
    private float scroll;
    private float lastTouchY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUrl(String url) {
        return current = new Configurator(url, null);
    }

    public Configurator fromFile(File file) {
        return current = new Configurator(null, file);
    }

    /** Pages are shown A4-shaped, as wide as the view. */
    public SizeF getPageSize(int pageIndex) {
        // The page index is ignored here; the library returns each page's own size as read from
        // the document.
        float w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return new SizeF(w, w * 842 / 595f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) {
            return;
        }
        float h = getPageSize(0).getHeight();
        canvas.drawColor(Color.LTGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            float top = i * h - scroll;
            if (top + h < 0 || top > getHeight()) {
                continue;
            }
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, top + 1, getWidth(), top + h - 1, paint);
            paint.setColor(Color.GRAY);
            canvas.drawText("第 " + (i + 1) + " / " + pageCount + " 页", getWidth() / 2f, top + Math.min(h, getHeight()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = getPageSize(0).getHeight(), max = pageCount * h - getHeight();
        if (max <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scroll = Math.max(0, Math.min(max, scroll - (event.getY() - lastTouchY)));
            int page = Math.min(pageCount - 1, (int) ((scroll + getHeight() / 2f) / h));
            if (page != currentPage) {
                currentPage = page;
                if (current != null && current.onPageChange != null) {
                    current.onPageChange.onPageChanged(page, pageCount);
                }
            }
            invalidate();
        }
        lastTouchY = event.getY();
        return true;
    }

    public class Configurator {
        private final String url;
        private File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnFileDownloadCompleteListener onFileDownload;

        private Configurator(String url, File file) {
            this.url = url;
            this.file = file;
        }

        /** The stand-in always scrolls vertically by dragging. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /**
         * Ignored here; in the library a double tap zooms the page in or out.
         */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onFileDownload(OnFileDownloadCompleteListener listener) {
            onFileDownload = listener;
            return this;
        }

        /** Downloads to the cache dir, reports the file, then loads it unless the listener loaded another. */
        public void loadFromUrl() {
            final File target = new File(getContext().getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    return;
                }
                MAIN.post(() -> {
                    if (onFileDownload != null) {
                        onFileDownload.onDownloadComplete(target);
                    }
                    if (current == this) {
                        file = target;
                        load();
                    }
                });
            }).start();
        }

        public void load() {
            new Thread(() -> {
                int count = 0;
                try {
                    Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                    while (m.find()) {
                        count++;
                    }
                } catch (IOException e) {
                    // A file that cannot be read still counts as loaded, with zero pages; the
                    // library reports such a failure to its error listener instead of calling
                    // loadComplete.
                    Log.e(TAG, "cannot read " + file, e);
                }
                final int pages = count;
                MAIN.post(() -> {
                    if (current != this) {
                        return;
                    }
                    pageCount = pages;
                    currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
                    scroll = currentPage * getPageSize(0).getHeight();
                    invalidate();
                    if (onLoad != null) {
                        onLoad.loadComplete(pages);
                    }
                    if (onPageChange != null && pages > 0) {
                        onPageChange.onPageChanged(currentPage, pages);
                    }
                });
            }).start();
        }
    }
}
