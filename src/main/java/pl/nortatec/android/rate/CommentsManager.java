/*
 * Builds and shows the beer rating dialog, then turns the user's input into an outgoing comment
 * and hands it to the comment uploader. showRateDialog, showEditRatingDialog and
 * showRateDialogForFestival all route to showDialogHelper, which differs by whether an existing
 * comment is being edited and whether a festival is attached. The dialog holds a star bar, a text
 * field and a collapsible list of BJCP range bars. Pressing rate checks the stars, reads the BJCP
 * bars only if that list is visible, and calls one of the two send methods. The dependency fields
 * are set by the CommentsManager_ subclass.
 */
package pl.nortatec.android.rate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appyvet.rangebar.RangeBar;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.connection.model.CommentBjcpApiModel;
import pl.nortatec.android.connection.model.OutgoingBeerComment;
import pl.nortatec.android.data.model.BjcpGroupForLayout;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.geofence.GeofencesManager;
import pl.nortatec.android.location.LocationHistoryManager;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.UserUtil;

public class CommentsManager {

    /**
     * None of these dependency fields is assigned in this class; CommentsManager_.init_ fills them
     * when the instance is built.
     */
    CommentUploader commentUploader;

    /**
     * Holds the most recently shown rate dialog; each showDialogHelper call replaces it, so
     * dismissDialogIfNeeded only closes the latest one.
     */
    private MaterialDialog dialog;

    Context context;

    int beerImageSize;

    int color;

    InputMethodManager inputMethodManager;

    LayoutInflater inflater;

    InitDownloader initDownloader;

    GeofencesManager geofencesManager;

    LocationHistoryManager locationHistoryManager;

    UserUtil userUtil;

    public void dismissDialogIfNeeded() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * beerCommentApiModel is marked nullable, but the edit path reads its content, rating, BJCP
     * rating and id, so callers must pass a real comment here.
     */
    public void showEditRatingDialog(Context cnx, String beer_name, String brewery_name, String beer_image, long beerId, @Nullable BeerCommentApiModel beerCommentApiModel, CommentUploadListener uploadListener) {
        showDialogHelper(cnx, beer_name, brewery_name, beer_image, beerId, true, beerCommentApiModel, null, uploadListener);
    }

    public void showRateDialog(Context cnx, String beer_name, String brewery_name, String beer_image, long beerId, CommentUploadListener uploadListener) {
        showDialogHelper(cnx, beer_name, brewery_name, beer_image, beerId, false, null, null, uploadListener);
    }

    private void showDialogHelper(Context cnx, String beer_name, String brewery_name, String beer_image, long beerId, boolean toEdit, @Nullable BeerCommentApiModel beerCommentApiModel, @Nullable FestivalModel festivalModel, CommentUploadListener uploadListener) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(cnx);
        builder.customView(R.layout.rate_dialog, true);

        dialog = builder.build();
        // ColorDrawable(0) is fully transparent, so only the custom layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        final View contentView = dialog.getCustomView();

        final EditText descriptionInput = (EditText) contentView.findViewById(R.id.rateDialogDescriptionInput);
        // Touching outside the text field hides the keyboard and moves focus to the main
        // container; returning false lets the touch continue to other handlers.
        contentView.setOnTouchListener((v, event) -> {
            inputMethodManager.hideSoftInputFromWindow(descriptionInput.getWindowToken(), 0);
            descriptionInput.clearFocus();
            contentView.findViewById(R.id.mainContainer).requestFocus();
            return false;
        });
        if (toEdit) {
            descriptionInput.setText(beerCommentApiModel.getContent());
        }

        TextView beerNameInput = (TextView) contentView.findViewById(R.id.beerNameInput);
        beerNameInput.setMovementMethod(new ScrollingMovementMethod());
        beerNameInput.setText(beer_name);
        TextView breweryInput = (TextView) contentView.findViewById(R.id.breweryNameInput);
        breweryInput.setText(brewery_name);

