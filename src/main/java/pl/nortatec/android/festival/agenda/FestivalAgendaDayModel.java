/*
 * One agenda day: a millisecond timestamp and its list of items. The adapter shows the day as an
 * expandable header with the items as children.
 */
package pl.nortatec.android.festival.agenda;

import java.util.List;

import pl.nortatec.android.common.HeaderModelMetadata;

public class FestivalAgendaDayModel implements HeaderModelMetadata {
    final private List<AgendaItemModel> lectures;
    final private long date;

    public FestivalAgendaDayModel(long date, List<AgendaItemModel> lectures) {
        this.lectures = lectures;
        this.date = date;
    }

    public List<AgendaItemModel> lectures() {
        return lectures;
    }

    public long date() {
        return date;
    }

    @Override
    public int id() {
        // Every day reports the same id, -1, so id() cannot tell days apart.
        return -1;
    }
}
