// Stand-in for the app's camera scanner (io.scalac.scanner, no published artifact): the view that shows the camera
// and starts, stops and releases its camera source. Short member names as the code writes them.
package io.scalac.scanner.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class CameraSourcePreview extends FrameLayout {

    private a_2 cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the camera source, its detections drawn on the overlay. */
    public void a(a_2 cameraSource, GraphicOverlay<?> overlay) throws IOException {
        if (cameraSource == null) {
            a();
        }
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        if (cameraSource != null) {
            cameraSource.start();
        }
    }

    /** Stops the camera source. */
    public void a() {
        if (cameraSource != null) {
            cameraSource.b();
        }
        if (overlay != null) {
            overlay.clear();
        }
    }

    /** Releases the camera source. */
    public void b() {
        if (cameraSource != null) {
            cameraSource.a();
            cameraSource = null;
        }
    }
}
