// Stand-in for the app's camera scanner (io.scalac.scanner, no published artifact): the graphic of one detected
// barcode on the GraphicOverlay, its value drawn. Short name as the code writes it.
package io.scalac.scanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.barcode.Barcode;

import io.scalac.scanner.camera.GraphicOverlay;

public class a_2 extends GraphicOverlay.Graphic {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Barcode barcode;

    public a_2(GraphicOverlay<?> overlay, Barcode barcode) {
        super(overlay);
        this.barcode = barcode;
        paint.setColor(Color.GREEN);
        paint.setTextSize(48f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(barcode.displayValue, canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
    }
}
