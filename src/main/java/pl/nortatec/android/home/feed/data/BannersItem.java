/*
 * Feed entry type whose payload is a list of banner models.
 */
package pl.nortatec.android.home.feed.data;

import java.util.List;

import pl.nortatec.android.banner.BannerModel;

public interface BannersItem extends FeedItem<List<BannerModel>> {
}
