/*
 * Named list of BeerSimilarApiModel items.
 */
package pl.nortatec.android.connection.model;

import java.util.ArrayList;

public class BeerSimilarListApiModel extends ArrayList<BeerSimilarApiModel> {
}
