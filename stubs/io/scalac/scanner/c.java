// Stand-in for the app's camera scanner (io.scalac.scanner, no published artifact): the tracker factory. Each newly
// detected barcode gets a graphic on the overlay and is reported to the listener; the graphic goes when the barcode
// leaves the view. Short name as the code writes it.
package io.scalac.scanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import io.scalac.scanner.camera.GraphicOverlay;

public class c implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<a_2> overlay;
    private final d listener;

    public c(GraphicOverlay<a_2> overlay, d listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        final a_2 graphic = new a_2(overlay, barcode);
        return new Tracker<Barcode>() {
            @Override
            public void onNewItem(int id, Barcode item) {
                overlay.add(graphic);
                listener.onBarcodeDetected(item);
            }

            @Override
            public void onDone() {
                overlay.remove(graphic);
            }
        };
    }
}
