/*
 * Gives AbstractRawDataDao FestivalModel as its model class and "festival." as its key prefix.
 */
package pl.nortatec.android.data.dao;

import pl.nortatec.android.common.AbstractRawDataDao;
import pl.nortatec.android.festival.FestivalModel;

public class FestivalDao extends AbstractRawDataDao<FestivalModel> {

    @Override
    protected Class<FestivalModel> modelClass() {
        return FestivalModel.class;
    }

    @Override
    protected String keyPrefix() {
        return "festival.";
    }
}
