/*
 * Holds an entry's key, type and relevance score during ranking; the score orders the results and
 * the key maps each one back to its entry.
 */
package pl.nortatec.android.data.search;

public class SearchEntryCompare {

    private String searchEntryId;
    private String searchEntryType;
    private float averageFactor;


    public SearchEntryCompare(String searchEntryId, String searchEntryType, float averageFactor) {
        this.searchEntryId = searchEntryId;
        this.searchEntryType = searchEntryType;
        this.averageFactor = averageFactor;
    }

    public String getSearchEntryId() {
        return searchEntryId;
    }


    public float getAverageFactor() {
        return averageFactor;
    }

}
