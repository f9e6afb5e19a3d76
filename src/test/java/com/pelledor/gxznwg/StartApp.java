/*
 * Starts the app once under Robolectric as the launcher would and reports the first screen. It
 * readies the stub backend, the process id, the location permission and a last known GPS fix. It
 * then builds MainActivity with setup, which drives it to resumed, and runs the main looper until
 * the awaited replies show. Last it prints the visible texts of the window, of each dialog still
 * showing and of the latest toast, and draws the decor view into a PNG.
 */
package com.pelledor.gxznwg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as its user starts it (run by {@link RunApp}, not by Surefire): the stub server, a location fix in Nanning,
 * MainActivity from the launcher; prints what the first screen shows and draws it to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // First, so the proxy and the fresh-install reset are in place before the app sends
        // anything.
        StubBackend.start();
        // this JVM's pid, so a library reading /proc/<pid>/cmdline finds it
        ShadowProcess.setPid(Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]));
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so its permission check succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.817);
        fix.setLongitude(108.366);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // the replies: the minute rain on the rain tab and the version check's dialog
        TextView tips = main.findViewById(R.id.tx_tips);
        // waitFor runs the main looper, so replies posted from the server threads get handled; it
        // needs non-empty tips and at least two shown dialogs.
        Screens.waitFor(() -> tips.getText().length() > 0 && ShadowDialog.getShownDialogs().size() > 1);
        // Half a second more for work the replies set off.
        Screens.settle(500);

        System.out.println("== 首屏 (MainActivity)");
        print(main.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs lists every dialog shown so far; isShowing skips dismissed ones.
            if (dialog.isShowing()) {
                System.out.println("== 对话框");
                print(dialog.getWindow().getDecorView());
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== 提示: " + ShadowToast.getTextOfLatestToast());
        }

        View decor = main.getWindow().getDecorView();
        // Sized from the laid-out decor view; with the NATIVE graphics mode draw yields real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/main.png");
        // Creates target/screenshots if missing; each run overwrites the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== 截图: " + png.getAbsolutePath());
    }

    /** The texts of the TextViews on screen (tabs, titles, buttons, dialog texts), one a line. */
    private static void print(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view or one with no visible area is skipped along with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, so texts follow the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
