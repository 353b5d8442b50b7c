/*
 * Generic feed entry contract: a payload plus an integer view type.
 */
package pl.nortatec.android.home.feed.data;

public interface FeedItem<T> {

    T getItem();

    int viewType();
}
