/*
 * Stores banners parsed by Jackson through BannersDao_ and reads them back. upsert keeps a
 * banner's geofence and its parsed action params, and a second upsert with the same id overwrites
 * the first. dropAll empties the store, and the test expects the banner with id 2 at index 0 of
 * getAll.
 */
package pl.nortatec.android.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;

/** Banner storage: a banner keeps its geofence and its action's params, and its id replaces. */
@RunWith(RobolectricTestRunner.class)
public class BannersDaoTest {

    @Test
    public void bannersKeepGeofenceAndParsedActionAndAreReplacedById() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        BannersDao dao = BannersDao_.getInstance_(RuntimeEnvironment.getApplication());
        // The action has a screen and an item_id, so its params deserialize as
        // ActionScreenParamsModel; end_date lies far in the future.
        dao.upsert(mapper.readValue("{\"id\":\"2\",\"end_date\":9999999999,\"title\":\"Festiwal\","
                + "\"geofence\":{\"id\":5,\"name\":\"Warszawa\",\"lat\":52.23,\"lng\":21.01,\"radius\":2000},"
                + "\"action\":{\"id\":\"a\",\"type\":\"Navigation\",\"params\":{\"screen\":\"festival\",\"item_id\":3}}}", BannerModel.class));
        // The id "1" is stored twice; the second replaces the first, so two banners remain, not
        // three, and the title is "Nowy".
        dao.upsert(mapper.readValue("{\"id\":\"1\",\"title\":\"Stary\"}", BannerModel.class));
        dao.upsert(mapper.readValue("{\"id\":\"1\",\"title\":\"Nowy\"}", BannerModel.class));

        List<BannerModel> stored = dao.getAll();
        assertEquals(2, stored.size());
        BannerModel festival = stored.get(0);
        assertEquals("Warszawa", festival.getGeofence().getName());
        // The banner with a geofence and a festival action counts as a festival banner; the plain
        // one does not.
        assertTrue(festival.isFestivalBanner());
        assertEquals(3, ((ActionScreenParamsModel) festival.getAction().getParams()).getItem_id());
        assertEquals("Nowy", stored.get(1).getTitle());
        assertNull(stored.get(1).getGeofence());
        assertFalse(stored.get(1).isFestivalBanner());

        // After dropAll, getAll returns an empty list rather than null.
        dao.dropAll();
        assertTrue(dao.getAll().isEmpty());
    }
}
