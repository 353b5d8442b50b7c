/*
 * Fetches one festival by id from the remote API and passes the result straight to the DAO's
 * upsert, returning nothing; exceptions from either call reach the caller.
 */
package pl.nortatec.android.festival;

import pl.nortatec.android.data.dao.FestivalDao;
import pl.nortatec.android.festival.api.FestivalConnection;

class FestivalDownloader {

    FestivalConnection festivalConnection;

    FestivalDao festivalDao;

    public void download(long festivalId) {
        FestivalModel festivalModel = festivalConnection.getApi().festival(festivalId);
        festivalDao.upsert(festivalModel);
    }
}
