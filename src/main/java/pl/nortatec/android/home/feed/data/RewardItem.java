/*
 * Feed entry marker for a reward row, extending raw FeedItem.
 */
package pl.nortatec.android.home.feed.data;

public interface RewardItem extends FeedItem {
}
