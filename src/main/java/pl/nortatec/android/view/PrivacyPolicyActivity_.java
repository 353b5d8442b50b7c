/*
 * Wires the layout into PrivacyPolicyActivity. onCreate registers this activity for view-change
 * notices, reads the policy string and then sets the activity_privacy_police layout. Each
 * setContentView overload fires the notice, so onViewChanged binds the web view, progress bar and
 * toolbar and calls afterViews. The toolbar's home item is routed to onBackNavPressed, and
 * IntentBuilder_ starts the activity from a support Fragment.
 */
package pl.nortatec.android.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class PrivacyPolicyActivity_ extends PrivacyPolicyActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes into this activity's notifier because that
        // notifier is current here; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means afterViews runs inside onCreate, after the listener has
        // been registered.
        setContentView(R.layout.activity_privacy_police);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        privacyPolicy = resources_.getString(R.string.privacy_policy);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling any overload again rebinds the fields and runs afterViews again, which reloads
        // the page.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static PrivacyPolicyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PrivacyPolicyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = (WebView) hasViews.internalFindViewById(R.id.webView);
        progressView = hasViews.internalFindViewById(R.id.progressBar);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled by setDisplayHomeAsUpEnabled in afterViews.
        if (item.getItemId() == android.R.id.home) {
            onBackNavPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<PrivacyPolicyActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Fragment fragment) {
            // The intent targets this class with the fragment's activity as context, so the
            // fragment has to be attached when the builder is made.
            super(fragment.getActivity(), PrivacyPolicyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the support fragment sends the result back to that fragment's
            // onActivityResult. The other branches fall back to a platform fragment, then an
            // activity, and finally a plain start with no result for a non-activity context.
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
