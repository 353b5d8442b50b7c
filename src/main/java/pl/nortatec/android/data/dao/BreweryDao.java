/*
 * Loads a single brewery by id from Realm and converts it to a BreweryModel before the Realm is
 * closed; upsert is not overridden, so it still throws.
 */
package pl.nortatec.android.data.dao;

import io.realm.Realm;

import pl.nortatec.android.common.BreweryModel;
import pl.nortatec.android.data.model.BreweryRealm;

public class BreweryDao extends AbstractDao<BreweryModel> {

    public BreweryModel get(long id) {
        Realm realm = realmProvider.getRealm();
        BreweryModel model = BreweryModel.fromRealm(realm.where(BreweryRealm.class).equalTo("id", id).findFirst());
        realm.close();
        return model;
    }

}
