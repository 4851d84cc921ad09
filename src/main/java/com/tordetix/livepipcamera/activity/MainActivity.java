/*
 * Asks the system for any image when the activity is first created and decodes the returned
 * content into the shared Utility.effect_bitmap. If decoding gives a bitmap, it opens
 * PipBlurActivity with it. The activity finishes after every result, so it lives only as long as
 * the pick.
 */
package com.tordetix.livepipcamera.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tordetix.livepipcamera.utils.Utility;

import java.io.InputStream;

/**
 * The launcher: asks for a photo and opens PipBlurActivity with it in Utility.effect_bitmap.
 */
public class MainActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so an activity recreated while the pick is still open does not
        // launch a second chooser.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Utility.effect_bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for content it cannot read, and then the editor is not
                // started.
                if (Utility.effect_bitmap != null) {
                    startActivity(new Intent(this, PipBlurActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on cancel, on a decode or stream failure, and on success alike.
        finish();
    }
}
