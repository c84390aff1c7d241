/*
 * Starts the app the way a launcher would, with StandInServer as its backend, and records what the
 * first screen shows. start runs launch, then saveScreen, then textOnScreen, and that order
 * matters: the screenshot and the text come from the window and any dialog as they are after two
 * seconds of looper time. saveScreen and textOnScreen both look at the most recent dialog through
 * shownDialog, so a dialog counts only while it is showing.
 */
package com.huawei.phoneservicepublic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * The start: with the stand-in server running, opens the manifest's launcher activity as the
 * launcher would, lets the main looper run, saves the window to target/start.png and prints the
 * text on screen. Run by the README's start command; its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity activity = launch();
        saveScreen(activity, new File("target/start.png"));
        for (String text : textOnScreen(activity)) {
            System.out.println(text);
        }
    }

    /**
     * Starts the activity the launcher would start, gives its window the focus and runs the main
     * looper for two seconds, so what the app's threads post in that time shows too.
     */
    public static Activity launch() throws ClassNotFoundException, InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's main launcher activity; its class name is
        // turned into a class so Robolectric can build it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // windowFocusChanged(true) tells the activity it has focus, as a real device does once the
        // window is shown.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().windowFocusChanged(true).get();
        // 40 rounds of idle plus a 50 ms sleep make the two seconds; sleeping between rounds gives
        // background threads time to post to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs what was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Draws the activity's window and, centred over it, the dialog it shows. */
    static void saveScreen(Activity activity, File png) throws IOException {
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, 720 by 1280 pixels for 360 by 640 dp at
        // xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        View dialog = shownDialog();
        if (dialog != null) {
            // A translucent black fill dims the window under the dialog, as the platform does.
            canvas.drawColor(0x99000000);
            // Centres the dialog; for a 720 px window and a 600 px dialog, the offset is (720 -
            // 600) / 2 = 60 px.
            canvas.translate((window.getWidth() - dialog.getWidth()) / 2f, (window.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // Creates target/ if it is missing, since FileOutputStream does not create directories.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The window of the dialog on screen, if one is showing. */
    static View shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was dismissed; isShowing filters it out.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The text of every shown TextView in the window, then in the dialog, in layout order. */
    public static List<String> textOnScreen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), texts);
        if (shownDialog() != null) {
            collectText(shownDialog(), texts);
        }
        return texts;
    }

    private static void collectText(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so only visible text is listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first in child order, which gives the layout order the
        // javadoc promises.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), texts);
            }
        }
    }
}
