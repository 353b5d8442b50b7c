/*
 * Feeds four banners to BannersManager through handleBanners and checks which ones it offers. One
 * has no geofence, two have geofences of radius 2000 around different points, and one has already
 * ended at end_date 1. After a location near the first geofence is recorded, relevantBanners
 * returns the plain banner and the nearby one, while initialDefaultBanners returns only the plain
 * one.
 */
package pl.nortatec.android.banner;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.connection.model.BannersListModel;
import pl.nortatec.android.location.LocationHistoryManager_;

/**
 * The stored banners shown now: active ones without a geofence or with one around the last fix, and
 * at first only those without a geofence.
 */
@RunWith(RobolectricTestRunner.class)
public class BannersManagerTest {

    /**
     * Titles go into a set because the assertions ignore order.
     */
    private static Set<String> titles(List<BannerModel> banners) {
        Set<String> titles = new HashSet<>();
        for (BannerModel banner : banners) {
            titles.add(banner.getTitle());
        }
        return titles;
    }

    @Test
    public void relevantBannersAreActiveAndDefaultOrAroundTheLastLocation() throws Exception {
        // Both geofences have radius 2000, and their centres differ by more than two degrees of
        // latitude, so the fix below can fall inside at most one of them.
        String warsaw = "{\"id\":5,\"name\":\"Warszawa\",\"lat\":52.23,\"lng\":21.01,\"radius\":2000}";
        String gdansk = "{\"id\":6,\"name\":\"Gdańsk\",\"lat\":54.35,\"lng\":18.65,\"radius\":2000}";
        BannersListModel banners = new ObjectMapper().readValue("["
                + "{\"id\":\"1\",\"header\":\"\",\"subtitle\":\"\",\"start_date\":0,\"end_date\":9999999999,\"title\":\"Zawsze\"},"
                + "{\"id\":\"2\",\"header\":\"\",\"subtitle\":\"\",\"start_date\":0,\"end_date\":9999999999,\"title\":\"Warszawa\",\"geofence\":" + warsaw + "},"
                + "{\"id\":\"3\",\"header\":\"\",\"subtitle\":\"\",\"start_date\":0,\"end_date\":9999999999,\"title\":\"Gdańsk\",\"geofence\":" + gdansk + "},"
                + "{\"id\":\"4\",\"header\":\"\",\"subtitle\":\"\",\"start_date\":0,\"end_date\":1,\"title\":\"Minął\"}]", BannersListModel.class);
        // Longitude comes first here: (21.012, 52.231) lies next to the Warszawa centre (lat
        // 52.23, lng 21.01) and far from the other.
        LocationHistoryManager_.getInstance_(RuntimeEnvironment.getApplication()).appendLocation(21.012, 52.231);
        BannersManager manager = BannersManager_.getInstance_(RuntimeEnvironment.getApplication());

        // handleBanners stores the list before relevantBanners and initialDefaultBanners read it.
        manager.handleBanners(banners);

        assertEquals(Set.of("Zawsze", "Warszawa"), titles(manager.relevantBanners()));

        // Before the location is weighed, only the banners without a geofence are shown.
        assertEquals(Set.of("Zawsze"), titles(manager.initialDefaultBanners()));
    }
}
