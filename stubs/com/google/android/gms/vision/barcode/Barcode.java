// Stand-in for Mobile Vision's Barcode (com.google.android.gms:play-services-vision, not on Maven Central).
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = rawValue;
    }
}
