/*
 * Reads and writes beer records in Realm, opening a Realm from realmProvider for each call and
 * closing it before returning. Lookups by id convert the stored BeerRealm into a BeerModel.
 * Lookups by barcode first find a BeerBarcodeRealm row and then reuse the id lookup, while
 * getAsync hands the barcode to beerDownloader for a remote fetch. Writes either upsert a whole
 * record from JSON or copy four user fields onto a record that already exists. realmProvider and
 * beerDownloader must be assigned before any call; BeerDao_ does this in its init_.
 */
package pl.nortatec.android.data.dao;

import com.crashlytics.android.Crashlytics;

import io.realm.Case;
import io.realm.Realm;

import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.data.model.BeerBarcodeRealm;
import pl.nortatec.android.data.model.BeerRealm;

public class BeerDao extends AbstractDao<BeerModel> {

    BeerDownloader beerDownloader;

    public BeerModel get(long id) {
        Realm realm = realmProvider.getRealm();
        // fromRealm runs before close, so the Realm object is read while its Realm is still open.
        BeerModel model = BeerModel.fromRealm(realm.where(BeerRealm.class).equalTo("id", id).findFirst());
        realm.close();
        return model;
    }

    public void getAsync(String barcode, BeerDownloader.IOnBeerDownloadListener listener) {
        beerDownloader.downloadBeerByBarcode(barcode, listener);
    }

    public BeerModel get(String barcode) {
        Realm realm = realmProvider.getRealm();
        // The stored beer_barcode only has to contain the given barcode, ignoring case, and the
        // first match wins: "590" matches a stored "5901234".
        BeerBarcodeRealm beerBarcodeRealm = realm.where(BeerBarcodeRealm.class).contains("beer_barcode", barcode, Case.INSENSITIVE).findFirst();
        long id;
        if (beerBarcodeRealm != null) {
            id = beerBarcodeRealm.getId();
        } else {
            realm.close();
            return null;
        }
        // The Realm is closed before get(id), which opens its own.
        realm.close();
        return get(id);
    }

    public long upsert(String data) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        BeerRealm beerRealm;
        try {
            beerRealm = realm.createOrUpdateObjectFromJson(BeerRealm.class, data);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
            throw e;
        }
        // -1 is returned when Realm gives back no object, and the raw JSON is logged to
        // Crashlytics.
        long id = -1;
        if (beerRealm != null) {
            id = beerRealm.getId();
        } else {
            Crashlytics.log("BeerDao.upsert.data: " + data);
        }
        realm.close();
        return id;
    }

    /**
     * A BeerRealm with the model's id must already exist. Only wished, favoured, wishes and
     * favourites are copied; all other stored fields stay as they were.
     */
    public long upsert(BeerModel beer) {
        Realm realm = realmProvider.getRealm();
        BeerRealm beerRealm = realm.where(BeerRealm.class).equalTo("id", beer.getId()).findFirst();
        long id = beerRealm.getId();
        realm.beginTransaction();
        beerRealm.setWished(beer.isWished());
        beerRealm.setFavoured(beer.isFavoured());
        beerRealm.setWishes(beer.getWishes());
        beerRealm.setFavourites(beer.getFavourites());
        realm.commitTransaction();
        realm.close();
        return id;
    }

    public BeerModel random() {
        Realm realm = realmProvider.getRealm();
        // The query has no filter or sort, so this returns whatever BeerRealm comes first.
        BeerModel model = BeerModel.fromRealm(realm.where(BeerRealm.class).findFirst());
        realm.close();
        return model;
    }
}
