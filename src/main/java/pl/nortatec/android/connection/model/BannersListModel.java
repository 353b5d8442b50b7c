/*
 * Named list of BannerModel items, usable wherever a concrete non-generic list class is needed.
 */
package pl.nortatec.android.connection.model;

import java.util.ArrayList;

import pl.nortatec.android.banner.BannerModel;

public class BannersListModel extends ArrayList<BannerModel> {
}
