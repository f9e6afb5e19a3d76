/*
 * Drives the document screens under Robolectric against the stub backend. Each test builds an
 * activity and waits until its list or PDF view has filled from the backend's replies. It then
 * checks the title bar, row texts, and which screen or service a click starts. Two helpers read
 * the title bar text and the PDF viewer's page count. The last test checks the view-type numbering
 * of the drawer's list wrapper on its own, with no screen built.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.adapter.AdapterExtend;
import com.syvaNix.netutils.DownloadService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens nothing opens: short-time forecast texts, PDF products, news series with their download. */
@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {

    private Application app;

    @Before
    public void setUp() {
        // Started before any activity is built, so the requests a screen sends during setup
        // already have something to answer them.
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static String title(Activity a) {
        // Reads the TextView with id title inside the EaseTitleBar view, so it only works on
        // screens whose layout includes that bar.
        return ((TextView) a.findViewById(R.id.EaseTitleBar).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Reads PDFView's declared pageCount field by reflection. The value stays 0 until a document
     * has been opened, which is why the tests poll for it to become positive.
     */
    private static int pages(PDFView pdf) {
        try {
            Field f = PDFView.class.getDeclaredField("pageCount");
            f.setAccessible(true);
            return f.getInt(pdf);
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void shortTimeForecastListsTheServersTexts() {
        ShortTimePredictionActivity a = Robolectric.buildActivity(ShortTimePredictionActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_ListView);
        // Loading is asynchronous, so the test polls until the adapter holds the three texts the
        // backend serves before reading any row.
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("短时邻近预报", title(a));
        // getView with a null convertView builds a fresh row view for position 0 even though the
        // list was never laid out.
        String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_textview)).getText().toString();
        // newest first
        assertTrue(first, first.contains("广西短时临近预报") && first.contains("百色、崇左、南宁部分地区将出现雷阵雨"));
    }

    @Test
    public void pdfListOpensTheChosenPdf() {
        // The list screen takes its source URL and title from these extras, and the title extra is
        // what the title bar shows.
        Intent intent = new Intent(app, PdfListActivity.class)
                .putExtra("url", "http://203.0.113.10:8891/gxsmswc/product/list").putExtra("title", "决策服务");
        PdfListActivity a = Robolectric.buildActivity(PdfListActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.ListView);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("决策服务", title(a));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("广西天气周报", ((TextView) row.findViewById(R.id.text_title)).getText().toString());

        // The click runs the list's item listener. The started intent is only recorded by the
        // shadow, so the test builds the detail screen from that intent itself.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfDetailActivity.class.getName(), detail.getComponent().getClassName());
        PdfDetailActivity d = Robolectric.buildActivity(PdfDetailActivity.class, detail).setup().get();
        assertEquals("广西天气周报", title(d));
        PDFView pdf = d.findViewById(R.id.pdfView);
        // Passes once the viewer reports pages, meaning the chosen PDF was fetched and opened.
        Screens.waitFor(() -> pages(pdf) > 0);
    }

    @Test
    public void newsSeriesShowsItsLatestDocumentAndTheOthersInTheDrawer() {
        NewsArticleListActivity list = Robolectric.buildActivity(NewsArticleListActivity.class).setup().get();
        ListView series = list.findViewById(R.id.ListView);
        // Checked right after setup without polling, so the five series rows are in place by the
        // end of setup.
        assertEquals(5, series.getAdapter().getCount());
        series.performItemClick(series.getAdapter().getView(0, null, series), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        NewsArticleActivity a = Robolectric.buildActivity(NewsArticleActivity.class, open).setup().get();
        assertEquals("每日气象要讯", title(a));
        RecyclerView nav = a.findViewById(R.id.newsarticle_rightnavi_recyclerview);
        // two documents and the footer
        Screens.waitFor(() -> nav.getAdapter().getItemCount() == 3);

        // the first document is downloaded by the service and shown
        Intent download = shadowOf(app).getNextStartedService();
        // The article screen hands the PDF download to DownloadService. Robolectric records that
        // start but does not run the service.
        assertEquals("http://203.0.113.10:8833/grid/upload/doc/doc_a.pdf", download.getStringExtra("url"));
        // Runs the recorded download by hand with flags 0 and start id 1. Without this step the
        // viewer would never receive a document.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        PDFView pdf = a.findViewById(R.id.pdfView);
        Screens.waitFor(() -> pages(pdf) > 0);
    }

    @Test
    public void theDrawersListWrapperKeepsEachRowsTypeBesideHeadAndFootViews() {
        // A two-row adapter whose view type equals the row position, so its types 0 and 1 stand
        // apart from the wrapper's own types. onCreateViewHolder may return null because only view
        // types are queried here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public int getItemCount() { return 2; }
            @Override public int getItemViewType(int position) { return position; }
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        };
        AdapterExtend<Object> list = new AdapterExtend<>(rows);
        list.addHeadView(new View(app));
        list.addFootView(new View(app));
        // With one head view, two rows, one foot view and the state set, positions 0 to 4 map to
        // 100000, 0, 1, 200000 and 300000. The wrapped rows keep their own types.
        list.setState(AdapterExtend.STATE_END);
        // head, the two rows, foot, loading row
        assertEquals(100000, list.getItemViewType(0));
        assertEquals(0, list.getItemViewType(1));
        assertEquals(1, list.getItemViewType(2));
        assertEquals(200000, list.getItemViewType(3));
        assertEquals(300000, list.getItemViewType(4));
    }
}
