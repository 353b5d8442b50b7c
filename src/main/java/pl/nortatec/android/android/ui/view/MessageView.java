/*
 * A vertical card that shows a notification's message title and content. The title is set in the
 * bold font with the unread color, or in the regular font with the read color. The title and
 * subTitle fields are assigned from outside after inflation, so setupView works only on a view
 * that is already bound.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.MessageModel;
import pl.nortatec.android.connection.model.NotificationModel;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MessageView
    extends LinearLayout
{

    /**
     * Assigned by MessageView_ after inflation and null until then.
     */
    TextView title;
    TextView subTitle;

    public MessageView(Context context) {
        super(context);
    }

    /**
     * Called by MessageView_.init_ during construction, before the layout is inflated, so it
     * styles only this container and not its children.
     */
    void afterInject() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.message_background);
    }

    public void setupView(NotificationModel notificationModel) {
        Typeface typeface;
        int color;

        // Title font and color depend on whether the notification was read
        if (notificationModel.isRead()) {
             typeface = TypefaceUtils.load(getResources().getAssets(), getResources().getString(R.string.font_regular));
            color = getResources().getColor(R.color.message_read);
        } else {
             typeface = TypefaceUtils.load(getResources().getAssets(), getResources().getString(R.string.font_bold));
            color = getResources().getColor(R.color.message_unread);
        }

        MessageModel messageModelmessageModel = notificationModel.getMessage();

        // Only the title changes its typeface and color. The content line keeps the styling from
        // its layout whether the notification is read or unread.
        title.setTypeface(typeface);
        title.setTextColor(color);
        title.setText(messageModelmessageModel.getTitle());
        subTitle.setText(messageModelmessageModel.getContent());
    }

}
