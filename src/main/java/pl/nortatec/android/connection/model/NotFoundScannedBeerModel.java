/*
 * Report of a scanned barcode that matched no beer, with the name the user gave.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class NotFoundScannedBeerModel implements Serializable {
    public String barcode;
    public String beer_name;

    public static NotFoundScannedBeerModel create(String barcode, String beerName) {
        NotFoundScannedBeerModel notFoundScannedBeerModel = new NotFoundScannedBeerModel();
        notFoundScannedBeerModel.barcode = barcode;
        notFoundScannedBeerModel.beer_name = beerName;
        return notFoundScannedBeerModel;
    }
}
