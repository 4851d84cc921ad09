package com.tordetix.livepipcamera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric: mvn -q test -Dtest=StartApp -Dphoto=PATH.
 * Answers the launcher's request with the photo as a gallery would, lets the app open the
 * editor, and writes a screenshot of its window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://gallery/photo");
        // The image path comes from -Dphoto. Without it the path is null and FileInputStream
        // throws.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new FileInputStream(System.getProperty("photo")));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));

        // If the photo could not be decoded, MainActivity starts no editor and this is null.
        Intent editor = shadowOf(main).getNextStartedActivity();
        // Builds the editor from the started intent and captures the whole decor view, not only
        // the content.
        View window = Robolectric.buildActivity(PipBlurActivity.class, editor).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // The size is Robolectric's default screen.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Relative to the working directory, so running from the project root puts it under
        // target.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
