/*
 * Covers the picture picker as the share, profile and weather-report screens use it. A fake image
 * provider lists three generated JPEGs, and the tests walk the recent-pictures popup, folder list,
 * grid, preview, camera and crop paths. Along the way they check BitmapController's static lists
 * and what each screen returns. setUp writes the files, registers the provider under the
 * MediaStore authority, and grants permissions. It also clears the static state in
 * TakeImageActivity and BitmapController that would otherwise carry between tests.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserFolderActivity;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserGridActivity;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserResultActivity;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserVisitActivity;
import com.pelledor.gxznwg.ui.imagebrowser.TakeImageActivity;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The picture picker: recent strip, folders, grid, preview, camera, as the share, profile and report screens use it. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {

    private Application app;
    /**
     * Pictures in creation order, IMG_001 to IMG_003. setUp shares this same list with the
     * provider.
     */
    private final List<File> pictures = new ArrayList<>();

    /** The device's image table: one row per picture file of the test, all in the "Camera" folder. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates sees the list that setUp assigns.
         */
        static List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores selection, arguments and sort order, and returns every file with the
            // last-added first. For three files the rows come in order i = 2, 1, 0 with _ID 3, 2,
            // 1, and the modified time rises with i, so the last file is newest. Columns outside
            // the switch stay null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = files.size() - 1; i >= 0; i--) {
                File f = files.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                        case MediaStore.Images.Media.DATA: row[c] = f.getPath(); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[c] = f.getName(); break;
                        case MediaStore.Images.Media.SIZE: row[c] = f.length(); break;
                        case MediaStore.Images.Media.DATE_MODIFIED: row[c] = 1718000000 + i; break;
                        // Every row shares one bucket id and name, so the picker sees one folder.
                        case MediaStore.Images.Media.BUCKET_ID: row[c] = "555"; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
                        default: break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Pixel colours vary with position and are masked to 24 bits, so the JPEG holds real image
        // content.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, (x * 640 + y * 7) & 0xFFFFFF);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        BaseSharedPreferences.getInstance(app);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The files go under external storage in DCIM/Camera, and their paths are what the
        // provider reports.
        for (int i = 1; i <= 3; i++) pictures.add(jpeg(new File(dcim, "IMG_00" + i + ".jpg")));
        Media.files = pictures;
        // Registered under the MediaStore authority, so the picker's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Static state from a previous test would leak into this one, so it is cleared here.
        TakeImageActivity.handler = null;
        BitmapController.reset();
    }

    private static void later(long millis) {
        // Advances the main looper's clock by the given time and runs the tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View cell(Adapter adapter, int position, int id) {
        // Builds a fresh item view with no convertView or parent, then finds the given view inside
        // it.
        return adapter.getView(position, null, null).findViewById(id);
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void recentStripPicksPicturesForASharePost() {
        ShareReleaseActivity share = Robolectric.buildActivity(ShareReleaseActivity.class, new Intent(app, ShareReleaseActivity.class)).setup().get();
        GridView grid = share.findViewById(R.id.release_gridvew);
        // An empty post grid holds only the add cell, and clicking it opens the recent-pictures
        // popup.
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);

        View strip = popup().getContentView();
        Adapter recent = ((android.widget.AdapterView<?>) strip.findViewById(R.id.imgbrowser_pop_list)).getAdapter();
        // All three files appear newest first, so position 0 is IMG_003 and position 2 is IMG_001.
        assertEquals(3, recent.getCount());
        cell(recent, 0, R.id.imgbrowser_pop_check).performClick();
        cell(recent, 2, R.id.imgbrowser_pop_check).performClick();
        Button sure = strip.findViewById(R.id.imgbrowser_pop_sure);
        // The confirm button's label counts the picks.
        assertEquals("确定( 2 )", sure.getText().toString());
        sure.performClick();
        // Confirming schedules delayed work, so the clock is advanced past it.
        later(300);
        // the newest two pictures, shrunk for the grid, then the add cell
        Screens.waitFor(() -> grid.getAdapter().getCount() == 3);
        // The paths keep pick order: position 0 gives pictures[2] and position 2 gives
        // pictures[0].
        assertEquals(pictures.get(2).getPath(), BitmapController.realPathList.get(0));
        assertEquals(pictures.get(0).getPath(), BitmapController.realPathList.get(1));
        // Each picked picture gets a shrunken copy written as a real file.
        assertTrue(new File(BitmapController.zoomPathList.get(1)).exists());
        // the share screen hears that the pictures are ready: its "processing" dialog closes
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // the post goes to the server with both pictures
        ((EditText) share.findViewById(R.id.release_edit)).setText("青秀山雨后彩虹");
        // Clicks the view showing this text, using the AccountScreensTest helper.
        AccountScreensTest.click(share, "发布");
        AccountScreensTest.waitForToast("分享成功");
        assertTrue(share.isFinishing());
        JSONObject post = ((JSONArray) StubBackend.start().store.get("shares")).getJSONObject(0);
        assertEquals("青秀山雨后彩虹", post.getString("content"));
        // The pic field holds comma-separated names, each a store key for the uploaded bytes.
        String[] names = post.getString("pic").split(",");
        assertEquals(2, names.length);
        assertTrue(((byte[]) StubBackend.start().store.get(names[1])).length > 0);
    }

    @Test
    public void albumFolderGridAndPreview() {
        ShareReleaseActivity share = Robolectric.buildActivity(ShareReleaseActivity.class, new Intent(app, ShareReleaseActivity.class)).setup().get();
        shadowOf((GridView) share.findViewById(R.id.release_gridvew)).performItemClick(0);
        popup().getContentView().findViewById(R.id.imgbrowser_pop_album).performClick();
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageBrowserFolderActivity.class.getName(), album.getComponent().getClassName());

        ImageBrowserFolderActivity folders = Robolectric.buildActivity(ImageBrowserFolderActivity.class, album).setup().get();
        ListView list = folders.findViewById(R.id.imgbrowser_folder_ListView);
        Screens.waitFor(() -> list.getAdapter() != null);
        // One entry for recent pictures, then one per bucket. The single Camera bucket shows a
        // count of three.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("最近图片", ((TextView) cell(list.getAdapter(), 0, R.id.imgbrowser_folderitem_name)).getText().toString());
        assertEquals("Camera", ((TextView) cell(list.getAdapter(), 1, R.id.imgbrowser_folderitem_name)).getText().toString());
        assertEquals("(3)", ((TextView) cell(list.getAdapter(), 1, R.id.imgbrowser_folderitem_count)).getText().toString());
        shadowOf(list).performItemClick(1);

        ImageBrowserGridActivity gridScreen = Robolectric.buildActivity(ImageBrowserGridActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> gridScreen.findViewById(R.id.imagebrowser_grid_gridview) != null
                && ((GridView) gridScreen.findViewById(R.id.imagebrowser_grid_gridview)).getAdapter() != null);
        Adapter cells = ((GridView) gridScreen.findViewById(R.id.imagebrowser_grid_gridview)).getAdapter();
        assertEquals(3, cells.getCount());
        // Selecting the grid's second picture makes one pick.
        cell(cells, 1, R.id.imgbrowser_pop_check).performClick();
        assertEquals("确定(1)", ((Button) gridScreen.findViewById(R.id.imgbrowser_grid_sure)).getText().toString());
        gridScreen.findViewById(R.id.imgbrowser_grid_preview).performClick();

        ImageBrowserVisitActivity visit = Robolectric.buildActivity(ImageBrowserVisitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> visit.findViewById(R.id.imgbrowser_visit_title) != null
                && "1/3".equals(((TextView) visit.findViewById(R.id.imgbrowser_visit_title)).getText().toString()));
        // Checking the picture on view adds a second pick.
        visit.findViewById(R.id.imgbrowser_visit_check).performClick();
        assertEquals("确定( 2 )", ((Button) visit.findViewById(R.id.imgbrowser_visit_sure)).getText().toString());
        visit.findViewById(R.id.imgbrowser_visit_sure).performClick();
        // both picked pictures go to the share screen, and the picker's screens close
        assertEquals(2, BitmapController.realPathList.size());
        assertTrue(visit.isFinishing());
        assertTrue(gridScreen.isFinishing());
        Screens.waitFor(() -> BitmapController.zoomPathList.size() == 2);
    }

    @Test
    public void cameraPhotoGoesBackToTheReportScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as the weather report starts it: no extras, for a result
        ImageBrowserResultActivity result = Robolectric.buildActivity(ImageBrowserResultActivity.class,
                new Intent(app, ImageBrowserResultActivity.class)).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(result).getNextStartedActivityForResult();
        // Without extras, the result screen starts a camera capture for a result. The output URI's
        // last segment names the photo file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Xiaotianqi/" + output.getLastPathSegment());
        // Stands in for the camera by writing a JPEG where the screen expects the capture.
        jpeg(photo);
        shadowOf(result).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Runs posted work, so the screen can finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
        // Even after a successful capture the screen returns RESULT_CANCELED, with the photo path
        // in the path extra.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
        assertEquals(photo.getPath(), shadowOf(result).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void profilePictureIsPickedAndSentToCropping() {
        ChangeProfileActivity profile = Robolectric.buildActivity(ChangeProfileActivity.class, new Intent(app, ChangeProfileActivity.class)).setup().get();
        profile.findViewById(R.id.pro_icon).performClick();
        View strip = popup().getContentView();
        Adapter recent = ((android.widget.AdapterView<?>) strip.findViewById(R.id.imgbrowser_pop_list)).getAdapter();
        cell(recent, 0, R.id.imgbrowser_pop_check).performClick();
        cell(recent, 1, R.id.imgbrowser_pop_check).performClick();
        // The profile screen allows only one pick, so the second tap toasts the limit and the
        // first pick stays.
        assertEquals("最多只能选择1张图片！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        strip.findViewById(R.id.imgbrowser_pop_sure).performClick();
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageBrowserResultActivity.class.getName(), crop.getComponent().getClassName());
        // The Path extra holds the picked file, pictures[2], because position 0 is the newest.
        assertEquals(pictures.get(2).getPath(), crop.getStringExtra("Path"));

        // Storage must read as mounted for the result screen to go on to cropping.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageBrowserResultActivity result = Robolectric.buildActivity(ImageBrowserResultActivity.class, crop).setup().get();
        ShadowActivity.IntentForResult cropping = shadowOf(result).getNextStartedActivityForResult();
        // The crop request carries the picked file as a file URI.
        assertEquals(Uri.fromFile(pictures.get(2)), cropping.intent.getData());
        // the cropping screen is one the app declares, so a device can start it
        assertNotNull(app.getPackageManager().resolveActivity(cropping.intent, 0));
        // on a fresh install the crop screen writes the picture where the profile will read it
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        // The cropped output path comes from the request's EXTRA_OUTPUT URI.
        File cropped = new File(((Uri) cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // done counts once the picture is loaded into the crop frame, and is ignored while saving
        Screens.waitFor(() -> cropScreen.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && cropScreen.isFinishing());
        assertTrue(cropped.length() > 0);
        // Hands the crop screen's result code and intent back, as the system would.
        shadowOf(result).receiveResult(cropping.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // the profile took the cropped picture and cleared the selection
        assertEquals(0, BitmapController.Count);
        assertTrue(result.isFinishing());
    }
}
