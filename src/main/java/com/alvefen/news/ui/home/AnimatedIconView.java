/*
 * Draws a "LIVE" badge onto its own surface: a scaled background image, a translucent box with a
 * red fill level, a white inner outline, a white bar beneath and the word centred in the box. Each
 * open or close request starts a new DrawThread that draws ten frames in quick succession. Each
 * frame comes from drawIcon, which is also used by surfaceCreated for a first frame. In open mode
 * the red fill drains downward; in close mode it rises again while an expanding outline fades out.
 */
package com.alvefen.news.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alvefen.news.R;

/**
 * An animated icon that draws the "LIVE" live stream indicator.
 */
public class AnimatedIconView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The latest animation thread; each start method replaces it, so stopThread only reaches the
     * thread started last.
     */
    private DrawThread drawThread;
    private Point location;
    private Paint paint;
    private Context mContext;
    /**
     * Mode values handed to DrawThread to choose between the draining and the refilling animation.
     */
    private static final int OPEN = 0;
    private static final int CLOSE = 1;

    /**
     * Runs one animation of frames 1 to 10 with a 1 ms pause after each, then ends; it draws
     * through the enclosing view's drawIcon.
     */
    class DrawThread extends Thread {

        private SurfaceHolder surfaceHolder;
        private boolean run = false;
        AnimatedIconView mySurfaceView;
        private int animationMode;

        public DrawThread(SurfaceHolder holder, AnimatedIconView panel, int mode) {
            surfaceHolder = holder;
            mySurfaceView = panel;
            run = false;
            animationMode = mode;

        }

        public void setRunning(boolean run) {
            this.run = run;
        }

        @Override
        public void run() {
            if (animationMode == OPEN) {
                // The counter is raised before drawing, so frames run 1..10; frame 0 (full fill)
                // is only drawn by surfaceCreated.
                for (int i = 0; i < 10; ) {
                    i++;
                    // When the surface is not valid the frame is skipped but the pause and counter
                    // still advance, so that frame is simply lost.
                    if (surfaceHolder.getSurface().isValid()) {
                        Canvas c = surfaceHolder.lockCanvas();
                        drawIcon(c, i, false, true);
                        // In open mode a failure while posting the frame is swallowed; the close
                        // branch below posts without such a guard.
                        try {
                            surfaceHolder.unlockCanvasAndPost(c);
                        } catch (Exception ex) {
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                for (int i = 0; i < 10; ) {
                    i++;
                    if (surfaceHolder.getSurface().isValid()) {
                        Canvas c = surfaceHolder.lockCanvas();
                        drawIcon(c, (int) i, true, false);
                        surfaceHolder.unlockCanvasAndPost(c);
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public AnimatedIconView(Context context) {
        super(context);
        initialize();
        mContext = context;
    }

    public AnimatedIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AnimatedIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // Places this surface above other surfaces in the window, so it is composited over media
        // content.
        setZOrderMediaOverlay(true);
        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        setFocusable(true); // make sure we get key events

        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        // Starting point for update and onDraw, which move and draw a small blue circle
        // independent of the badge.
        location = new Point(0, 200);
    }

    public void startThread() {
        drawThread = new DrawThread(getHolder(), this, OPEN);
        drawThread.setRunning(true);
        drawThread.start();
    }

    public void doOpenAnimation() {
        drawThread = new DrawThread(getHolder(), this, OPEN);
        drawThread.setRunning(true);
        drawThread.start();
    }

    public void doCloseAnimation() {
        drawThread = new DrawThread(getHolder(), this, CLOSE);
        drawThread.setRunning(true);
        drawThread.start();
    }

    /**
     * Needs a prior start call, since drawThread stays null until one of the start methods has
     * run.
     */
    public void stopThread() {
        drawThread.setRunning(false);
        drawThread.stop();
    }

    /**
     * Moves 10 px right and wraps once past the view width; with width 100, x goes 90, 100, then
     * 110 is reset to 0.
     */
    public void update() {
        location.x += 10;
        if (location.x > getWidth()) {
            location.x = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(location.x, location.y, 15f, paint);
    }

    /**
     * Draws one complete frame for step i (0..10); returns quietly when lockCanvas gave no canvas.
     * isOutlineOnly picks the draining fill and isClosing adds the fading outline.
     */
    private void drawIcon(Canvas c, int i, boolean isClosing, boolean isOutlineOnly) {
        if (c == null) {
            return;
        }

        int canvasWidth = c.getWidth();
        int canvasHeight = c.getHeight();


        float baseSizeFactor = .6f;


        // set widest size first

        int widestDimension = (int) ((double) (canvasHeight * baseSizeFactor) * 0.65); //65% of available

        // The box keeps a fixed aspect ratio: 78 × 1.828 = 142.58, truncated to 142.
        int boxWidth = (int) ((double) widestDimension * 1.828);


        // For a 78 px box the gap is 6 px and the stroke width is 2.223, which is rounded up to 3
        // where it is used.
        int verticalSpacing = (int) ((double) widestDimension * .0857);
        double boxOutlineWidth = (double) widestDimension * .0285;


        Paint paint3 = new Paint();

        // The image is decoded and scaled to the full canvas on every frame; painting it first
        // covers the previous frame.
        Bitmap b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.header_bg);

        int left = c.getWidth();
        int top = c.getHeight();
        // Width of the white bar under the box: 78 × 1.4 = 109.
        int padding = (int) ((double) widestDimension * 1.4);

        b = b.createScaledBitmap(b, left, top, true);
        c.drawBitmap(b, 0, 0, paint3);

        Paint fillpaint = new Paint();
        fillpaint.setARGB(255, 191, 0, 34);

        Paint textpaint = new Paint();
        textpaint.setARGB(255, 255, 255, 255);
        textpaint.setAntiAlias(true);
        textpaint.setTextSize(20);


        Paint p2 = new Paint();
        p2.setStyle(Paint.Style.STROKE);
        p2.setColor(Color.WHITE);
        p2.setAntiAlias(true);
        p2.setStrokeWidth((float) Math.ceil(boxOutlineWidth));

        int leftEdge = canvasWidth / 2 - boxWidth / 2;
        // Centres the box plus two gaps (gap and bar) vertically, so the box and bar together sit
        // in the middle.
        int topEdge = canvasHeight / 2 - (widestDimension + verticalSpacing * 2) / 2;
        Paint p4 = new Paint();
        p4.setARGB(62, 188, 196, 226);
        // Translucent backdrop for the whole box, visible wherever the red fill does not reach.
        c.drawRect(leftEdge, topEdge, leftEdge + boxWidth, topEdge + widestDimension, p4);

        float verticalProgressScale = widestDimension;

        // One step is a quarter of the box height (19.5 for 78), so the fill is fully empty or
        // full after four frames.
        float stepUnit = (float) ((float) (2.5 * verticalProgressScale) / 10);
        float levelTop;
        // Outline-only frames move the fill top down by one step per frame and clamp at the bottom
        // (i=4: 78, empty); other frames lower the top from the bottom and clamp at 0 (i=4: full).
        if (isOutlineOnly) {
            levelTop = (float) (stepUnit) * i;
            if (levelTop > (float) verticalProgressScale) {
                levelTop = (float) verticalProgressScale;
            }
        } else {
            levelTop = (float) (verticalProgressScale) - (i * stepUnit);
            if (levelTop < 0) {
                levelTop = 0;
            }
        }
        // The red fill always reaches from the current level to the box bottom.
        c.drawRect(leftEdge, levelTop + topEdge, leftEdge + boxWidth, topEdge + widestDimension, fillpaint);

        // Insetting by the stroke width keeps the white outline inside the box edges.
        c.drawRect(leftEdge + (int) Math.ceil(boxOutlineWidth), topEdge + (int) Math.ceil(boxOutlineWidth), leftEdge - (int) Math.ceil(boxOutlineWidth) + boxWidth,
                topEdge - (int) Math.ceil(boxOutlineWidth) + widestDimension, p2);

        // The closing outline grows by 5% of the box per frame and fades linearly. At i=4 the
        // alpha is 153 and the height is 78 × 1.2 = 93.6; at i=10 it is 1.5× the box with alpha 0.
        if (isClosing) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setARGB((int) (((double) (10 - i) / 10) * 255), 255, 255, 255);
            p.setAntiAlias(true);

            p.setStrokeWidth((float) Math.ceil(boxOutlineWidth));
            double accelerationFactor = 1.5;
            float heightExtra = (float) ((((double) i) / 10) * (accelerationFactor * (double) widestDimension));
            float heightShorten = (float) ((((double) (10 - i)) / 10) * (double) widestDimension);
            float scaledHeight = (heightShorten + heightExtra);
            float widthExtra = (float) ((((double) i) / 10) * (accelerationFactor * (double) boxWidth));
            float widthShorten = (float) ((((double) (10 - i)) / 10) * (double) boxWidth);
            float scaledWidth = (widthShorten + widthExtra);
            float rectLeft = (float) (canvasWidth / 2 - scaledWidth / 2);
            float rectTop = (float) (canvasHeight / 2 - (scaledHeight + verticalSpacing * 2) / 2);
            c.drawRect(rectLeft + (float) Math.ceil(boxOutlineWidth), rectTop + (float) Math.ceil(boxOutlineWidth), rectLeft + scaledWidth - (float) Math.ceil(boxOutlineWidth),
                    rectTop + scaledHeight - (float) Math.ceil(boxOutlineWidth), p);
        }

        // White bar one gap high, centred below the box after one gap.
        c.drawRect(canvasWidth / 2 - padding / 2, topEdge + widestDimension + verticalSpacing, canvasWidth / 2 + padding / 2,
                topEdge + widestDimension + verticalSpacing * 2, textpaint);

        Rect bounds = new Rect();
        // Measured at the size 20 set above; the text width scales linearly with the size, which
        // the next lines rely on.
        textpaint.getTextBounds("LIVE", 0, 4, bounds);
        //Target text width as a fraction of the box width
        float proportion = (float) (0.625);
        float specifiedTextWidth = boxWidth * proportion;
        // The target width is 142 × 0.625 = 88.75; if "LIVE" measured 50 px at size 20, the new
        // size is 35.5.
        float newTextSizeValue = (float) (20 * specifiedTextWidth) / (float) bounds.width();
        textpaint.setTextSize(newTextSizeValue);


        // The baseline sits half the scaled text height below the box centre, which centres the
        // word vertically; the left edge centres it horizontally.
        c.drawText("LIVE", (int) (canvasWidth / 2 - specifiedTextWidth / 2), (int) (topEdge +
                widestDimension / 2 + 0.5 * specifiedTextWidth * (float) bounds.height() / (float) bounds.width()), textpaint);
    }

    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {

        // Translucent format so unpainted areas of the surface show what lies beneath.
        holder.setFormat(PixelFormat.TRANSLUCENT);

        // Draw the icon initially
        String notificationTitle = getContext().getResources().getString(R.string.notification_title);

        // The initial icon is not drawn for WHIO
        if (!notificationTitle.contains("WHIO")) {
            // First frame at step 0 with a full red fill; it is skipped when the notification
            // title contains the marker text.
            Canvas canvas = holder.lockCanvas();
            drawIcon(canvas, 0, false, true);
            this.getHolder().unlockCanvasAndPost(canvas);

        }
    }

    /*
     * Callback invoked when the Surface format or size has changed.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /*
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
