/*
 * Checks the launcher: that it asks for an image as soon as it starts, that a returned photo is
 * decoded into Utility.effect_bitmap and opens PipBlurActivity, and that a cancelled pick finishes
 * without the editor. Each test works on a freshly set-up activity and the pick request that
 * activity started.
 */
package com.tordetix.livepipcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tordetix.livepipcamera.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Native graphics make PNG encoding and decoding real, so the decoded size can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * As a field initializer this runs for each test instance, so every test has its own request.
     */
    private final Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

    @Test
    public void aPickedPhotoOpensTheEditorWithIt() {
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 x 20 PNG lets the test recognise the decoded bitmap by its size.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://gallery/photo");
        // The shadow resolver serves these bytes for the URI that the result intent carries.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(30, Utility.effect_bitmap.getWidth());
        assertEquals(20, Utility.effect_bitmap.getHeight());
        assertEquals(PipBlurActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCancelledPickFinishesWithoutTheEditor() {
        ShadowActivity shadow = shadowOf(main);
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        // Only the pick itself was started.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
