/*
 * Lets the user blur part of a photo. The image in Utility.effect_bitmap is cropped to a square as
 * wide as the screen, and a stack-blurred copy is made. One of the two bitmaps is shown in
 * bottomImage and the other is passed to a TutorialView placed in rootFrame; blurMode, mirrored by
 * two boolean flags, decides which goes where. The blur button swaps them, the seek bar rebuilds
 * the blurred copy, and each of 33 shape views writes its number to the static
 * ConstantValues.selectedShape before the pair is rebuilt. Saving writes a capture of rootLayout
 * as a PNG and opens ShareImageActivity.
 */
package com.tordetix.livepipcamera.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.tordetix.livepipcamera.R;
import com.tordetix.livepipcamera.utils.Utility;
import com.tordetix.livepipcamera.widget.ConstantValues;
import com.tordetix.livepipcamera.widget.TutorialView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every handler below runs the same rebuild: set bottomImage, empty rootFrame, call init on the
 * one TutorialView, add it back, then call freeMemory. Which bitmap goes to which view depends on
 * blurMode or on the two flags, so any new handler that rebuilds the views must read the same
 * state to stay consistent with the others.
 */
public class PipBlurActivity extends AppCompatActivity {
    ImageView bottomImage;
    SeekBar blurSeekBar;
    TutorialView tutorialView;
    /**
     * originalBitmap is the square crop and is assigned only in onCreate. blurredBitmap is
     * replaced on each seek-bar release and is always computed from originalBitmap, so blurs never
     * stack on earlier blurs.
     */
    Bitmap originalBitmap,blurredBitmap;
    /**
     * Both flags mirror blurMode: blurMode 1 goes with isblurimage true and isoriginalimage false,
     * and blurMode 0 with the reverse. The seek-bar handler branches on these flags rather than on
     * blurMode, so they must always change together with it.
     */
    public boolean isblurimage=true,isoriginalimage=false;
    /**
     * One selector view per shape id. clearShapeMarks blanks all 33, and the chosen one then gets
     * the sic25 drawable, so at most one view carries the mark at a time.
     */
    ImageView shapeView1,shapeView2,shapeView3,shapeView4,shapeView5,shapeView6,shapeView7,shapeView8,shapeView9,shapeView10,shapeView11,shapeView12,
    shapeView13,shapeView14,shapeView15,shapeView16,shapeView17,shapeView18,shapeView19,shapeView20,shapeView21,shapeView22,shapeView23,shapeView24,shapeView25,
    shapeView26,shapeView27,shapeView28,shapeView29,shapeView30,shapeView31,shapeView32,shapeView33;
    FrameLayout rootFrame;
    ImageButton blurButton,shareButton;
    RelativeLayout rootLayout;
    /**
     * 1 means the original fills bottomImage and the blurred copy goes to tutorialView; 0 means
     * the opposite. It starts at 1 to match the blur_image icon that onCreate sets on the blur
     * button.
     */
    int blurMode=1;
    Uri imageUri;
    String appName;
    /**
     * Field initializers run before onCreate, while appName is still null, so string concatenation
     * makes this "/null" and imageSavePath is built from it. onCreate reads the app name string
     * and rebuilds both values, so neither may be used before onCreate runs.
     */
    String DIRECTORY_PATH="/"+appName;
    String imageSavePath=Environment.getExternalStorageDirectory().getPath()+DIRECTORY_PATH;
    /**
     * Shown by saveImage and dismissed by its delayed runnable after loadSave returns.
     */
    ProgressDialog progressDialog;
    /**
     * Draws a view into a new ARGB_8888 bitmap of its measured size. A null view returns null. If
     * the view has not been measured, width or height is 0 and Bitmap.createBitmap throws
     * IllegalArgumentException; the catch then returns bitmap, which is still null.
     */
    public static Bitmap getScreenShot(View view) {
        Bitmap bitmap = null;
        if (view == null) {
            return null;
        }
        try {
            // Clears the view's background to transparent before drawing, so the
            // capture holds only the view's content.
            view.setBackgroundColor(Color.TRANSPARENT);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The transparent background set above stays on the view after this method returns; it
            // is not restored.
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Failures are only logged; the caller gets the value of bitmap. If createBitmap
            // succeeded but draw threw, that value is non-null but may be only partly drawn.
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            return bitmap;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_FULLSCREEN is set only below API 16 (JELLY_BEAN); on newer versions this code
        // leaves the window flags as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_pip_blur);

        rootLayout = findViewById(R.id.rootlayout);
        bottomImage = findViewById(R.id.bottom);
        rootFrame = findViewById(R.id.root);
        blurButton = findViewById(R.id.blurimage);
        blurSeekBar = findViewById(R.id.pipblurseekbar);
// Each shape field is looked up by its shape id. changepipshape and clearShapeMarks use all 33
// fields, so an id missing from the layout leaves its field null, and the first call on it throws
// NullPointerException.
shapeView1=findViewById(R.id.shape1);
        shapeView2=findViewById(R.id.shape2);
        shapeView3=findViewById(R.id.shape3);
        shapeView4=findViewById(R.id.shape4);
        shapeView5=findViewById(R.id.shape5);
        shapeView6=findViewById(R.id.shape6);
        shapeView7=findViewById(R.id.shape7);
        shapeView8=findViewById(R.id.shape8);
        shapeView9=findViewById(R.id.shape9);
        shapeView10=findViewById(R.id.shape10);
        shapeView11=findViewById(R.id.shape11);
        shapeView12=findViewById(R.id.shape12);
        shapeView13=findViewById(R.id.shape13);
        shapeView14=findViewById(R.id.shape14);
        shapeView15=findViewById(R.id.shape15);
        shapeView16=findViewById(R.id.shape16);
        shapeView17=findViewById(R.id.shape17);
        shapeView18=findViewById(R.id.shape18);
        shapeView19=findViewById(R.id.shape19);
        shapeView20=findViewById(R.id.shape20);
        shapeView21=findViewById(R.id.shape21);
        shapeView22=findViewById(R.id.shape22);
        shapeView23=findViewById(R.id.shape23);
        shapeView24=findViewById(R.id.shape24);
        shapeView25=findViewById(R.id.shape25);
        shapeView26=findViewById(R.id.shape26);
        shapeView27=findViewById(R.id.shape27);
        shapeView28=findViewById(R.id.shape28);
        shapeView29=findViewById(R.id.shape29);
        shapeView30=findViewById(R.id.shape30);
        shapeView31=findViewById(R.id.shape31);
        shapeView32=findViewById(R.id.shape32);
        shapeView33=findViewById(R.id.shape33);

        shareButton = findViewById(R.id.Share);

        Bitmap bitmap = null;
        try {
            // Utility.effect_bitmap is a static field that must already hold a bitmap when this
            // activity starts, because scaleCenterCrop calls getWidth on it at once. The try only
            // wraps the field read.
            bitmap = Utility.effect_bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int targetWidth = displayMetrics.widthPixels;
        int targetHeight = displayMetrics.heightPixels;
        // The height is overwritten with the width, so the crop is a square as wide as the screen.
        // For example, a 1080x1920 display gives 1080x1080. Because both sides are equal,
        // scaleCenterCrop taking height before width makes no difference here.
        targetHeight = targetWidth;
        originalBitmap = scaleCenterCrop(bitmap, targetWidth, targetHeight);
        bottomImage.setImageBitmap(originalBitmap);

        // The first blurred copy uses radius 50 whatever the seek bar's starting position. The
        // seek bar's value is applied only after the user lifts a finger from it.
        blurredBitmap = NativeStackBlur.process(originalBitmap, 50);

        // Shape 1 is selected and marked here, as a tap on shape1 would do, before
        // tutorialView.init runs, so init sees a valid selectedShape from the start.
        ConstantValues.selectedShape = 1;
        clearShapeMarks();
        shapeView1.setImageResource(R.drawable.sic25);

        blurButton.setImageResource(R.drawable.blur_image);

        // The TutorialView is created once and reused. Each later rebuild calls init on this same
        // instance with the other or a new bitmap. At start it gets the blurred copy, matching
        // blurMode 1.
        tutorialView = new TutorialView(this);
        tutorialView.init(blurredBitmap);
        rootFrame.addView(tutorialView);
        // freeMemory only asks the runtime to finalize and collect; it follows every rebuild of
        // the view pair.
        freeMemory();

        appName=getString(R.string.app_name);
        DIRECTORY_PATH="/"+appName;
        imageSavePath=Environment.getExternalStorageDirectory().getPath()+DIRECTORY_PATH;
        // Toggles the mode. Going from 1 to 0, bottomImage shows the blurred copy, tutorialView
        // gets the original and the icon becomes blur_shape. Going from 0 to 1, the layout set up
        // in onCreate and the blur_image icon return. The flags are set as a pair in each branch.
        blurButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (blurMode == 0) {
                    blurButton.setImageResource(R.drawable.blur_image);
                    blurMode = 1;
                    isblurimage=true;
                    isoriginalimage=false;
                    bottomImage.setImageBitmap(originalBitmap);
                    // tutorialView is already a child of rootFrame. removeAllViews detaches it so
                    // that addView does not throw IllegalStateException for a view that already
                    // has a parent. Any other child of rootFrame is removed too. Every rebuild in
                    // this class relies on this order.
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();
                }
                else if (blurMode == 1) {
                    // The ad check runs only when switching into mode 0, not when switching back
                    // to mode 1.
                    if (Utility.isNetworkAvailable(getApplicationContext()))
                        Utility.fullScreenAd(getApplicationContext());

                    blurButton.setImageResource(R.drawable.blur_shape);
                    blurMode = 0;
                    isblurimage=false;
                    isoriginalimage=true;
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();


                }
            }

        });
        // Only onStopTrackingTouch acts. Nothing is redrawn while dragging; on release the blurred
        // copy is rebuilt from originalBitmap, using the seek bar's progress as the blur radius.
        // The previous blurredBitmap reference is dropped, not recycled.
        blurSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        blurredBitmap = NativeStackBlur.process(originalBitmap,
                                blurSeekBar.getProgress());
                        // rootFrame is emptied before the flags are checked. The blur button and
                        // the initial values always set the flags as a matching pair, so exactly
                        // one branch below runs and re-adds tutorialView.
                        rootFrame.removeAllViews();
                        if (isblurimage && !isoriginalimage) {
                             // Mode 1 layout: the original is the background and the new blurred
                             // copy goes to tutorialView.
                             bottomImage.setImageBitmap(originalBitmap);
                             tutorialView.init(blurredBitmap);
                            rootFrame.addView(tutorialView);
                            freeMemory();

                        } else if (isoriginalimage && !isblurimage) {
                                 // Mode 0 layout: the new blurred copy becomes the background and
                                 // tutorialView keeps getting the original.
                                 bottomImage.setImageBitmap(blurredBitmap);
                                tutorialView.init(originalBitmap);
                                rootFrame.addView(tutorialView);
                                freeMemory();

                        }


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Left empty, so moving the thumb changes nothing on screen until the touch
                    // ends.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });
    }

