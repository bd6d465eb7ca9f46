/*
 * Starts a ShopServer and resolves the app's launch intent through the package manager, then
 * builds that activity through create, start and resume under Robolectric. It prints every visible
 * TextView's text, or its hint, depth-first, and saves the decor view as a PNG. The activity runs
 * at a fixed 360×640 dp xhdpi screen with native graphics, so the screenshot has real pixels.
 */
package com.ixvizo.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The start: the stub shop server, then the launcher activity as Android opens it (the manifest's
 * MAIN/LAUNCHER intent); prints the screen's texts and saves target/launch.png. Run by name only:
 * mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        ShopServer server = ServerTest.startServer();
        System.out.println("shop server stand-in at " + server.rootUrl() + ", merchant account "
                + ServerTest.PHONE + " / " + ServerTest.PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        // Returns null if no activity matches the launcher filter, and getComponent would then
        // throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the messages posted to the main looper so layout and handlers settle before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + cls.getSimpleName() + ":");
        printTexts(root);
        // At the 360×640 dp xhdpi qualifier the decor view is 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // The target directory must already exist; try-with-resources closes the stream even if
        // compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // Views that are not VISIBLE are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text shows the hint in parentheses; with no hint it prints "(null)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
