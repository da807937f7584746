/*
 * Builds MainActivity directly rather than through startMain, so the protocol flag is not set
 * here. It idles the main looper for three seconds of wall time, then prints every visible
 * non-empty text in the window and in each showing dialog. The decor view is rendered into a
 * 720×1280 bitmap, with each showing dialog laid centred over a half-dark scrim, and the result is
 * written as a PNG.
 */
package talvitia.talvitia;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import talvitia.talvitia.activity.MainActivity;

/**
 * The app's start under Robolectric (README): MyAppliction, then MainActivity against the stub server;
 * prints the texts on the screen and saves target/screenshot.png. Run only on request (-Dtest=StartApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Loops on wall-clock time. Each idle sleeps 10ms before running the looper's queued
        // tasks, which gives the stub server's replies time to arrive.
        while (System.currentTimeMillis() < end) {
            idle();
        }
        View root = activity.getWindow().getDecorView().getRootView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas, 720, 1280);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                View window = dialog.getWindow().getDecorView();
                printTexts(window);
                // Half-transparent black, alpha 0x80, dims everything drawn so far under each
                // dialog.
                canvas.drawARGB(0x80, 0, 0, 0);
                // The dialog is measured at 640 wide with height at most 1280. It is then drawn
                // 40px in from the left, centring 640 in 720, and centred vertically: a 400px tall
                // dialog starts at 440.
                window.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                canvas.save();
                canvas.translate(40, (1280 - window.getMeasuredHeight()) / 2f);
                draw(window, canvas, 640, window.getMeasuredHeight());
                canvas.restore();
            }
        }
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Measures exactly and lays out from the origin before drawing, so the view fills the
        // given size on the canvas.
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
