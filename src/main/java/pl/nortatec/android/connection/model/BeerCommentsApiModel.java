/*
 * Named list of BeerCommentApiModel items.
 */
package pl.nortatec.android.connection.model;

import java.util.ArrayList;

public class BeerCommentsApiModel extends ArrayList<BeerCommentApiModel> {
}
