/*
 * Sorts search hits into four categories of SearchEntryModel, built from a SearchResponse by
 * grouping on each item's type.
 */
package pl.nortatec.android.connection.model

import pl.nortatec.android.data.model.SearchEntryModel

data class SearchResult(
    val query: String?,
    val beers: List<SearchEntryModel>,
    val breweries: List<SearchEntryModel>,
    val shops: List<SearchEntryModel>,
    val festivals: List<SearchEntryModel>
) {
    /**
     * False for null, empty or whitespace-only queries such as "  ", so empty() reports no query.
     */
    fun hasQuery(): Boolean = !query.isNullOrBlank()

    companion object {
        @JvmStatic
        fun empty() = SearchResult("", emptyList(), emptyList(), emptyList(), emptyList())

        @JvmStatic
        fun fromResponse(searchResponse: SearchResponse): SearchResult {
            // groupBy keeps response order within each group; hits of any other type are dropped.
            val mapped = searchResponse.results.groupBy(SearchItem::type)
            val query = searchResponse.query
            val beers = mapped["beer"].orEmpty().map(SearchEntryModel::from)
            val breweries = mapped["brewery"].orEmpty().map(SearchEntryModel::from)
            // Items typed "liquorstore" become the shops list.
            val shops = mapped["liquorstore"].orEmpty().map(SearchEntryModel::from)
            val festivals = mapped["festival"].orEmpty().map(SearchEntryModel::from)
            return SearchResult(query, beers, breweries, shops, festivals)
        }
    }
}
