/*
 * Creates a fresh FestivalAgendaProvider on each getInstance_ call and fills its realmProvider
 * from the given context, so getAgenda and scheduledItems can be used right away.
 */
package pl.nortatec.android.festival.agenda;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;

public final class FestivalAgendaProvider_ extends FestivalAgendaProvider {

    private Context context_;

    private FestivalAgendaProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static FestivalAgendaProvider_ getInstance_(Context context) {
        return new FestivalAgendaProvider_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
    }
}
