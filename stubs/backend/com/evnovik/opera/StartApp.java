/*
 * The start command (README): runs MainActivity under Robolectric, the app's host here, against the
 * backend stand-in; prints the texts on screen and writes target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
package com.evnovik.opera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.opera.act.MainActivity;
import com.evnovik.opera.backend.BackendServer;
import com.evnovik.opera.view.FlowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.ensureStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        // Picasso hands decoded pictures to the screen in a delayed batch: run the clock until the
        // notice and float window are up and the pictures are set
        for (int i = 0; i < 100 && (ShadowDialog.getShownDialogs().size() < 2 || !picturesSet(window)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso's fade-in
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        window.draw(canvas);
        print(window);
        // notice and float window answer in either order; the float window is drawn on top, as when it comes second
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        dialogs.sort(Comparator.comparing(dialog -> dialog instanceof FlowDialog));
        for (Dialog dialog : dialogs) {
            View view = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((window.getWidth() - view.getWidth()) / 2f, (window.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
            print(view);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the window: target/start.png");
    }

    private static boolean picturesSet(View window) {
        boolean set = unset(window, R.id.item_home_img) == 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            set &= unset(dialog.getWindow().getDecorView(), R.id.main_flow_img) == 0;
        }
        return set;
    }

    private static int unset(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = view.getId() == id && ((ImageView) view).getDrawable() == null ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += unset(((ViewGroup) view).getChildAt(i), id);
        }
        return count;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
