/*
 * Drives PipBlurActivity through its views, seek bar, broadcasts and touch events, and judges each
 * result from a screenshot of rootLayout. Over the striped photo, a pure black or white pixel
 * means the sharp photo shows there and a grey one means the blurred copy does. The before-method
 * stores the photo in Utility.effect_bitmap and builds the activity, and the helpers idle the main
 * looper so posted work lands before each look. Ads are counted as log lines under the tag
 * Utility, which is what Utility.fullScreenAd writes.
 */
package com.tordetix.livepipcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.commit451.nativestackblur.NativeStackBlur;
import com.tordetix.livepipcamera.R;
import com.tordetix.livepipcamera.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the editor as a user would. The screen is Robolectric's default, 320 px wide, so the
 * picture is 320 x 320 and the window (mask scaled 0.6 about the centre) spans 64..256.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipBlurActivityTest {
    private PipBlurActivity activity;

    /**
     * Runs before each test, so every test starts from a new activity showing shape 1 with the
     * sharp photo in the window.
     */
    @Before
    public void openEditor() {
        // Black and white stripes: sharp pixels are pure, blurred ones grey.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        // Each 8 px period is 4 black then 4 white over the full height, so any blur mixes them to
        // grey.
        for (int x = 0; x < 640; x += 8) {
            canvas.drawRect(x, 0, x + 4, 480, new Paint());
        }
        Utility.effect_bitmap = photo;
        activity = Robolectric.buildActivity(PipBlurActivity.class).setup().get();
        // Lets work posted during setup run before the test looks.
        idle();
    }

    @Test
    public void openingShowsTheSharpPhotoInTheWindowOverItsBlurredCopy() {
        assertEquals(320, activity.originalBitmap.getWidth());
        assertEquals(320, activity.originalBitmap.getHeight());
        assertSame(activity.originalBitmap, bitmapOf(activity.bottomImage));
        // The default radius is 50: the blurred layer equals a fresh blur of the resized photo at
        // that radius.
        assertTrue(activity.blurredBitmap.sameAs(NativeStackBlur.process(activity.originalBitmap, 50)));
        Bitmap picture = picture();
        assertSharp(picture, 160, 160);
        // (20, 160) lies left of the window, and (160, 160) is its centre.
        assertBlurred(picture, 20, 160);
        assertMarked(1);
        assertIcon(R.drawable.blur_image);
    }

    @Test
    public void blurToggleSwapsTheLayersAndShowsAnAdOnlyGoingToMode0() {
        // The first toggle swaps the layers, so the window shows blur and the rest shows sharp,
        // and one ad is shown.
        activity.blurButton.performClick();
        assertTrue(activity.isoriginalimage && !activity.isblurimage);
        assertIcon(R.drawable.blur_shape);
        Bitmap picture = picture();
        assertBlurred(picture, 160, 160);
        assertSharp(picture, 20, 160);
        assertEquals(1, adsShown());

        // Toggling back adds no ad, so the count stays at 1.
        activity.blurButton.performClick();
        assertTrue(activity.isblurimage && !activity.isoriginalimage);
        assertIcon(R.drawable.blur_image);
        assertSharp(picture(), 160, 160);
        assertEquals(1, adsShown());
    }

    @Test
    public void noAdWithoutANetwork() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network Utility.isNetworkAvailable reports false, and the toggle must
        // then show no ad.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.blurButton.performClick();
        assertEquals(0, adsShown());
    }

    @Test
    public void releasingTheSeekBarReblursWithItsProgressInTheCurrentLayering() {
        // The radius takes effect on release; a fresh blur at radius 10 must match the layer
        // exactly.
        releaseSeekBarAt(10);
        assertTrue(activity.blurredBitmap.sameAs(NativeStackBlur.process(activity.originalBitmap, 10)));
        // Outside the window the picture shows the reblurred layer pixel for pixel.
        assertEquals(activity.blurredBitmap.getPixel(20, 160), picture().getPixel(20, 160));

        activity.blurButton.performClick();
        // In the swapped layering the new blur still goes to bottomImage while the area outside
        // the window stays sharp.
        releaseSeekBarAt(30);
        assertTrue(activity.blurredBitmap.sameAs(NativeStackBlur.process(activity.originalBitmap, 30)));
        assertSame(activity.blurredBitmap, bitmapOf(activity.bottomImage));
        assertSharp(picture(), 20, 160);
    }

    @Test
    public void pickingAShapeCutsTheWindowWithItsMaskAndMarksOnlyItsThumbnail() {
        // (88, 88) lies inside shape 1's rounded square and outside shape 2's diamond.
        assertSharp(picture(), 88, 88);
        // Shape 2's mask replaces shape 1's, so the corner point turns blurred while the centre
        // stays sharp.
        thumbnail(2).performClick();
        assertMarked(2);
        Bitmap picture = picture();
        assertBlurred(picture, 88, 88);
        assertSharp(picture, 160, 160);

        // A shape picked in the swapped layering keeps that layering: bottomImage holds the
        // blurred bitmap and the window centre stays blurred.
        activity.blurButton.performClick();
        thumbnail(3).performClick();
        assertMarked(3);
        assertSame(activity.blurredBitmap, bitmapOf(activity.bottomImage));
        assertBlurred(picture(), 160, 160);
    }

    @Test
    public void onlyShapes5_11_16_22And28ShowAnAd() {
        List<Integer> withAd = new ArrayList<>();
        // Clicks each thumbnail from 1 to 33 in turn and records which clicks add a log line.
        for (int n = 1; n <= 33; n++) {
            int before = adsShown();
            thumbnail(n).performClick();
            if (adsShown() > before) {
                withAd.add(n);
            }
        }
        assertEquals(Arrays.asList(5, 11, 16, 22, 28), withAd);
        // The last click wins, so only thumbnail 33 carries the mark.
        assertMarked(33);
    }

    @Test
    public void draggingMovesTheWindow() {
        View view = activity.tutorialView;
        // Down at (100, 100), move to (200, 100), then up: a drag of 100 px to the right.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 100, 0));
        // Moved 100 px before the 0.6 scale: the window now spans 124..316.
        Bitmap picture = picture();
        // 96 now falls left of the moved window, and 290 falls inside it.
        assertBlurred(picture, 96, 160);
        assertSharp(picture, 290, 160);
    }

    @Test
    public void pinchingScalesTheWindowWithin0_3And0_9() {
        // Spreading from 180 to 600 px asks for 0.6 × 600 / 180 = 2.0, so the scale is held at the
        // 0.9 limit.
        pinch(180, 600);
        // Scale 0.9: the window spans 16..304.
        Bitmap picture = picture();
        assertSharp(picture, 40, 160);
        assertBlurred(picture, 10, 160);

        // One closing pinch already gives 0.9 × 0.3 = 0.27, below the floor, and the second shows
        // the floor of 0.3 holds.
        pinch(600, 180);
        pinch(600, 180);
        // Scale 0.3: the window spans 112..208.
        picture = picture();
        assertSharp(picture, 120, 160);
        assertBlurred(picture, 100, 160);
    }

    @Test
    public void theBorderHidesOnTheBroadcastAndTakesTheChosenColour() {
        // (66, 160) lies on shape 1's red ring.
        int ring = picture().getPixel(66, 160);
        assertTrue(Color.red(ring) > 200 && Color.blue(ring) < 100);
        // The "custom-message" broadcast with pos false hides the border, so the ring point shows
        // the sharp photo beneath.
        broadcastBorder(false);
        assertSharp(picture(), 66, 160);

        broadcastBorder(true);
        // Showing the border again restores the same ring colour, and changebordercolor then
        // paints the ring exactly blue.
        assertEquals(ring, picture().getPixel(66, 160));
        activity.tutorialView.changebordercolor(Color.BLUE);
        assertEquals(Color.BLUE, picture().getPixel(66, 160));
    }

    @Test
    public void sharingSavesThePictureAsPngAndSharesItsFile() throws Exception {
        // Tapping share tints the button cyan with SRC_ATOP and shows a progress dialog while
        // saving.
        activity.shareButton.performClick();
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#00BCD4"), PorterDuff.Mode.SRC_ATOP),
                activity.shareButton.getColorFilter());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // One second of looper time lets the posted save finish and the dialog close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
        File saved = Utility.shareFile;
        // The file lies in PipBlur under external storage and is named by digits followed by .png.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PipBlur"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG holds the composed picture: a sharp centre and a blurred edge.
        assertSharp(png, 160, 160);
        assertBlurred(png, 20, 160);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Opens ShareImageActivity with the very intent the editor started.
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, next).setup().get();
        ImageView shown = share.findViewById(R.id.shareimage);
        assertSame(Utility.shareBitmap, bitmapOf(shown));
        ((ViewGroup) shown.getParent()).getChildAt(1).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedSaveSaysSoAndSharesNothing() throws Exception {
        // A plain file where the folder belongs makes the write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PipBlur").createNewFile());
        activity.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A failed write starts no activity and shows a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back shows a confirm dialog. The negative button closes it and keeps the activity; the
        // positive button finishes it.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenShotDrawsAViewAtItsMeasuredSize() {
        // getScreenShot gives null for a null view.
        assertNull(PipBlurActivity.getScreenShot(null));
        View root = activity.findViewById(R.id.rootlayout);
        Bitmap shot = PipBlurActivity.getScreenShot(root);
        assertEquals(root.getMeasuredWidth(), shot.getWidth());
        assertEquals(root.getMeasuredHeight(), shot.getHeight());
        // An unmeasured view has no size, so no bitmap can be made.
        assertNull(PipBlurActivity.getScreenShot(new View(activity)));
    }

    @Test
    public void drawableBecomesABitmapOfItsIntrinsicSize() {
        // Draws sic25 at its intrinsic 64 x 64; its corner is white and its centre transparent.
        Bitmap mark = activity.tutorialView.getBitmapFromVectorDrawable(activity, R.drawable.sic25);
        assertEquals(64, mark.getWidth());
        assertEquals(64, mark.getHeight());
        assertEquals(Color.WHITE, mark.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, mark.getPixel(32, 32));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the screenshot includes every queued redraw.
     */
    private Bitmap picture() {
        idle();
        return PipBlurActivity.getScreenShot(activity.rootLayout);
    }

    /**
     * Sharp means pure: red under 25 or over 230 and equal to blue, as in a black or white stripe.
     * For example 0xff000000 passes and 0xff808080 fails.
     */
    private static void assertSharp(Bitmap picture, int x, int y) {
        int pixel = picture.getPixel(x, y);
        int red = Color.red(pixel);
        assertTrue("sharp at " + x + "," + y + ": " + Integer.toHexString(pixel),
                (red < 25 || red > 230) && red == Color.blue(pixel));
    }

    /**
     * Blurred means mid-grey: red strictly between 40 and 215, which is what averaged stripes
     * give.
     */
    private static void assertBlurred(Bitmap picture, int x, int y) {
        int red = Color.red(picture.getPixel(x, y));
        assertTrue("blurred at " + x + "," + y + ": " + red, red > 40 && red < 215);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private ImageView thumbnail(int n) {
        // Thumbnails are found by the resource name "shape" + n, so one loop reaches all 33.
        return activity.findViewById(activity.getResources().getIdentifier("shape" + n, "id", activity.getPackageName()));
    }

    private void assertMarked(int marked) {
        for (int n = 1; n <= 33; n++) {
            ImageView thumbnail = thumbnail(n);
            // A thumbnail with no drawable counts as 0. The marked one must come from
            // R.drawable.sic25, and every other one must be empty.
            int resource = thumbnail.getDrawable() == null ? 0 : shadowOf(thumbnail.getDrawable()).getCreatedFromResId();
            assertEquals("thumbnail " + n, n == marked ? R.drawable.sic25 : 0, resource);
        }
    }

    private void assertIcon(int drawable) {
        assertEquals(drawable, shadowOf(activity.blurButton.getDrawable()).getCreatedFromResId());
    }

    /**
     * Each entry under this tag is one Utility.fullScreenAd call.
     */
    private static int adsShown() {
        return ShadowLog.getLogsForTag("Utility").size();
    }

    private void releaseSeekBarAt(int progress) {
        // setProgress alone does not fire onStopTrackingTouch, so the helper calls the registered
        // listener itself.
        activity.blurSeekBar.setProgress(progress);
        shadowOf(activity.blurSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.blurSeekBar);
    }

    private void broadcastBorder(boolean visible) {
        // The extra pos says whether the border shows, and idling delivers the broadcast.
        activity.sendBroadcast(new Intent("custom-message").putExtra("pos", visible));
        idle();
    }

    /** Two fingers about the window's centre, spreading or closing from one span to the other. */
    private void pinch(float fromSpan, float toSpan) {
        View view = activity.tutorialView;
        // Index 1 shifted into the action's pointer-index bits marks the second finger's down and
        // up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 1, fromSpan));
        view.dispatchTouchEvent(fingers(10, MotionEvent.ACTION_POINTER_DOWN | second, 2, fromSpan));
        // Five equal steps from fromSpan to toSpan; from 180 to 600 each step widens the gap by 84
        // px.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(fingers(10 + 10 * step, MotionEvent.ACTION_MOVE, 2,
                    fromSpan + (toSpan - fromSpan) * step / 5));
        }
        // The second finger lifts first, then the first finger, both at the final span.
        view.dispatchTouchEvent(fingers(70, MotionEvent.ACTION_POINTER_UP | second, 2, toSpan));
        view.dispatchTouchEvent(fingers(80, MotionEvent.ACTION_UP, 1, toSpan));
    }

    private static MotionEvent fingers(long time, int action, int count, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits at 160 - span/2 and finger 1 at 160 + span/2, so the gap equals the
            // span and the focus stays at (160, 160). For example, span 180 puts them at 70 and
            // 250.
            coords[i].x = 160 + (i == 0 ? -span : span) / 2;
            coords[i].y = 160;
        }
        // Down time 0, with no meta or button state, x and y precision 1, device 0, no edge flags,
        // source 0 and no flags.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
