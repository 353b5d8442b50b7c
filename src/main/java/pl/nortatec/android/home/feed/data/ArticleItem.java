/*
 * Marker type for feed entries whose payload is a FeedModel article.
 */
package pl.nortatec.android.home.feed.data;

interface ArticleItem extends FeedItem<FeedModel> {

}
