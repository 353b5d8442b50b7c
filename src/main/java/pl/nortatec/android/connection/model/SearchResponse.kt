/*
 * Wraps a batch of search hits with their query, timing and counts.
 */
package pl.nortatec.android.connection.model

data class SearchResponse @JvmOverloads constructor(
    val results: List<SearchItem> = emptyList(),
    val query: String? = null,
    val time: Float = 0.0F,
    val amount: Int = 0,
    val amount_total: Int = 0,
) {
    companion object {
        /**
         * Leaves query null and time and counts zero.
         */
        fun empty() = SearchResponse(emptyList())
    }
}