        if (!TextUtils.isEmpty(beer_image)) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.beerImageView);
            userUtil.loadSearchEntryImage(context, imageView, beer_image, beerImageSize);
        }

        final RatingBar stars = (RatingBar) contentView.findViewById(R.id.starsRatingBar);
        // The star tint is applied by hand only below API 23 (M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DrawableCompat.setTint(stars.getProgressDrawable(), color);
        }
        if (toEdit) {
            stars.setRating(beerCommentApiModel.getRating());
        }

        DrawableCompat.setTint(descriptionInput.getBackground(), color);

        final ViewGroup bjcpContainer = (ViewGroup) contentView.findViewById(R.id.bjcpContainer);
        // Starts the container empty so that only the rows added below exist; getOverallBjcp and
        // getValueFor walk every child and expect each one to be a BJCP row.
        bjcpContainer.removeAllViews();

        // One row is built per group that createGroups derives from the downloaded BJCP constants.
        List<BjcpGroupForLayout> bjcps = Arrays.asList(BjcpGroupForLayout.createGroups(initDownloader.getBjcpConstants()));
        for (BjcpGroupForLayout bjcp : bjcps) {

            View child = inflater.inflate(R.layout.bjcp_bar_layout, bjcpContainer, false);
            TextView name = (TextView) child.findViewById(R.id.bjcpName);
            final String bjcpTitle = cnx.getString(bjcp.getNameResId());
            name.setText(String.format("%s: ", bjcpTitle));

            RangeBar rangeBar = (RangeBar) child.findViewById(R.id.bjcpRangeBar);
            rangeBar.setPinTextColor(0);
            rangeBar.setPinColor(Color.parseColor("#01000000"));
            // With the range mode turned off the bar acts as a single-pin slider, so only the
            // right pin matters; it is read through getRightIndex when sending.
            rangeBar.setRangeBarEnabled(false);
            rangeBar.setTickStart(0);
            rangeBar.setTickEnd(bjcp.maxValue);
            // A new rating starts each bar at the group's default value; an edit with saved BJCP
            // data overrides this below.
            rangeBar.setRangePinsByValue(0, bjcp.value);
            rangeBar.setShouldShowThumb(false);

            TextView value = (TextView) child.findViewById(R.id.bjcpValue);
            if (toEdit) {
                CommentBjcpApiModel commentBjcpApiModel = beerCommentApiModel.getBjcp_rating();
                if (commentBjcpApiModel != null) {
                    // getProperValue picks the saved score for this row's group, and that score
                    // replaces the default on both the label and the bar.
                    long bjcpValue = CommentBjcpApiModel.getProperValue(commentBjcpApiModel, bjcp);
                    value.setText(String.format("%d", Math.round(bjcpValue)));
                    rangeBar.setRangePinsByValue(0.0F, Math.round(bjcpValue));
                } else {
                    value.setText(String.format("%d", Math.round(bjcp.value)));
                }
            } else {
                value.setText(String.format("%d", Math.round(bjcp.value)));
            }

            TextView maxValue = (TextView) child.findViewById(R.id.bjcpMaxValue);
            maxValue.setText(String.format("/%d", Math.round(bjcp.maxValue)));

            // Keeps the number label in step with the pin as the user drags it.
            rangeBar.setOnRangeBarChangeListener(new RangeListener(value));
            // The tag is the localized title; getValueFor finds a row by comparing this tag with
            // the same string resource.
            child.setTag(bjcpTitle);

            bjcpContainer.addView(child);
        }

        // An edited comment that already has BJCP scores opens with the list expanded; in every
        // other case the list keeps its layout default visibility.
        if (toEdit) {
            if (beerCommentApiModel.getBjcp_rating() != null) {
                bjcpContainer.setVisibility(View.VISIBLE);
            }
        }

        contentView.findViewById(R.id.addBjcpButton).setOnClickListener(v -> {
            if (bjcpContainer.getVisibility() == View.GONE) {
                bjcpContainer.setVisibility(View.VISIBLE);
            } else {
                bjcpContainer.setVisibility(View.GONE);
            }
            descriptionInput.clearFocus();
            contentView.findViewById(R.id.mainContainer).requestFocus();
        });
        contentView.findViewById(R.id.rateDialogRateButton).setOnClickListener(v -> {
            final String comment = descriptionInput.getText().toString();
            // getRating is cast to int, so a half-star rating such as 0.5 becomes 0 and is refused
            // with a toast, just like no stars.
            if ((int) stars.getRating() == 0) {
                InfoUtil.showToast(cnx, R.string.main_comment_0_stars_info);
            } else {
                final int rating = (int) stars.getRating();
                int overallBjcpValue = getOverallBjcp(bjcpContainer);
                // Visibility alone decides whether BJCP scores are sent; bars moved and then
                // hidden with the toggle are ignored.
                if (isBjcpVisible(bjcpContainer)) {
                    // A sum of 0 means every bar is at zero, so the user is asked to confirm
                    // before all-zero scores are sent; the rate dialog stays open until they
                    // choose.
                    if (overallBjcpValue == 0) {
                        // For a new rating the beer id is passed in the comment id slot, which
                        // ends up as the id given to uploadComment.
                        showEmptyBjcpMessage(festivalModel, uploadListener, beerId, toEdit ? beerCommentApiModel.getId() : beerId, dialog, comment, rating, bjcpContainer, toEdit);
                    } else {
                        dialog.dismiss();
                        sendCommentWithBjcp(festivalModel, uploadListener, beerId, toEdit ? beerCommentApiModel.getId() : beerId, comment, rating, bjcpContainer, toEdit);
                    }
                } else {
                    dialog.dismiss();
                    sendCommentWithoutBjcp(festivalModel, uploadListener, toEdit ? beerCommentApiModel.getId() : beerId, comment, rating, toEdit, beerId);
                }
            }
        });
    }

    /**
     * The positive button sends the comment with the BJCP scores (all zero here), the negative
     * "continue" button sends it without them; both then close the rate dialog.
     */
    private void showEmptyBjcpMessage(FestivalModel festivalModel, CommentUploadListener uploadListener, long beerId, long commentId, MaterialDialog rateDialog, String comment, int rating, ViewGroup bjcpContainer, boolean toEdit) {
        new MaterialDialog.Builder(bjcpContainer.getContext()).content(R.string.main_rate_dialog_bjcp_title).positiveText(R.string.main_rate_dialog_bjcp_info).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                sendCommentWithBjcp(festivalModel, uploadListener, beerId, commentId, comment, rating, bjcpContainer, toEdit);
                rateDialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                sendCommentWithoutBjcp(festivalModel, uploadListener, commentId, comment, rating, toEdit, beerId);
                rateDialog.dismiss();
            }
        }).negativeText(R.string.continue_button_name).show();
    }

    /**
     * commentId is the comment being edited when toEdit is true, and the beer id otherwise, since
     * that is what uploadComment receives.
     */
    private void sendCommentWithoutBjcp(FestivalModel festivalModel, CommentUploadListener uploadListener, long commentId, String comment, int rating, boolean toEdit, long beerId) {
        OutgoingBeerComment outgoingBeerComment = OutgoingBeerComment.create(comment, rating);
        // A festival is attached only when the dialog came from showRateDialogForFestival; other
        // callers pass null.
        if (festivalModel != null) {
            outgoingBeerComment.setFestival_id(geofencesManager, locationHistoryManager, festivalModel);
        }
        if (toEdit) {
            commentUploader.editComment(beerId, commentId, outgoingBeerComment, uploadListener);
        } else {
            commentUploader.uploadComment(commentId, outgoingBeerComment, uploadListener);
        }
    }

    /**
     * Each score comes from the row tagged with that group's title; a group with no matching row
     * is sent as -1.
     */
    private void sendCommentWithBjcp(FestivalModel festivalModel, CommentUploadListener uploadListener, long beerId, long commentId, String comment, int rating, ViewGroup bjcpContainer, boolean toEdit) {
        OutgoingBeerComment outgoingBeerComment = OutgoingBeerComment
                .create(comment, rating,
                        getValueFor(bjcpContainer, R.string.bjcp_aroma),
                        getValueFor(bjcpContainer, R.string.bjcp_appearance),
                        getValueFor(bjcpContainer, R.string.bjcp_flavour),
                        getValueFor(bjcpContainer, R.string.bjcp_mouthfeel),
                        getValueFor(bjcpContainer, R.string.bjcp_overall));
        if (festivalModel != null) {
            outgoingBeerComment.setFestival_id(geofencesManager, locationHistoryManager, festivalModel);
        }
        if (toEdit) {
            commentUploader.editComment(beerId, commentId, outgoingBeerComment, uploadListener);
        } else {
            commentUploader.uploadComment(commentId, outgoingBeerComment, uploadListener);
        }
    }

    private boolean isBjcpVisible(ViewGroup bjcpContainer) {
        return bjcpContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Adds up the right pin index of every row; for example bars at 0, 3 and 0 give 3, so only
     * all-zero bars give 0.
     */
    private int getOverallBjcp(ViewGroup bjcpContainer) {
        int bjcp = 0;

        int childCount = bjcpContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = bjcpContainer.getChildAt(i);
            RangeBar rangeBar = (RangeBar) child.findViewById(R.id.bjcpRangeBar);
            bjcp += rangeBar.getRightIndex();
        }
        return bjcp;
    }

    // Each bar row is tagged with its localized title; returns -1 when no row matches.
    private int getValueFor(ViewGroup bjcpContainer, @StringRes int bjcpId) {
        int result = -1;

        int childCount = bjcpContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = bjcpContainer.getChildAt(i);
            String contentDescription = (String) child.getTag();
            // Compares with equalsIgnoreCase, so case differences between the tag and the resource
            // string do not stop a match.
            if (context.getString(bjcpId).equalsIgnoreCase(contentDescription)) {
                RangeBar rangeBar = (RangeBar) child.findViewById(R.id.bjcpRangeBar);
                return rangeBar.getRightIndex();
            }
        }
        return result;
    }

    /**
     * Static so the listener holds only the label it updates, not the manager.
     */
    private static class RangeListener implements RangeBar.OnRangeBarChangeListener {

        private TextView value;

        private RangeListener(TextView textView) {
            this.value = textView;
        }

        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            value.setText(rightPinValue);
        }
    }

    /**
     * Same as showRateDialog but carries the festival, so the outgoing comment gets a festival id
     * attached before upload.
     */
    public void showRateDialogForFestival(FestivalModel sourceBeerTypeForFestivalModel, Context applicationContext, String name, String breweryName, String beerImage, long beerBrottoId, CommentUploadListener uploadListener) {
        showDialogHelper(applicationContext, name, breweryName, beerImage, beerBrottoId, false, null, sourceBeerTypeForFestivalModel, uploadListener);
    }

    /**
     * Comes straight from the uploader; this class keeps no scheduled state of its own.
     */
    public Set<Long> scheduledBeerCommentsIds() {
        return commentUploader.scheduledBeerCommentsIds();
    }

}
