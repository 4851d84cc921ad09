/*
 * Shows a picture bitmap fixed at the top-left corner, with a shape mask and a tinted border image
 * drawn over it that the user can drag and pinch-scale. init supplies the picture and picks the
 * mask/border pair from ConstantValues. changeimage can also load the pair directly. onDraw
 * composites every frame, using mPosX/mPosY and mScaleFactor, which onTouchEvent and ScaleListener
 * update. A local broadcast with action "custom-message" shows or hides the border and retints
 * borderPaint. Only the one-argument constructor creates the scale detector and registers that
 * receiver.
 */
package com.tordetix.livepipcamera.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tordetix.livepipcamera.R;

public class TutorialView extends View {

    private static final String TAG = "TutorialView";

    /**
     * Value of mActivePointerId while no finger is tracked; ACTION_UP and ACTION_CANCEL restore
     * it.
     */
    private static final int INVALID_POINTER_ID = -1;
    private static final float RADIUS = 150;
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * ACTION_MOVE clamps mCx and mCy against the size of this canvas, which has no bitmap
     * attached.
     */
    Canvas boundsCanvas = new Canvas();
    PointF anchorPoint = new PointF(100, 100);
    boolean enabled = true;
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Carries DST_ATOP only while the mask is drawn into the alpha bitmap in onDraw, and is reset
     * to no xfermode right after.
     */
    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drags and ScaleListener update drawMatrix, and savedMatrix holds its state at the start of
     * each drag or zoom, so moves are applied relative to that snapshot.
     */
    Matrix drawMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    Bitmap mainBitmap;
    Bitmap maskBitmap;
    Bitmap borderBitmap;
    /**
     * Zero means no colour has been chosen, and the border is then tinted with Color.TRANSPARENT.
     */
    int borderColor;
    Drawable vectorDrawable;
    Bitmap vectorBitmap;
    Canvas vectorCanvas;
    int screenWidth, screenHeight;
    private float scalePointX;
    private float scalePointY;
    private float mLastGestureX;
    private float mLastGestureY;
    private ScaleGestureDetector mScaleDetector;
    private int mX;
    private int mY;
    /**
     * Id, not index, of the finger that drives dragging; its index is looked up again on each
     * event because indices can shift as fingers go up.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private int mAlpha = 255;
    private Paint mBackgroundPaint = new Paint();
    private float mCx = 300;
    private float mCy = 300;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private Handler mHandler = new Handler();
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;
    private Matrix mMatrix = new Matrix();
    /**
     * Receives the app-local broadcast registered in the one-argument constructor; the boolean
     * extra "pos" chooses border visibility and defaults to true when absent.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            borderVisible = intent.getBooleanExtra("pos",true);
            if (borderVisible) {
                System.out.println("Value "+ borderVisible);
                // SRC_ATOP recolours only the border's opaque pixels and keeps their alpha, so the
                // shape stays and takes the colour; a fully transparent source under SRC_ATOP
                // leaves the border in its own colours.
                if (borderColor!=0){
                    borderPaint.setColorFilter(new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP));
                }
                else {
                    borderPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));
                }
            } else if (!borderVisible){
                System.out.println("Value "+ borderVisible);
                // CLEAR makes every pixel drawn through borderPaint fully transparent, whatever
                // the colour.
                borderPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR));

            }
            // Forces onDraw to run again so the new visibility and tint show at once.
            invalidate();
        }
    };
    private float mPosX = 0;
    private float mPosY = 0;

    private float mRotationDegrees = 0.f;

    /**
     * Scale applied to the mask and border in onDraw; ScaleListener keeps it between 0.3 and 0.9,
     * and it starts at 0.6.
     */
    private float mScaleFactor = .6f;
    private int mTutorialColor = Color.parseColor("#D20E0F02");
    /**
     * Finger position at ACTION_DOWN; a drag's offset is measured from here, not from the previous
     * move.
     */
    PointF downPoint = new PointF();
    boolean dirty = false;
    /**
     * 0 means idle, 1 a one-finger drag and 2 a two-finger zoom; only touch events change it.
     */
    int touchMode = 0;
    boolean locked = false;
    /**
     * Finger spacing when the second finger landed; zoomRatio divides the current spacing by it,
     * so 200 growing to 300 pixels gives 1.5.
     */
    float oldDistance = 1;
    PointF zoomCenter = new PointF();
    float zoomRatio;
    float minZoom = 0.4f;
    float maxZoom = 8.0f;
    /**
     * Static, so every instance shares the last values written by any onDraw.
     */
    static int scaledWidth;
    static int scaledHeight;
    Paint borderPaint = new Paint();
    boolean borderVisible = true;

