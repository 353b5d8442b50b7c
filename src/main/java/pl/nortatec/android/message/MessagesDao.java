/*
 * Reads and writes stored notifications in Realm and turns each stored action into a params model.
 * getAll loads every NotificationRealm newest first and builds a NotificationModel from it plus
 * params from createParams, which defers to the static createActionParamsModel. add and upsert
 * write one notification in a transaction. Each method opens its own Realm from realmProvider and
 * closes it before returning, and festivalConnection supplies the JSON mapper.
 */
package pl.nortatec.android.message;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.List;

import pl.nortatec.android.connection.model.NotificationModel;
import pl.nortatec.android.connection.model.action.ActionParamsBaseModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.data.dao.AbstractDao;
import pl.nortatec.android.data.model.ActionRealm;
import pl.nortatec.android.data.model.NotificationRealm;
import pl.nortatec.android.festival.api.FestivalConnection;

class MessagesDao extends AbstractDao<NotificationModel> {

    FestivalConnection festivalConnection;

    public List<NotificationModel> getAll() {
        Realm realm = realmProvider.getRealm();
        RealmResults<NotificationRealm> realmNotifications = realm.where(NotificationRealm.class)
                .findAllSorted("created_at", Sort.DESCENDING);
        ObjectMapper mapper = festivalConnection.getMapper();
        // The list is collected in full before realm.close() below, because Realm objects can't be
        // read once their Realm is closed.
        List<NotificationModel> notifications = Stream.of(realmNotifications).map(realmNotification -> {
            ActionParamsBaseModel paramsBaseModel = createParams(realmNotification, mapper);
            return new NotificationModel(realmNotification, paramsBaseModel);
        }).collect(Collectors.toList());
        realm.close();
        return notifications;
    }

    private ActionParamsBaseModel createParams(NotificationRealm realmNotification, ObjectMapper mapper) {
        ActionRealm action = realmNotification.getMessageRealm().getAction();
        // A message without an action gets an empty type and empty params, so it falls through to
        // a plain base model with empty raw params.
        String paramsRaw = action != null ? action.getParams() : "";
        String type = action != null ? action.getType() : "";
        return createActionParamsModel(type, paramsRaw, mapper);
    }

    public static ActionParamsBaseModel createActionParamsModel(String type, String paramsRaw, ObjectMapper mapper) {
        ActionParamsBaseModel model = new ActionParamsBaseModel();
        // Only a type equal to navigation in any letter case, for example NAVIGATION, is parsed
        // into ActionScreenParamsModel, and any other type keeps the empty base model. If parsing
        // fails, the error is logged and the base model is kept.
        if (type.equalsIgnoreCase("navigation")) {
            try {
                model = mapper.readValue(paramsRaw, ActionScreenParamsModel.class);
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
        }
        // The raw string is stored on whichever model is returned, parsed or not.
        model.setParamsRaw(paramsRaw);
        return model;
    }

    public long add(NotificationModel notification) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        NotificationRealm realmNotificationRealm = new NotificationRealm(notification);
        // copyToRealmOrUpdate replaces a stored object with the same primary key rather than
        // adding a second one. The id is read from the returned managed copy before the commit and
        // close.
        realmNotificationRealm = realm.copyToRealmOrUpdate(realmNotificationRealm);
        long id = realmNotificationRealm.getId();
        realm.commitTransaction();
        realm.close();
        return id;
    }

    @Override
    public long upsert(NotificationModel item) {
        return add(item);
    }
}
