// Stand-in for JudoNetworking's SupportFragmentCallback: passes the events on (onSafe...) only
// while its support-library fragment is added to a live activity.
package com.github.kubatatami.judonetworking.callbacks;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public class SupportFragmentCallback<T> extends SafeCallback<T> {

    private final WeakReference<Fragment> fragment;

    public SupportFragmentCallback(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    boolean isAlive() {
        Fragment f = fragment.get();
        return f != null && f.isAdded() && f.getActivity() != null && !f.getActivity().isFinishing();
    }
}
