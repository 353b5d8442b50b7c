/*
 * Stores banners in Realm and reads them back as BannerModel objects. When writing, the action
 * params are serialized to JSON with the festival connection's Jackson mapper; when reading, the
 * stored action type picks the params class to parse that JSON into. Each public method opens its
 * own Realm from realmProvider and closes it before returning.
 */
package pl.nortatec.android.banner;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.connection.model.action.ActionExternalUrlParamsModel;
import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.connection.model.action.ActionParamsBaseModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.data.dao.AbstractDao;
import pl.nortatec.android.data.model.BannerRealm;
import pl.nortatec.android.festival.api.FestivalConnection;

public class BannersDao extends AbstractDao<BannerModel> {

    FestivalConnection festivalConnection;

    public List<BannerModel> getAll() {
        Realm realm = realmProvider.getRealm();
        RealmResults<BannerRealm> results = realm.where(BannerRealm.class)
                .findAll();

        List<BannerModel> out = new ArrayList<>(results.size());
        ObjectMapper mapper = festivalConnection.getMapper();
        // The models are built before realm.close(), because Realm objects from a closed instance
        // can no longer be read.
        for (BannerRealm obj : results) {
            ActionParamsBaseModel params = createParams(obj, mapper);
            out.add(new BannerModel(obj, params));
        }

        realm.close();

        return out;
    }

    /**
     * Runs the write in a single transaction; upsert delegates here, so adding and updating share
     * this path.
     */
    public long add(BannerModel banner) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();

        String params = extractParams(banner);
        // copyToRealmOrUpdate replaces an existing record whose primary key matches instead of
        // adding a second one.
        BannerRealm realmBanner = realm.copyToRealmOrUpdate(new BannerRealm(banner, params));

        realm.commitTransaction();

        // The id is read while the Realm is still open, since the managed record cannot be read
        // after close.
        long id = realmBanner.getId();

        realm.close();

        return id;
    }

    /**
     * Returns "" when there is no action or serialization fails. The failure goes to Crashlytics.logException and is
     * not thrown.
     */
    private String extractParams(BannerModel banner) {
        ObjectMapper mapper = festivalConnection.getMapper();
        String params = "";
        try {
            ActionModel action = banner.getAction();
            if (action != null) {
                params = mapper.writeValueAsString(action.getParams());
            }
        } catch (JsonProcessingException e) {
            Crashlytics.logException(e);
        }
        return params;
    }

    /**
     * Picks the params class from the action type: "navigation" gives screen params,
     * "external_url" gives external URL params, any other type keeps an empty base model. When
     * parsing fails the exception is logged and the empty base model is used.
     */
    private ActionParamsBaseModel createParams(BannerRealm obj, ObjectMapper mapper) {
        String paramsRaw = obj.getActionParams();
        ActionParamsBaseModel params = new ActionParamsBaseModel();
        if (obj.getActionType().equalsIgnoreCase("navigation")) {
            try {
                params = mapper.readValue(paramsRaw, ActionScreenParamsModel.class);
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
        } else if (obj.getActionType().equalsIgnoreCase("external_url")) {
            try {
                params = mapper.readValue(paramsRaw, ActionExternalUrlParamsModel.class);
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
        }

        // The raw JSON is attached in every case, including unknown types and failed parses.
        params.setParamsRaw(paramsRaw);
        return params;
    }

    public long upsert(BannerModel object) {
        return add(object);
    }

    public int dropAll() {
        Realm realm = realmProvider.getRealm();

        realm.beginTransaction();

        realm.where(BannerRealm.class).findAll().deleteAllFromRealm();

        realm.commitTransaction();

        realm.close();

        // Always returns 0, whatever number of records was deleted.
        return 0;
    }
}
