/*
 * Binds PermissionActivity at run time. init_ creates the Settings_ and fetches the shared
 * LocationProvider_. onCreate inflates activity_permission, and each setContentView overload
 * notifies this activity's own notifier. Its onViewChanged finds text and button, wires the click
 * to onButtonClick, and only then calls afterViews. intent(context) returns a builder that opens
 * this screen.
 */
package pl.nortatec.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.location.LocationProvider_;

public final class PermissionActivity_
    extends PermissionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current so that the registration inside init_ lands on
        // it. The previous notifier is put back once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier swap. The resulting notifyViewChanged then
        // reaches onViewChanged, which binds the views before afterViews reads them.
        setContentView(R.layout.activity_permission);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's target type decides what T is.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        locationProvider = LocationProvider_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PermissionActivity_.IntentBuilder_ intent(Context context) {
        return new PermissionActivity_.IntentBuilder_(context);
    }

    /**
     * If the layout has no view with R.id.button, no click listener is set. afterViews still runs.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
        button = ((Button) hasViews.internalFindViewById(R.id.button));
        if (button!= null) {
            button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onButtonClick();
                }

            }
            );
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PermissionActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PermissionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment, then framework fragment, then the context as an
            // activity; the result comes back to whichever of these started it. With a plain
            // Context, startActivity is used and the request code is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
