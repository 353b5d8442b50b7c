/*
 * Loads user avatars and feed or search images into ImageViews through Glide, and picks a display
 * name for rating and handshake users. The shared transforms are built once in afterInject from
 * the injected context and roundedRadius, so that method must run before any load call; UserUtil_
 * does this on construction. Avatar loads first rewrite Google-hosted URLs to ask for a fixed
 * pixel size and then apply circleTransform. Feed entries use roundedTransform instead.
 */
package pl.nortatec.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.connection.model.RatingUserApiModel;

public class UserUtil {

    /**
     * Pixel sizes written into the sz query of Google avatar URLs; the big size is 5 × 100 = 500.
     */
    private static final int GOOGLE_USER_IMAGE_SMALL_SIZE_PX = 100;
    private static final int GOOGLE_USER_IMAGE_BIG_SIZE_PX = GOOGLE_USER_IMAGE_SMALL_SIZE_PX * 5;

    /**
     * Set by UserUtil_ before afterInject, which builds both transforms from it.
     */
    Context context;
    private CircleTransform circleTransform;

    /**
     * Corner radius in pixels for roundedTransform; it must hold its final value before
     * afterInject reads it.
     */
    protected int roundedRadius;

    private RoundedTransform roundedTransform;

    /**
     * Filled by UserUtil_ from a drawable resource and used by the feed and search loaders.
     */
    Drawable placeholder;

    /**
     * Must run after the fields above are filled; UserUtil_.rebind runs it again so the transforms
     * follow a new context.
     */
    void afterInject() {
        circleTransform = new CircleTransform(context);
        roundedTransform = new RoundedTransform(context, roundedRadius, 0, RoundedTransform.CornerType.ALL);
    }

    /**
     * A null model gives an empty string; otherwise the flag picks social_name or name, and either
     * may itself be null.
     */
    public String resolveUserName(RatingUserApiModel source) {
        if (source == null)
            return "";

        return resolveNameInternal(source.getUse_social_name(), source.getSocial_name(), source.getName());
    }

    public String resolveUserName(HandshakeUser source) {
        if (source == null)
            return "";

        return resolveNameInternal(source.isUse_social_name(), source.getSocial_name(), source.getName());
    }

    public void loadUserBigImage(Activity activity,
                                 ImageView imageView,
                                 String url,
                                 int placeholderId) {
        // Skips loading for a null activity or one that is already finishing.
        if (activity == null || activity.isFinishing())
            return;

        // Big avatars ask Google for 500px instead of 100px.
        url = fixUrlSizeQueryForGoogle(url, GOOGLE_USER_IMAGE_BIG_SIZE_PX);

        // The placeholder also serves as the error image, so a failed load still shows it.
        Glide.with(activity).load(url).transform(new BitmapTransformation[]{circleTransform})
                .animate(R.anim.fade_in)
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(imageView);
    }

    /**
     * Same as loadUserImage but without the fade_in animation.
     */
    public void loadUserImageNoAnimation(Context context,
                                         ImageView imageView,
                                         String url,
                                         int placeholderId) {
        if (context == null)
            return;

        url = fixUrlSizeQueryForGoogle(url, GOOGLE_USER_IMAGE_SMALL_SIZE_PX);

        Glide.with(context).load(url).transform(new BitmapTransformation[]{circleTransform})
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(imageView);
    }

    public void loadUserImage(Context context,
                              ImageView imageView,
                              String url,
                              int placeholderId) {
        if (context == null)
            return;

        url = fixUrlSizeQueryForGoogle(url, GOOGLE_USER_IMAGE_SMALL_SIZE_PX);

        Glide.with(context).load(url).transform(new BitmapTransformation[]{circleTransform})
                .animate(R.anim.fade_in)
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(imageView);
    }

    /**
     * The URL is not rewritten here; the image is decoded at sizePx by sizePx and the source data
     * is kept in Glide's disk cache.
     */
    public void loadSearchEntryImage(Context context,
                                     ImageView imageView,
                                     String url,
                                     int sizePx) {
        if (context == null)
            return;

        Glide.with(context).load(url).transform(new BitmapTransformation[]{circleTransform})
                .placeholder(placeholder)
                .override(sizePx, sizePx)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.ic_beer_placeholder)
                .into(imageView);
    }

    // Google-hosted avatars take their size from the query, so it is replaced with the wanted size
    private String fixUrlSizeQueryForGoogle(String url, int size) {
        // Any URL containing "google" qualifies, which includes googleusercontent hosts; null or
        // empty URLs pass through unchanged.
        boolean forceFix = !TextUtils.isEmpty(url) && (url.contains("googleusercontent") || url.contains("google"));

        if (!forceFix)
            return url;

        // The whole encoded query is swapped for sz=<size>, so other query parameters are dropped;
        // for example, a query of sz=50 with size 100 becomes sz=100, and a URL with no query is
        // left as it is.
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();

        if (!TextUtils.isEmpty(query)) {
            url = url.replace(query, String.format("sz=%d", size));
        }

        return url;
    }

    public void loadFeedEntryImage(Context context,
                                   ImageView imageView,
                                   String url,
                                   int sizePx) {
        if (context == null)
            return;

        Glide.with(context).load(url).transform(new BitmapTransformation[]{roundedTransform})
                .placeholder(placeholder)
                .override(sizePx, sizePx)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.ic_beer_placeholder)
                .into(imageView);
    }

    /**
     * Returns socialName whenever the flag is set, even if it is null or empty; there is no
     * fallback to name.
     */
    private String resolveNameInternal(boolean useSocialName, String socialName, String name) {
        if (useSocialName) {
            return socialName;
        } else {
            return name;
        }
    }
}
