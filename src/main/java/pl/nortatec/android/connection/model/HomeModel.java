/*
 * Home screen payload: banners, the logged-in user, geofences, rewards and feed items.
 * RewardsModel holds two BeerReward entries, BOTW and BOTM, and each reward points to a beer
 * through beer_id and a search entry.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;
import java.util.List;

import pl.nortatec.android.geofence.GeofenceModel;
import pl.nortatec.android.home.feed.data.FeedModel;

public class HomeModel implements Serializable {
    private BannersListModel banners;
    private HandshakeUser logged_user;
    private List<GeofenceModel> geofences;
    private RewardsModel rewards;
    private List<FeedModel> feed;

    public BannersListModel getBanners() {
        return banners;
    }

    public HandshakeUser getLogged_user() {
        return logged_user;
    }

    public List<GeofenceModel> getGeofences() {
        return geofences;
    }

    public RewardsModel getRewards() {
        return rewards;
    }

    public List<FeedModel> getFeed() {
        return feed;
    }

    /**
     * Safe to call when banners is absent: a null list and an empty list both give false.
     */
    public boolean hasBanners() {
        return banners != null && !banners.isEmpty();
    }

    /**
     * Two rewards, kept under the field names BOTW and BOTM; either may be null if it is not set.
     */
    public static class RewardsModel implements Serializable {
        private BeerReward BOTW;
        private BeerReward BOTM;

        public BeerReward getBOTW() {
            return BOTW;
        }

        public BeerReward getBOTM() {
            return BOTM;
        }

        /**
         * One rewarded beer, with its score, a type string and the search entry used to show it.
         */
        public static class BeerReward implements Serializable {
            private long id;
            private long beer_id;
            private float score;
            private String type;
            private SearchEntryApiModel searchentry;

            public long getId() {
                return id;
            }

            public long getBeer_id() {
                return beer_id;
            }

            public float getScore() {
                return score;
            }

            public String getType() {
                return type;
            }

            public SearchEntryApiModel getSearchentry() {
                return searchentry;
            }
        }
    }
}
