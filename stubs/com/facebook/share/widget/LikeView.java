// Stand-in for the Facebook SDK's LikeView (com.facebook.android:facebook-share; liking needs Facebook's servers): a
// "like" button for a Facebook object that opens the object's page in the browser, where it can be liked.
package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

public class LikeView extends Button {

    public enum ObjectType {
        UNKNOWN, OPEN_GRAPH, PAGE
    }

    private String objectId;
    private ObjectType objectType = ObjectType.UNKNOWN;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Lubię to!");
        setEnabled(false);
        setOnClickListener(v -> getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(objectId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
        setEnabled(objectId != null && objectId.startsWith("http"));
    }
}
