/*
 * Checks festival search. A festival is built from JSON and stored through FestivalDao, then read
 * back, and the search entries of its beers are passed to festivalDataSearch. An entry matches
 * only when every query token matches one of its keywords, and entries with higher keyword weight
 * come first. Entries that match no token are left out.
 */
package pl.nortatec.android.data.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;
import pl.nortatec.android.data.dao.FestivalDao;
import pl.nortatec.android.data.dao.FestivalDao_;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.festival.breweries.FestivalBeer;
import pl.nortatec.android.festival.breweries.FestivalBrewery;

/** Festival search over the stored festival: every token must match, better matches first. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {

    /**
     * Title and keywords are pasted in unescaped, so they must not contain quotes; the entry key
     * becomes "beer_" followed by the id.
     */
    private static String beer(long id, String title, String keywords) {
        return "{\"id\":" + id + ",\"searchentry\":{\"key\":\"beer_" + id
                + "\",\"item_type\":\"beer\",\"title\":\"" + title + "\",\"keywords\":[" + keywords + "]}}";
    }

    @Test
    public void storedFestivalBeersAreRankedByKeywordMatch() throws Exception {
        FestivalModel festival = new ObjectMapper().readValue("{\"id\":3,\"name\":\"Festiwal\",\"breweries\":[{\"id\":\"9\",\"name\":\"Pinta\",\"beers\":["
                + beer(1, "Session", "{\"keyword\":\"session ipa\",\"weight\":1}") + ","
                + beer(2, "Atak", "{\"keyword\":\"ipa\",\"weight\":2},{\"keyword\":\"atak\",\"weight\":1}") + ","
                + beer(3, "Porter", "{\"keyword\":\"porter\",\"weight\":2}") + "]}]}", FestivalModel.class);
        FestivalDao dao = FestivalDao_.getInstance_(RuntimeEnvironment.getApplication());
        dao.upsert(festival);

        List<SearchEntryWithKeywordsModel> entries = new ArrayList<>();
        // The entries come from the festival read back from the DAO, so the search runs over the
        // stored copy and not over the parsed object.
        for (FestivalBrewery brewery : dao.get(3).getBreweries()) {
            for (FestivalBeer beer : brewery.getBeers()) {
                entries.add(beer.getSearchentry());
            }
        }
        SearchEngine engine = SearchEngine_.getInstance_(RuntimeEnvironment.getApplication());

        List<String> titles = new ArrayList<>();
        // For "ipa", Atak matches keyword "ipa" at weight 2 and Session matches "session ipa" at
        // weight 1, so Atak ranks first; Porter matches nothing and is dropped.
        for (SearchEntryWithKeywordsModel entry : engine.festivalDataSearch(entries, "ipa")) {
            titles.add(entry.getTitle());
        }
        assertEquals(List.of("Atak", "Session"), titles);
        // Both tokens must match, and only Atak has keywords for both "ipa" and "atak".
        assertEquals(1, engine.festivalDataSearch(entries, "ipa atak").size());
        // A one-letter query finds nothing, even though "i" occurs in "ipa".
        assertEquals(0, engine.festivalDataSearch(entries, "i").size());
        // An id that was never stored returns null.
        assertNull(dao.get(4));
    }
}
