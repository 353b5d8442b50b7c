/*
 * A form for proposing a beer. Name and brewery are always shown, while style, blg, alc, ibu and
 * info sit in a section revealed by the more button. extractModel builds a short request when that
 * section is hidden and a full one when it is visible, and isNeededInfoExists checks the two
 * required fields. Keyboard actions on the brewery and info fields close the keyboard. Child views
 * and the input method manager are supplied by the generated subclass, which calls afterViews once
 * they are bound.
 */
package pl.nortatec.android.android.ui.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.nortatec.android.connection.model.BeerProposalRequestModel;

@SuppressWarnings("WeakerAccess")
public class BeerProposalView extends LinearLayout {
    View moreContainer;

    EditText name;

    EditText brewery;

    EditText style;

    EditText blg;

    EditText alc;

    EditText ibu;

    EditText info;

    TextView moreButton;

    View saveButton;

    /**
     * Set by the generated subclass from the system input method service.
     */
    InputMethodManager inputMethodManager;
    /**
     * Optional; onSaveClick does nothing while it is null.
     */
    private Runnable onSaveClickListener;

    public BeerProposalView(Context context) {
        super(context);
    }

    public BeerProposalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void onMoreClick() {
        // Showing the section also hides the more button, so that button cannot be used to
        // collapse it again. Focus and the keyboard move to the style field.
        boolean shouldShow = moreContainer.getVisibility() == GONE;
        if (shouldShow) {
            moreContainer.setVisibility(VISIBLE);
            moreButton.setVisibility(GONE);
            style.requestFocus();
            inputMethodManager.showSoftInput(style, 0);
        } else {
            moreContainer.setVisibility(GONE);
        }

    }

    void onSaveClick(){
        if(onSaveClickListener != null){
            onSaveClickListener.run();
        }
    }

    void afterViews() {
        setOrientation(VERTICAL);
        // The default setup shows the save button and animates visibility changes, such as the
        // optional section appearing.
        withSaveButton();
        moreButton.setPaintFlags(moreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // With the optional section hidden, Next on the brewery field closes the keyboard and
        // clears focus, and returning true consumes the action. With the section shown, returning
        // false leaves Next to its default handling.
        brewery.setOnEditorActionListener((view, actionId, event) -> {
            boolean isMoreSectionShown = moreContainer.getVisibility() == VISIBLE;
            if (!isMoreSectionShown) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT: {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        brewery.clearFocus();
                        return true;
                    }
                    default:
                        break;
                }
            }

            return false;
        });
        info.setOnEditorActionListener((view, actionId, event) -> {
            switch (actionId) {
                // Done on the info field closes the keyboard, using a manager looked up from the
                // view's context, and consumes the action.
                case EditorInfo.IME_ACTION_DONE: {
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    info.clearFocus();
                    return true;
                }
                default:
                    break;
            }
            return false;
        });
    }

    public boolean isNeededInfoExists() {
        // Both name and brewery need at least one character; whitespace alone passes, since
        // TextUtils.isEmpty only checks for empty text.
        return !TextUtils.isEmpty(name.getText().toString())
                && !TextUtils.isEmpty(brewery.getText().toString());
    }

    public BeerProposalRequestModel extractModel(final String photoUrl) {
        // The section's visibility, not what was typed, picks the model, so text left in hidden
        // optional fields is not sent.
        boolean isFullMode = moreContainer.getVisibility() == View.VISIBLE;
        BeerProposalRequestModel requestModel = isFullMode ?
                BeerProposalRequestModel.createFull(
                        getTxt(name),
                        getTxt(brewery),
                        getTxt(style),
                        getNum(blg),
                        getNum(alc),
                        getInt(ibu),
                        photoUrl,
                        getTxt(info))
                :
                BeerProposalRequestModel.createShort(
                        getTxt(name),
                        getTxt(brewery),
                        photoUrl);
        return requestModel;
    }

    public void withSaveButton() {
        saveButton.setVisibility(VISIBLE);
        // A new transition replaces any earlier one on this layout each time this is called.
        setLayoutTransition(new LayoutTransition());
    }

    public void withoutSaveButton() {
        // Only hides the button; the layout transition set by withSaveButton stays in place.
        saveButton.setVisibility(GONE);
    }

    private String getTxt(EditText editText) {
        return editText.getText().toString();
    }

    private float getNum(EditText editText) {
        String string = editText.getText().toString();
        // Empty text gives 0, and a comma is read as a decimal point, e.g. "4,5" gives 4.5; other
        // non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(string) ? 0 : Float.parseFloat(string.replace(",", "."));
    }

    private int getInt(EditText editText) {
        String string = editText.getText().toString();
        // Empty text gives 0; text such as "12.5" throws NumberFormatException because only whole
        // numbers parse.
        return TextUtils.isEmpty(string) ? 0 : Integer.parseInt(string);
    }

    public void setOnSaveClickListener(final Runnable onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }
}
