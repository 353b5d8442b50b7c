/*
 * Photo URLs and two colours; every field defaults to an empty string.
 */
package pl.nortatec.android.connection.model

data class Photo @JvmOverloads constructor(
    val url: String = "",
    val thumbnail_url: String = "",
    val color_light: String = "",
    val color_dark: String = ""
)