    /**
     * Sets up pinch scaling and subscribes to "custom-message" broadcasts; the other constructors
     * do neither.
     */
    public TutorialView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleListener(this));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-message"));
    }

    /**
     * Stores the picture only; paints, mask and border still come from init or changeimage.
     */
    public TutorialView(Context context, Bitmap bitmap) {
        super(context);
        this.mainBitmap = bitmap;
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Averages the first two pointers, so fingers at (100,200) and (300,400) give (200,300); the
     * event must hold at least two pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Pointers at (0,0) and (30,40) differ by -30 and -40, giving a spacing of 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- "+x + "  spacing y :---- "+ y);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Replaces any filter, including the CLEAR one set when the border was hidden, but onDraw
     * still skips the border while borderVisible is false.
     */
    public void changebordercolor(int color) {
        borderColor = color;
        borderPaint.setColorFilter(new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    /**
     * Decodes both resources at once and does not invalidate, so the new pair appears on the next
     * redraw.
     */
    public void changeimage(int mask, int border) {
        maskBitmap = BitmapFactory.decodeResource(getResources(), mask);
        borderBitmap = BitmapFactory.decodeResource(getResources(), border);
    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap, kept in the vector
     * fields and replaced on each call. A drawable without intrinsic size reports -1, which
     * createBitmap rejects with an exception. Below Lollipop it loads through
     * AppCompatDrawableManager and mutates the wrapped drawable, so setBounds does not touch a
     * shared instance.
     */
    @SuppressLint("RestrictedApi")
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
            vectorDrawable = DrawableCompat.wrap(drawable).mutate();
        } else {
            vectorDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        vectorBitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        vectorCanvas = new Canvas(vectorBitmap);
        vectorDrawable.setBounds(0, 0, vectorCanvas.getWidth(),
                vectorCanvas.getHeight());
        vectorDrawable.draw(vectorCanvas);
        return vectorBitmap;
    }

    /**
     * Must be called with a non-null bitmap before the first draw. onDraw also needs maskBitmap
     * and borderBitmap, which are only set here when resultCode is 1 and selectedShape is 1 to 33,
     * or by changeimage().
     */
    public void init(Bitmap bitmap) {
        // Custom views can skip onDraw unless this is cleared. The hardware layer gives the view
        // its own offscreen buffer, so CLEAR drawing erases pixels only within this view.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mainBitmap = bitmap;
        // Drawing with this paint erases destination pixels instead of adding colour; onDraw uses
        // it to cut the mask shape.
        mBackgroundPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        mBackgroundPaint.setAntiAlias(false);

        // Same tint rule as the broadcast receiver, so a colour chosen before init is applied
        // again.
        if (borderColor != 0) {
            borderPaint.setColorFilter(new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP));
        } else{
            borderPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));
        }
        // Only resultCode 1 selects a mask/border pair. Any other value, or a selectedShape outside
        // 1 to 33, keeps the previous bitmaps.
        if (ConstantValues.resultCode != 0) {
            if (ConstantValues.resultCode == 1) {
                switch (ConstantValues.selectedShape) {
                    case 1:
                        this.changeimage(R.drawable.img1, R.drawable.img_1);
                        break;
                    case 2:
                        this.changeimage(R.drawable.img2, R.drawable.img_2);
                        break;
                    case 3:
                        this.changeimage(R.drawable.img3, R.drawable.img_3);
                        break;
                    case 4:
                        this.changeimage(R.drawable.img4, R.drawable.img_4);
                        break;
                    case 5:
                        this.changeimage(R.drawable.img5, R.drawable.img_5);
                        break;
                    case 6:
                        this.changeimage(R.drawable.img6, R.drawable.img_6);
                        break;
                    case 7:
                        this.changeimage(R.drawable.img7, R.drawable.img_7);
                        break;
                    case 8:
                        this.changeimage(R.drawable.img8, R.drawable.img_8);
                        break;
                    case 9:
                        this.changeimage(R.drawable.img9, R.drawable.img_9);
                        break;
                    case 10:
                        this.changeimage(R.drawable.img10, R.drawable.img_10);
                        break;
                    case 11:
                        this.changeimage(R.drawable.img11, R.drawable.img_11);
                        break;
                    case 12:
                        this.changeimage(R.drawable.img12, R.drawable.img_12);
                        break;
                    case 13:
                        this.changeimage(R.drawable.img13, R.drawable.img_13);
                        break;
                    case 14:
                        this.changeimage(R.drawable.img14, R.drawable.img_14);
                        break;
                    case 15:
                        this.changeimage(R.drawable.img15, R.drawable.img_15);
                        break;
                    case 16:
                        this.changeimage(R.drawable.img16, R.drawable.img_16);
                        break;
                    case 17:
                        this.changeimage(R.drawable.img17, R.drawable.img_17);
                        break;
                    case 18:
                        this.changeimage(R.drawable.img18, R.drawable.img_18);
                        break;
                    case 19:
                        this.changeimage(R.drawable.img19, R.drawable.img_19);
                        break;
                    case 20:
                        this.changeimage(R.drawable.img20, R.drawable.img_20);
                        break;
                    case 21:
                        this.changeimage(R.drawable.img21, R.drawable.img_21);
                        break;
                    case 22:
                        this.changeimage(R.drawable.img22, R.drawable.img_22);
                        break;
                    case 23:
                        this.changeimage(R.drawable.img23, R.drawable.img_23);
                        break;
                    case 24:
                        this.changeimage(R.drawable.img24, R.drawable.img_24);
                        break;
                    case 25:
                        this.changeimage(R.drawable.img25, R.drawable.img_25);
                        break;
                    case 26:
                        this.changeimage(R.drawable.img26, R.drawable.img_26);
                        break;
                    case 27:
                        this.changeimage(R.drawable.img27, R.drawable.img_27);
                        break;
                    case 28:
                        this.changeimage(R.drawable.img28, R.drawable.img_28);
                        break;
                    case 29:
                        this.changeimage(R.drawable.img29, R.drawable.img_29);
                        break;
                    case 30:
                        this.changeimage(R.drawable.img30, R.drawable.img_30);
                        break;
                    case 31:
                        this.changeimage(R.drawable.img31, R.drawable.img_31);
                        break;
                    case 32:
                        this.changeimage(R.drawable.img32, R.drawable.img_32);
                        break;
                    case 33:
                        this.changeimage(R.drawable.img33, R.drawable.img_33);
                        break;
                }
            }
        }
        // Sizes are in physical pixels for the whole display, not this view.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // These offsets centre the bitmap on the screen. For a 1080-pixel-wide screen and a
        // 720-pixel bitmap, offsetX is 180. onDraw does not use these fields.
        offsetX = (screenWidth - mainBitmap.getWidth()) / 2;
        offsetY = (screenHeight - mainBitmap.getHeight()) / 2;


    }
    /**
     * Builds two bitmaps sized to the mask and border on every frame and draws the picture
     * unscaled. Then it scales about the centre of the picture and translates by the drag offset.
     * The translation runs after the scale, so it is in scaled units: at 0.6, a 100-pixel drag
     * moves the mask and border 60 pixels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap alphaBitmap = Bitmap.createBitmap(maskBitmap.getWidth(),
                maskBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        Bitmap border = Bitmap.createBitmap(borderBitmap.getWidth(),
                borderBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Converts the picture's size from its own density to the canvas density; the centre of
        // that size is the scaling pivot.
        scaledWidth = mainBitmap.getScaledWidth(canvas);
        scaledHeight = mainBitmap.getScaledHeight(canvas);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);
        // Draw background
        canvas.drawBitmap(mainBitmap, 0, 0, null);
        float scale = mScaleFactor;
        // With a scaled width of 1000 and a factor of 0.6, the pivot x is 500 and x 0 maps to 500
        // - 0.6 * 500 = 200.
        canvas.scale(scale, scale, scaledWidth / 2, scaledHeight / 2);
        canvas.translate(mPosX, mPosY);
        // Draw mask
        Canvas maskCanvas = new Canvas(alphaBitmap);
        // ALPHA_8 keeps only alpha, so the picture adds just its alpha; DST_ATOP sets the result's
        // alpha to the mask's alpha wherever the mask is drawn.
        maskPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_ATOP));
        maskCanvas.drawBitmap(mainBitmap, 0, 0, null);
        maskCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        // Uses the CLEAR paint, so the shape erases what lies beneath instead of painting it.
        canvas.drawBitmap(alphaBitmap, 0, 0, mBackgroundPaint);
        // Draw border
        Canvas borderCanvas = new Canvas(border);
        // Drawing through borderPaint bakes the current tint into the copy before it reaches the
        // screen.
        borderCanvas.drawBitmap(borderBitmap, 0, 0, borderPaint);
        if (borderVisible==true) {
            System.out.println("Value "+ borderVisible);
            canvas.drawBitmap(border, 0, 0, null);
        } else if (borderVisible==false){
            System.out.println("Value "+ borderVisible);
        }
    }

    /**
     * The scale detector sees each event first, so isInProgress reflects this event. mCx and mCy
     * keep the raw position. Returning true keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(event);

        mCx = event.getX();
        mCy = event.getY();
        System.out.println("######### mcx" + mCx);
        System.out.println("######### mcy" + mCy);
        final int action = event.getAction();
        switch (event.getActionMasked()) {
            // The first finger becomes the active pointer, and the matrix snapshot and down point
            // anchor the drag.
            case MotionEvent.ACTION_DOWN: {
                if (!mScaleDetector.isInProgress()) {
                    final float x = event.getX();
                    final float y = event.getY();
                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = event.getPointerId(0);

                }
                savedMatrix.set(drawMatrix);
                downPoint.set(event.getX(), event.getY());
                Log.d("TutorialView", "mode=DRAG");
                touchMode = 1;

                break;
            }

            // Moves by the change since the last event: a finger going from x 100 to 130 adds 30
            // to mPosX, and storing 130 keeps the next change incremental.
            case MotionEvent.ACTION_MOVE: {
                if (!mScaleDetector.isInProgress()) {
                    final int pointerIndex = event
                            .findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    // Calculate the distance moved
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    mPosX += dx;
                    mPosY += dy;
                    System.out.println("@@@@@@@@@@@ mposx " + mPosX);
                    System.out.println("@@@@@@@@@@@ mposy " + mPosY);
                    invalidate();
                    // Remember this touch position for the next move event
                    mLastTouchX = x;
                    mLastTouchY = y;
                } else if (mScaleDetector.isInProgress()) {
                    final float focusX = mScaleDetector.getFocusX();
                    final float focusY = mScaleDetector.getFocusY();
                    invalidate();
                    mLastGestureX = focusX;
                    mLastGestureY = focusY;
                    System.out.println("move1:" + focusX + "move2:" + focusY);
                }
                // Drag mode rebuilds drawMatrix from the snapshot plus the total offset from the
                // down point. Zoom mode runs only after a second finger landed, so spacing has two
                // pointers, and it recomputes zoomRatio when they are over 5 pixels apart.
                if (touchMode == 1) {
                    drawMatrix.set(savedMatrix);
                    drawMatrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
                } else if (touchMode == 2) {
                    float newDist = spacing(event);
                    Log.d("TutorialView", "newDist=" + newDist);
                    if (newDist > 5) {
                        drawMatrix.set(savedMatrix);
                        zoomRatio = newDist / oldDistance;
                        System.out.println("@@@@@@@@@ mid x " + zoomCenter.x + "@@@@@@@@@ mid y " + zoomCenter.y);

                    }
                }
                // The first checks raise mCx and mCy to at least -50. The next ones set any value
                // up to the bounds canvas size to that size, so with a width of 200 an x of -80
                // becomes -50 and then 200.
                if (mCx <= -50) {
                    mCx = -50;
                }
                if (mCy <= -50) {
                    mCy = -50;
                }

                if (boundsCanvas.getWidth() >= mCx) {
                    mCx = boundsCanvas.getWidth();
                }
                if (boundsCanvas.getHeight() >= mCy) {
                    mCy = boundsCanvas.getHeight();
                }

                break;
            }

            // The last finger is up, so tracking and mode both reset.
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                touchMode = 0;
                break;
            }

            // Drops the active pointer but leaves touchMode as it was.
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            // Reads which finger left from the action bits. If it was the active one, the other of
            // the first two takes over; otherwise the active finger's index is looked up again.
            // Either way the last position is reset so the next move causes no jump.
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                } else {
                    final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                    mLastTouchX = event.getX(tempPointerIndex);
                    mLastTouchY = event.getY(tempPointerIndex);
                }
                touchMode = 0;
                break;
            }
            // A second finger starts zoom mode only when over 5 pixels from the first; fingers 3
            // pixels apart leave the mode as it was.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (mScaleDetector.isInProgress()) {
                    final float focusX = mScaleDetector.getFocusX();
                    final float focusY = mScaleDetector.getFocusY();
                    mLastGestureX = focusX;
                    mLastGestureY = focusY;
                }

                oldDistance = spacing(event);

                Log.d("TutorialView", "oldDist=" + oldDistance);

                if (oldDistance > 5) {
                    savedMatrix.set(drawMatrix);
                    midPoint(zoomCenter, event);
                    touchMode = 2;
                    Log.d("TutorialView", "mode=ZOOM");
                }
                break;
            }
        }
        // Redraw the canvas
        invalidate();
        return true;
    }

    /**
     * Inner class, so it changes the outer view's scale and matrix directly; the stored view
     * reference is not read in the shown code.
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        final TutorialView view;

        private ScaleListener(TutorialView view) {
            this.view = view;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies by the change since the last handled event and clamps it: 0.8 times 1.25
            // gives 1.0, stored as 0.9, and 0.6 times 0.4 gives 0.24, stored as 0.3. setScale
            // replaces the whole matrix, dropping any translation in it.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.3f, Math.min(mScaleFactor, 0.9f));
            drawMatrix.setScale(mScaleFactor, mScaleFactor);

            invalidate();
            // Marks the event handled, so the detector's next factor is relative to this event
            // rather than accumulated.
            return true;

        }
    }
}
