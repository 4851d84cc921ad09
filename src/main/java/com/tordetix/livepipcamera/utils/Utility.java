package com.tordetix.livepipcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;

/**
 * Values handed between the activities, and the network check. fullScreenAd is a stand-in: the
 * interstitial ad network is not rebuilt here, so it only logs.
 */
public class Utility {
    /** The photo to edit, set before PipBlurActivity starts. */
    public static Bitmap effect_bitmap;
    /** The saved picture and its file, for ShareImageActivity. */
    public static Bitmap shareBitmap;
    public static File shareFile;

    /**
     * True only when there is an active network and it is connected. No active network gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Shows nothing and only writes one log line under the tag Utility. PipBlurActivityTest counts
     * those lines as ads shown.
     */
    public static void fullScreenAd(Context context) {
        Log.d("Utility", "fullScreenAd: ad stand-in, no ad shown");
    }
}
