/*
 * Holds one beer listed at a festival with its starter and premiere flags. Rated and wished state
 * is read from and written to the attached search entry, so those calls need searchentry to be
 * non-null.
 */
package pl.nortatec.android.festival.breweries;

import java.io.Serializable;

import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;

public class FestivalBeer implements Serializable {
    private long id;

    private boolean starter;

    private boolean premiere;

    private boolean wished;

    private SearchEntryWithKeywordsModel searchentry;

    public long getId() {
        return id;
    }

    public boolean isStarter() {
        return starter;
    }

    public boolean isPremiere() {
        return premiere;
    }

    public boolean isRated() {
        return searchentry.isRated();
    }

    public SearchEntryWithKeywordsModel getSearchentry() {
        return searchentry;
    }

    public void markAsRated() {
        searchentry.setRated();
    }

    public void setWished(boolean wished) {
        searchentry.setWished(wished);
    }
}
