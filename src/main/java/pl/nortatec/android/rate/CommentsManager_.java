/*
 * Builds a CommentsManager with its dependencies filled from a Context. getInstance_ creates a new
 * object on every call rather than reusing one. init_ reads the image size dimension and primary
 * color from resources, gets the keyboard and layout inflater services, gets the uploader,
 * downloader, location, geofence and user helpers through their own getInstance_ methods, and
 * saves the context for later use.
 */
package pl.nortatec.android.rate;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.geofence.GeofencesManager_;
import pl.nortatec.android.location.LocationHistoryManager_;
import pl.nortatec.android.util.UserUtil_;

public final class CommentsManager_ extends CommentsManager {
    /**
     * Used only during construction; the base class reads the copy stored in its context field.
     */
    private Context context_;

    private CommentsManager_(Context context) {
        context_ = context;
        init_();
    }

    public static CommentsManager_ getInstance_(Context context) {
        return new CommentsManager_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        beerImageSize = resources_.getDimensionPixelOffset(R.dimen.small_list_entry_image_side);
        color = ContextCompat.getColor(context_, R.color.colorPrimary);
        inputMethodManager = (InputMethodManager) context_.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        commentUploader = CommentUploader_.getInstance_(context_);
        initDownloader = InitDownloader_.getInstance_(context_);
        locationHistoryManager = LocationHistoryManager_.getInstance_(context_);
        geofencesManager = GeofencesManager_.getInstance_(context_);
        userUtil = UserUtil_.getInstance_(context_);
        context = context_;
    }

}
