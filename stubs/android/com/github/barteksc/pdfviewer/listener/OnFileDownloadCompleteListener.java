// Stand-in for AndroidPdfViewer, which is not served: told where a downloaded file was saved.
package com.github.barteksc.pdfviewer.listener;

import java.io.File;

public interface OnFileDownloadCompleteListener {
    void onDownloadComplete(File file);
}
