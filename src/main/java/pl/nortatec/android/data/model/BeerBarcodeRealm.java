/*
 * Holds one barcode string together with a numeric id; with no primary key declared, Realm does
 * not force the ids to be unique.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

public class BeerBarcodeRealm extends RealmObject {

    private long id;
    private String beer_barcode;

    public BeerBarcodeRealm() {
    }

    public String getBeer_barcode() {
        return beer_barcode;
    }

    public void setBeer_barcode(String beer_barcode) {
        this.beer_barcode = beer_barcode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
