/*
 * Records in Realm which festival notifications have already fired. The key is a caller-given
 * prefix joined to the notification id, so the same notification can be tracked separately under
 * different prefixes. canScheduleFestivalNotification reads that record, and
 * markFestivalNotificationAsFired writes it. Each call opens and closes its own Realm.
 */
package pl.nortatec.android.notification.storage;

import io.realm.Realm;

import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.festival.notification.FestivalNotification;

public class NotificationStorage {

    RealmProvider realmProvider;

    /**
     * Returns true when no row exists for the key or its row is not marked fired. For example,
     * prefix "a" and id 5 look up key "a5".
     */
    public boolean canScheduleFestivalNotification(FestivalNotification festivalNotification, String prefix) {
        Realm realm = realmProvider.getRealm();
        NotificationStorageModel notificationStorage = realm.where(NotificationStorageModel.class)
                .equalTo(NotificationStorageModel.FIELD_ID, prefix + festivalNotification.getId()).findFirst();
        // Read before realm.close(), because a managed Realm object cannot be read after its Realm
        // is closed.
        boolean canSchedule = notificationStorage == null || !notificationStorage.isFired();
        realm.close();
        return canSchedule;
    }

    public void markFestivalNotificationAsFired(FestivalNotification festivalNotification, String prefix) {
        Realm realm = realmProvider.getRealm();
        NotificationStorageModel notificationStorage = realm.where(NotificationStorageModel.class)
                .equalTo(NotificationStorageModel.FIELD_ID, prefix + festivalNotification.getId()).findFirst();
        // Reuses the stored row or creates an unmanaged one, then sets fired, time and key.
        // copyToRealmOrUpdate inserts or overwrites by the primary key inside the transaction.
        realm.beginTransaction();
        if (notificationStorage == null) {
            notificationStorage = new NotificationStorageModel();
        }
        notificationStorage.setFired(true);
        notificationStorage.setLastNotificationTime(System.currentTimeMillis());
        notificationStorage.setId(prefix + festivalNotification.getId());
        notificationStorage = realm.copyToRealmOrUpdate(notificationStorage);
        realm.commitTransaction();
        realm.close();
    }
}
