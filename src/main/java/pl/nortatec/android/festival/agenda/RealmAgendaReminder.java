/*
 * Marks one agenda item as having a reminder, keyed by the item's id as primary key.
 */
package pl.nortatec.android.festival.agenda;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmAgendaReminder extends RealmObject {

    @PrimaryKey
    private long id;

    public RealmAgendaReminder() {
    }

    public RealmAgendaReminder(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
