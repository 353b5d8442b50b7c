/*
 * Place data for one store, extended with its list of supplies.
 */
package pl.nortatec.android.liquidstore;

import java.util.List;

import pl.nortatec.android.common.PlaceModel;
import pl.nortatec.android.liquidstore.supply.LiquidstoreSupplyModel;

public class LiquidstoreModel extends PlaceModel {

    public List<LiquidstoreSupplyModel> supplies;

}
