/*
 * Stores geofences through GeofencesDao_ and checks that upsert returns the geofence's id, and
 * that a second upsert with an id already stored replaces that row instead of adding one, while
 * getAll still lists id 5 before id 6.
 */
package pl.nortatec.android.geofence;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home reply's geofences are stored: a geofence sent again replaces the stored one with its id. */
@RunWith(RobolectricTestRunner.class)
public class GeofencesDaoTest {

    /**
     * Built through Jackson from JSON in which only the id and name vary; the position and a
     * radius of 1500 are fixed. The name is put in unescaped, so it must not contain quotes or
     * backslashes.
     */
    private static GeofenceModel geofence(long id, String name) throws Exception {
        return new ObjectMapper().readValue("{\"id\":" + id + ",\"name\":\"" + name
                + "\",\"lat\":52.23,\"lng\":21.01,\"radius\":1500}", GeofenceModel.class);
    }

    @Test
    public void upsertWithAStoredIdUpdatesThatGeofence() throws Exception {
        GeofencesDao dao = GeofencesDao_.getInstance_(RuntimeEnvironment.getApplication());
        // Inserting a new geofence returns its id, here 5.
        assertEquals(5, dao.upsert(geofence(5, "Warszawa")));
        dao.upsert(geofence(6, "Kraków"));
        dao.upsert(geofence(5, "Warszawa Centrum"));

        List<GeofenceModel> stored = dao.getAll();
        // Three upserts over two ids leave two rows, with id 5 carrying the newer name and the
        // same radius of 1500.
        assertEquals(2, stored.size());
        assertEquals("Warszawa Centrum", stored.get(0).getName());
        assertEquals(1500, stored.get(0).getRadius());
        assertEquals("Kraków", stored.get(1).getName());
    }
}
