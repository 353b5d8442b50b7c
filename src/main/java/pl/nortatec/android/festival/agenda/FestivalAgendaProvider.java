/*
 * Builds the festival's agenda as a list of days, each holding its items ordered by start time,
 * and lists the ids of items that have a stored reminder. getAgenda works only on the festival
 * model in memory. scheduledItems reads RealmAgendaReminder records through the injected
 * realmProvider.
 */
package pl.nortatec.android.festival.agenda;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;

import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.util.DateTimeUtil;
import pl.nortatec.android.util.LongUtil;

public class FestivalAgendaProvider {
    RealmProvider realmProvider;

    public List<FestivalAgendaDayModel> getAgenda(FestivalModel festival) {
        // Both lambdas share one calendar. Each day's date takes the year and time of day of the
        // first item grouped into that day.
        Calendar calendar = Calendar.getInstance();
        // Example: items starting at 10:00 and 09:00 on one day form one group. If the 10:00 item
        // comes first in that group, the day's date carries 10:00, while its list is sorted to
        // 09:00, 10:00.
        return Stream
                .of(festival.getAgenda())
                // group agenda items by day of year
                .groupBy(agendaItem -> {
                    calendar.setTimeInMillis(DateTimeUtil.convertFromServer(agendaItem.getStart_date()));
                    return calendar.get(Calendar.DAY_OF_YEAR);
                })
                .map(integerListEntry -> {
                    calendar.setTimeInMillis(DateTimeUtil.convertFromServer(integerListEntry.getValue().get(0).getStart_date()));
                    // items of a day sorted by start time
                    List<AgendaItemModel> list = Stream
                            .of(integerListEntry.getValue())
                            .sorted((agendaItem, agendaItem2) -> LongUtil.compare(
                                    DateTimeUtil.convertFromServer(agendaItem.getStart_date()),
                                    DateTimeUtil.convertFromServer(agendaItem2.getStart_date())
                            ))
                            .collect(Collectors.toList());
                    return new FestivalAgendaDayModel(calendar.getTimeInMillis(), list);
                })
                .sorted((festivalAgendaDayModel, festivalAgendaDayModel2) ->
                        LongUtil.compare(
                                DateTimeUtil.convertFromServer(festivalAgendaDayModel.date()),
                                DateTimeUtil.convertFromServer(festivalAgendaDayModel2.date())
                        )
                )
                .collect(Collectors.toList());
    }

    public List<Long> scheduledItems() {
        Realm realm = realmProvider.getRealm();
        List<Long> list = Stream
                .of(
                        realm
                                .where(RealmAgendaReminder.class)
                                .findAll()
                )
                .map(realmAgendaReminder -> realmAgendaReminder.getId())
                .collect(Collectors.toList());
        // Closing comes after collect because the query results are read while the id list is
        // built.
        realm.close();
        return list;
    }
}
