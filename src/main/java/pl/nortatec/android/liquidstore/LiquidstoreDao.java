/*
 * Supplies AbstractRawDataDao with the LiquidstoreModel class and the "liquidstore." key prefix it
 * works with for store records.
 */
package pl.nortatec.android.liquidstore;

import pl.nortatec.android.common.AbstractRawDataDao;

class LiquidstoreDao extends AbstractRawDataDao<LiquidstoreModel> {

    @Override
    protected Class<LiquidstoreModel> modelClass() {
        return LiquidstoreModel.class;
    }

    @Override
    protected String keyPrefix() {
        return "liquidstore.";
    }

}
