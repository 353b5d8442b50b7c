/*
 * A concrete ArrayList subtype for SearchEntryApiModel items with no added members, giving a list
 * of entries its own class.
 */
package pl.nortatec.android.connection.model;

import java.util.ArrayList;

public class SearchEntryApiModelList extends ArrayList<SearchEntryApiModel> {
}
