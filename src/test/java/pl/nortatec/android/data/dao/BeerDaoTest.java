/*
 * Checks BeerDao, the Realm store for downloaded beers. upsert takes the server's raw JSON or a
 * model, and it returns the stored id, or -1 when nothing is stored. The beer can be read back by
 * id or by any part of one of its barcodes. A second upsert with the same id updates only the
 * fields it contains.
 */
package pl.nortatec.android.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.common.BeerModel;

/** The downloaded beer is kept in Realm through BeerDao and read back by id or barcode. */
@RunWith(RobolectricTestRunner.class)
public class BeerDaoTest {

    /**
     * A full beer reply with nested type, brewery, photo themes, one barcode and one property.
     */
    private static final String BEER = "{\"id\":7,\"name\":\"Atak Chmielu\",\"rating\":4.2,\"rating_count\":10,"
            + "\"beer_type\":{\"id\":3,\"name\":\"AIPA\"},\"photo_theme\":{\"color_dark\":\"#202020\",\"color_light\":\"#e0e0e0\"},"
            + "\"brewery\":{\"id\":9,\"name\":\"Pinta\",\"photo_theme\":{\"color_dark\":\"#101010\",\"color_light\":\"#f0f0f0\"}},"
            + "\"barcodes\":[{\"id\":7,\"beer_barcode\":\"5907719400112\"}],\"properties\":[{\"type\":\"abv\",\"value\":6.1}]}";

    /**
     * The field initializer runs once for each test instance, so each test gets the DAO of its own
     * application.
     */
    private final BeerDao dao = BeerDao_.getInstance_(RuntimeEnvironment.getApplication());

    @Test
    public void upsertedBeerIsFoundByIdAndByPartOfItsBarcode() {
        assertEquals(7, dao.upsert(BEER));

        BeerModel beer = dao.get(7);
        assertEquals("Atak Chmielu", beer.getName());
        assertEquals("AIPA", beer.getBeerTypeName());
        assertEquals("Pinta", beer.getBrewery().getName());
        // "94001" is a part of the stored barcode 5907719400112, so the partial lookup finds beer
        // 7; "123456" occurs nowhere in it, so that lookup returns null.
        assertEquals(7, dao.get("94001").getId());
        assertNull(dao.get("123456"));
    }

    @Test
    public void sameIdUpdatesTheStoredBeerInPlace() {
        dao.upsert(BEER);
        // This partial reply has no name, and the name stays "Atak Chmielu", while the rating and
        // the nested brewery name are replaced.
        dao.upsert("{\"id\":7,\"rating\":4.5,\"brewery\":{\"id\":9,\"name\":\"Browar Pinta\"}}");
        BeerModel beer = dao.get(7);
        assertEquals(4.5f, beer.getRating(), 0.001f);
        assertEquals("Atak Chmielu", beer.getName());
        assertEquals("Browar Pinta", beer.getBrewery().getName());

        beer.setWished(true);
        // A model can be passed to upsert as well, and it keeps local flags such as wished.
        dao.upsert(beer);
        assertTrue(dao.get(7).isWished());
        assertFalse(dao.get(7).isFavoured());
        // Beer 7 is the only beer stored, so random must return it.
        assertEquals(4.5f, dao.random().getRating(), 0.001f);
    }

    @Test
    public void emptyReplyStoresNothing() {
        // An empty reply yields -1, and random on an empty store returns null.
        assertEquals(-1, dao.upsert(""));
        assertNull(dao.get(7));
        assertNull(dao.random());
    }
}
