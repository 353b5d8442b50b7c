// Stand-in for Mobile Vision's BarcodeDetector (com.google.android.gms:play-services-vision, not on Maven Central).
// Its frames are the texts that the camera stand-in reads (io.scalac.scanner.camera.a_2); a text is detected
// as a barcode when it has the form of one of the requested formats (EAN-13, EAN-8: 13 or 8 digits).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** Detects the barcode in one frame (null: nothing in view) and hands the result to the processor. */
    public void receiveFrame(String frame) {
        SparseArray<Barcode> detections = new SparseArray<>();
        int format = formatOf(frame);
        if (format != 0 && (formats == 0 || (formats & format) != 0)) {
            detections.put(frame.hashCode(), new Barcode(format, frame));
        }
        deliver(detections);
    }

    private static int formatOf(String code) {
        if (code == null || !code.matches("\\d{8}|\\d{13}")) {
            return 0;
        }
        return code.length() == 13 ? Barcode.EAN_13 : Barcode.EAN_8;
    }
}
