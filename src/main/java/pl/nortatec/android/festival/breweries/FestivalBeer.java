package pl.nortatec.android.festival.breweries;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;

// searchentry first: setWished writes through it when the cached copy is read back
@JsonPropertyOrder({"searchentry"})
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

    /**
     * isRated and markAsRated go through searchentry, so they throw if it is null. setWished does
     * not change this class's own wished field; while a stored copy is read back it can run before
     * searchentry is set, and then it does nothing.
     */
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
        if (searchentry != null) {
            searchentry.setWished(wished);
        }
    }
}
