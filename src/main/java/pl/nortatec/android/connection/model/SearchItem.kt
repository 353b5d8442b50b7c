/*
 * Holds one search hit; its type string picks its SearchResult list, and defaults let
 * @JvmOverloads build shorter Java constructors.
 */
package pl.nortatec.android.connection.model

data class SearchItem @JvmOverloads constructor(
    val id: Long = 0L,
    val title: String = "",
    val subtitle: String = "",
    val subtitle_alt: String = "",
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
    val global: Boolean = false,
    val rating: Float = 0.0F,
    val type: String = "",
    val photo: Photo? = null,
    val action: ActionItem? = null
)
