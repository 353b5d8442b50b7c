package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import pl.nortatec.android.connection.model.UserBadgeModel;

/**
 * A user's badge: its name on its colour. Made from layout XML; callers hide it when the user has
 * no badge.
 */
public class UserBadgeView extends AppCompatTextView {

    public UserBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour is a string such as "#ff9800"; Color.parseColor throws for a malformed one.
     */
    public void setupView(UserBadgeModel badge) {
        setText(badge.getName());
        setBackgroundColor(Color.parseColor(badge.getColor()));
    }
}