//code to save image
    private void loadSave() {
// The background is made transparent so the capture holds only the children's pixels. The change
// stays on rootLayout after saving.
rootLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.setDrawingCacheEnabled(true);
        // Disabling the drawing cache on the next line frees the cached bitmap, so it is copied
        // first with Bitmap.createBitmap; only the copy stays valid afterwards.
        Bitmap capture = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);
        // Utility.shareBitmap and Utility.shareFile are static, so they outlive this call and are
        // still set when the activity started below runs.
        Utility.shareBitmap = capture;
   // The mkdirs result is not checked. If the folder cannot be made, FileOutputStream throws
   // FileNotFoundException, and the catch shows the "Image is not saved" toast instead.
   new File(imageSavePath).mkdirs();
           // The file name is the current time in milliseconds, so a value of 123456 gives
           // 123456.png. Two saves in the same millisecond would get the same name, and the second
           // would overwrite the first.
           Utility.shareFile = new File(imageSavePath, System.currentTimeMillis() + ".png");
           try {
               FileOutputStream out = new FileOutputStream(Utility.shareFile);
               // PNG is lossless, so the quality argument 90 is ignored. compress returns false
               // when it could not encode the bitmap, and that result is checked after the stream
               // is closed.
               boolean written = Utility.shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
               out.flush();
               out.close();
               // A false result becomes an IOException so it takes the same path as a write error:
               // stack trace, toast and an early return before the share screen opens.
               if (!written) throw new IOException("PNG not written: " + Utility.shareFile);

           } catch (Exception e) {
               e.printStackTrace();
               // Nothing is shared when the file could not be saved.
               Toast.makeText(getApplicationContext(), "Image is not saved", Toast.LENGTH_SHORT).show();
               return;
           }
           // The ad check runs only after the PNG was written successfully.
           if (Utility.isNetworkAvailable(getApplicationContext()))
               Utility.fullScreenAd(getApplicationContext());

           // The Intent carries no extras. What this activity passes along is in the Utility
           // static fields set above.
           startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));

    }

    /**
     * The View argument is not read. The method tints the share button and shows a progress
     * dialog. After 1000 ms, on a Handler bound to the calling thread's looper, it restores the
     * white tint, runs loadSave and dismisses the dialog. The delay lets the tint and the dialog
     * draw before the capture runs on that same thread.
     */
    public void saveImage(View view){
        shareButton.setColorFilter(Color.parseColor("#00BCD4"));
        progressDialog=ProgressDialog.show(PipBlurActivity.this,"Please Wait", "Image is saving");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                shareButton.setColorFilter(Color.parseColor("#ffffff"));

                loadSave();
                // Dismiss runs after loadSave returns, in every case: after the share screen was
                // started, and also when the save failed and only the toast was shown.
                progressDialog.dismiss();

            }
        }, 1000);

    }


    /**
     * Note the parameter order: height comes before width. Scales source so it fully covers a
     * newWidth x newHeight bitmap, keeps the aspect ratio, centres it and crops whatever
     * overflows. source must be non-null, because getWidth is called on it right away.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Example: an 800x600 source into 1080x1080 gives xScale 1.35 and yScale 1.8. Scale is
        // therefore 1.8, and the scaled source is 1440x1080, which covers the target on both axes.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        // Continuing the example: left is (1080 - 1440) / 2 = -180 and top is 0, so 180 pixels on
        // each side fall outside dest and are cut off.
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rectangle draws the whole source into targetRect, and the canvas clips any
        // part that lies outside dest's bounds.
        canvas.drawBitmap(source, null, targetRect, null);
        return dest;
    }
    //==============================================================//
    //================changing the shape======================//
    //==============================================================//
    public void changepipshape(View v){
        // Handles a tap on any of the 33 shape views by id. Each case writes its number to
        // ConstantValues.selectedShape, moves the sic25 mark to its own view and rebuilds the
        // bitmap pair for the current blurMode. An id that matches no case changes nothing, since
        // there is no default.
        switch (v.getId()){

            case R.id.shape1:
                // selectedShape is a static value read outside this class. It is set before
                // tutorialView.init so that init sees the new shape.
                ConstantValues.selectedShape = 1;
                clearShapeMarks();
                shapeView1.setImageResource(R.drawable.sic25);
                // Mode 0 puts the blurred copy in the background and the original in tutorialView;
                // mode 1 does the reverse. These are the same assignments the blur button makes,
                // so changing shape never changes the mode.
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();


                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            // Cases 2 to 33 repeat the steps of case 1. They differ only in the number written,
            // the view that gets the mark and, for five of them, an ad check.
            case R.id.shape2:
                ConstantValues.selectedShape = 2;
                clearShapeMarks();
                shapeView2.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;

            case R.id.shape3:
                ConstantValues.selectedShape = 3;
                clearShapeMarks();
                shapeView3.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape4:
                ConstantValues.selectedShape = 4;
                clearShapeMarks();
                shapeView4.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape5:
                // Shape 5 is one of the five cases, together with 11, 16, 22 and 28, that call
                // Utility.fullScreenAd when Utility.isNetworkAvailable reports a connection. Here
                // the check comes after selectedShape is set and before the marks are cleared.
                ConstantValues.selectedShape = 5;

                if (Utility.isNetworkAvailable(getApplicationContext()))
                    Utility.fullScreenAd(getApplicationContext());

                clearShapeMarks();
                shapeView5.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape6:
                ConstantValues.selectedShape = 6;
                clearShapeMarks();
                shapeView6.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape7:
                ConstantValues.selectedShape = 7;
                clearShapeMarks();
                shapeView7.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape8:
                ConstantValues.selectedShape = 8;
                clearShapeMarks();
                shapeView8.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape9:
                ConstantValues.selectedShape = 9;
                clearShapeMarks();
                shapeView9.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape10:
                ConstantValues.selectedShape = 10;
                clearShapeMarks();
                shapeView10.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape11:

                // In this case the ad call comes before selectedShape is set, unlike the other ad
                // cases. Nothing between the two reads selectedShape.
                if (Utility.isNetworkAvailable(getApplicationContext()))
                    Utility.fullScreenAd(getApplicationContext());


                ConstantValues.selectedShape = 11;
                clearShapeMarks();
                shapeView11.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape12:
                ConstantValues.selectedShape = 12;
                clearShapeMarks();
                shapeView12.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape13:
                ConstantValues.selectedShape = 13;
                clearShapeMarks();
                shapeView13.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape14:
                ConstantValues.selectedShape = 14;
                clearShapeMarks();
                shapeView14.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape15:
                ConstantValues.selectedShape = 15;
                clearShapeMarks();
                shapeView15.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape16:
                // As in case 5, the ad check sits between setting selectedShape and clearing the
                // marks.
                ConstantValues.selectedShape = 16;

                if (Utility.isNetworkAvailable(getApplicationContext()))
                    Utility.fullScreenAd(getApplicationContext());



                clearShapeMarks();
                shapeView16.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape17:
                ConstantValues.selectedShape = 17;
                clearShapeMarks();
                shapeView17.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape18:
                ConstantValues.selectedShape = 18;
                clearShapeMarks();
                shapeView18.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape19:
                ConstantValues.selectedShape = 19;
                clearShapeMarks();
                shapeView19.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape20:
                ConstantValues.selectedShape = 20;
                clearShapeMarks();
                shapeView20.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape21:
                ConstantValues.selectedShape = 21;
                clearShapeMarks();
                shapeView21.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape22:
                // Ad case again, in the same order as case 5.
                ConstantValues.selectedShape = 22;

                if (Utility.isNetworkAvailable(getApplicationContext()))
                    Utility.fullScreenAd(getApplicationContext());

                clearShapeMarks();
                shapeView22.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape23:
                ConstantValues.selectedShape = 23;
                clearShapeMarks();
                shapeView23.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape24:
                ConstantValues.selectedShape = 24;
                clearShapeMarks();
                shapeView24.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape25:
                ConstantValues.selectedShape = 25;
                clearShapeMarks();
                shapeView25.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape26:
                ConstantValues.selectedShape = 26;
                clearShapeMarks();
                shapeView26.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape27:
                ConstantValues.selectedShape = 27;
                clearShapeMarks();
                shapeView27.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape28:
                // Last of the ad cases, in the same order as case 5.
                ConstantValues.selectedShape = 28;

                if (Utility.isNetworkAvailable(getApplicationContext()))
                    Utility.fullScreenAd(getApplicationContext());

                clearShapeMarks();
                shapeView28.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape29:
                ConstantValues.selectedShape = 29;
                clearShapeMarks();
                shapeView29.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape30:
                ConstantValues.selectedShape = 30;
                clearShapeMarks();
                shapeView30.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape31:
                ConstantValues.selectedShape = 31;
                clearShapeMarks();
                shapeView31.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape32:
                ConstantValues.selectedShape = 32;
                clearShapeMarks();
                shapeView32.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
            case R.id.shape33:
                // Last case. A shape view whose id is not listed here would set no shape and show
                // no mark.
                ConstantValues.selectedShape = 33;
                clearShapeMarks();
                shapeView33.setImageResource(R.drawable.sic25);
                if (blurMode == 0) {
                    bottomImage.setImageBitmap(blurredBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(originalBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                } else if (blurMode == 1) {

                    bottomImage.setImageBitmap(originalBitmap);
                    rootFrame.removeAllViews();
                    tutorialView.init(blurredBitmap);
                    rootFrame.addView(tutorialView);
                    freeMemory();

                }
                break;
        }
    }
    /**
     * Passing 0 as the resource id clears each view's drawable. Calling this alone leaves no shape
     * marked, so the callers set the new mark right after it.
     */
    public void clearShapeMarks(){
        shapeView1.setImageResource(0);
        shapeView2.setImageResource(0);
        shapeView3.setImageResource(0);
        shapeView4.setImageResource(0);
        shapeView5.setImageResource(0);
        shapeView6.setImageResource(0);
        shapeView7.setImageResource(0);
        shapeView8.setImageResource(0);
        shapeView9.setImageResource(0);
        shapeView10.setImageResource(0);
        shapeView11.setImageResource(0);
        shapeView12.setImageResource(0);
        shapeView13.setImageResource(0);
        shapeView14.setImageResource(0);
        shapeView15.setImageResource(0);
        shapeView16.setImageResource(0);
        shapeView17.setImageResource(0);
        shapeView18.setImageResource(0);
        shapeView19.setImageResource(0);
        shapeView20.setImageResource(0);
        shapeView21.setImageResource(0);
        shapeView22.setImageResource(0);
        shapeView23.setImageResource(0);
        shapeView24.setImageResource(0);
        shapeView25.setImageResource(0);
        shapeView26.setImageResource(0);
        shapeView27.setImageResource(0);
        shapeView28.setImageResource(0);
        shapeView29.setImageResource(0);
        shapeView30.setImageResource(0);
        shapeView31.setImageResource(0);
        shapeView32.setImageResource(0);
        shapeView33.setImageResource(0);

    }
    /**
     * runFinalization and gc are only requests that the runtime may ignore. System.gc() is
     * equivalent to Runtime.getRuntime().gc(), so the last line repeats the previous request. It
     * is called on the main thread, so any work it triggers there delays the UI.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    /**
     * super.onBackPressed is not called, so Back never closes the activity directly; it closes
     * only through the dialog's YES button.
     */
    @Override
    public void onBackPressed() {

        showdialogbox();
    }

    /**
     * A new dialog is built on each call. YES finishes the activity and the edit is lost, since
     * nothing is saved. NO only closes the dialog, and the bitmaps, mode and selected shape stay
     * as they were.
     */
    public void showdialogbox() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setTitle("Do you want to exit?");
        alertDialog
                .setMessage("You will loose the current Process.\nClick Yes to go back else click No");
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // finish is called first, and the dialog is dismissed in the same click.
                        finish();
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }



}
