// Stand-in for the app's camera scanner (io.scalac.scanner, no published artifact): the listener told of each newly
// detected barcode. Short name as the code writes it.
package io.scalac.scanner;

import com.google.android.gms.vision.barcode.Barcode;

public interface d {
    void onBarcodeDetected(Barcode barcode);
}
