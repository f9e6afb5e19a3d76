// Stand-in for AndroidPdfViewer, which is not served: told the page shown at the top.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
