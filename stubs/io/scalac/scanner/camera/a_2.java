// Stand-in for the app's camera scanner (io.scalac.scanner, no published artifact): the camera source, a device.
// Each frame it reads is the barcode that the setting (system property) scanner.barcode gives (a test sets it),
// or nothing; the frames go to the detector at the requested rate. Short names as the code writes them.
package io.scalac.scanner.camera;

import android.content.Context;

import com.google.android.gms.vision.barcode.BarcodeDetector;

public class a_2 {

    public static final String BARCODE_PROPERTY = "scanner.barcode";
    private static final float MAX_ZOOM = 4f;

    /** The camera source's builder. */
    public static class a_3 {
        private final a_2 source;

        public a_3(Context context, BarcodeDetector detector) {
            source = new a_2(context, detector);
        }

        /** Camera facing (0 back, 1 front). */
        public a_3 a(int facing) {
            source.facing = facing;
            return this;
        }

        /** Requested preview size. */
        public a_3 a(int width, int height) {
            source.previewWidth = width;
            source.previewHeight = height;
            return this;
        }

        /** Requested frames per second. */
        public a_3 a(float fps) {
            source.fps = fps;
            return this;
        }

        /** Focus mode. */
        public a_3 a(String focusMode) {
            source.focusMode = focusMode;
            return this;
        }

        public a_2 a() {
            return source;
        }
    }

    private final Context context;
    private final BarcodeDetector detector;
    private int facing;
    private int previewWidth = 1024;
    private int previewHeight = 768;
    private float fps = 30f;
    private String focusMode;
    private String flashMode;
    private boolean flashOn;
    private String appliedFlashMode;
    private float zoom = 1f;
    private Thread frames;

    private a_2(Context context, BarcodeDetector detector) {
        this.context = context;
        this.detector = detector;
    }

    synchronized void start() {
        if (frames != null) {
            return;
        }
        final long frameMillis = Math.max(1, Math.round(1000 / fps));
        frames = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                detector.receiveFrame(System.getProperty(BARCODE_PROPERTY));
                try {
                    Thread.sleep(frameMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "camera-frames");
        frames.setDaemon(true);
        frames.start();
    }

    /** Stops the frames. */
    public void b() {
        Thread running;
        synchronized (this) {
            running = frames;
            frames = null;
        }
        if (running != null) {
            running.interrupt();
            try {
                running.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Stops and releases the camera and its detector. */
    public void a() {
        b();
        detector.release();
    }

    /** Flash mode to apply. */
    public void a(String flashMode) {
        this.flashMode = flashMode;
    }

    /** Whether the flash is to be on. */
    public void a(boolean on) {
        flashOn = on;
    }

    /** Applies the flash settings to the camera. */
    public void e() {
        appliedFlashMode = flashOn ? flashMode : null;
    }

    /** Zooms by a pinch's scale factor, within the camera's range; returns the zoom now set. */
    public float a(float scale) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * scale));
        return zoom;
    }
}
