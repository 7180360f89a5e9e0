package com.zallazo.example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the app (the manifest's OnlyApplication) and the example game under
 * Robolectric, against the stand-in servers that the start command runs first; then saves a PNG
 * of the screen into target/. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner and graphics mode apply; the exit
        // code is 0 only if the test passes.
        Result result = JUnitCore.runClasses(StartExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start and resume before the loop begins.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // the player agrees to the privacy guide (an AlertDialog) when it is asked; the game logs in
        // once init succeeds, and the YW login dialog opens
        long end = System.currentTimeMillis() + 30000;
        Dialog dialog = null;
        // The loop stops after 30 seconds even if no dialog shows, and the screen is still saved.
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread work queued so far, including results posted from background
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            // Any showing AlertDialog is taken as a question and accepted; any other showing
            // dialog ends the wait.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (dialog != null && dialog.isShowing()) {
                break;
            }
            // The pause gives background requests time to come back between idles.
            Thread.sleep(50);
        }
        View screen = controller.get().getWindow().getDecorView();
        // Fixed 720x1280 canvas; views larger than this are measured down to it.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(screen, canvas);
        if (dialog != null && dialog.isShowing()) {
            // A dialog has its own window, so it is drawn over the activity separately.
            draw(dialog.getWindow().getDecorView(), canvas);
        }
        File png = new File("target/example-screen.png");
        // FileOutputStream throws if target/ does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen saved to " + png.getPath());
    }

    /** Lays the view out on the screen, centred, and draws it. */
    private static void draw(View view, Canvas canvas) {
        // AT_MOST lets the view stay smaller than the canvas instead of being stretched.
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int saveCount = canvas.save();
        // Centres the view, e.g. a 600x400 view on 720x1280 is moved by (60, 440).
        canvas.translate((canvas.getWidth() - view.getWidth()) / 2f, (canvas.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        // Undoes the translate so the next draw starts again from the origin.
        canvas.restoreToCount(saveCount);
    }
}
