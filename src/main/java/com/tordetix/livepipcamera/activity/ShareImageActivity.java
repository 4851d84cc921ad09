/*
 * Displays Utility.shareBitmap. Its shareImage handler offers Utility.shareFile as a PNG stream to
 * whichever app the user picks in the system share chooser.
 */
package com.tordetix.livepipcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.tordetix.livepipcamera.R;
import com.tordetix.livepipcamera.utils.Utility;

/**
 * Shows the picture that PipBlurActivity saved and shares its file.
 */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ((ImageView) findViewById(R.id.shareimage)).setImageBitmap(Utility.shareBitmap);
    }

    /**
     * Takes a View so a layout's onClick attribute can name it. The file URI travels as
     * EXTRA_STREAM, with the type set to PNG.
     */
    public void shareImage(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Utility.shareFile));
        startActivity(Intent.createChooser(share, "Share image"));
    }
}
