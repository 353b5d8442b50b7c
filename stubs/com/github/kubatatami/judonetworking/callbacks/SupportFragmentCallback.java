// Stand-in for JudoNetworking's SupportFragmentCallback: passes the events on (onSafe...) only
// while its support-library fragment is added to a live activity.
package com.github.kubatatami.judonetworking.callbacks;

import android.support.v4.app.Fragment;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import java.lang.ref.WeakReference;

public class SupportFragmentCallback<T> extends DefaultCallback<T> {

    private final WeakReference<Fragment> fragment;

    public SupportFragmentCallback(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    private boolean isAlive() {
        Fragment f = fragment.get();
        return f != null && f.isAdded() && f.getActivity() != null && !f.getActivity().isFinishing();
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        if (isAlive()) onSafeStart(cacheInfo, asyncResult);
    }

    @Override
    public void onSuccess(T result) {
        if (isAlive()) onSafeSuccess(result);
    }

    @Override
    public void onError(JudoException e) {
        if (isAlive()) onSafeError(e);
    }

    @Override
    public void onFinish() {
        if (isAlive()) onSafeFinish();
    }

    public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
    }

    public void onSafeSuccess(T result) {
    }

    public void onSafeError(JudoException e) {
    }

    public void onSafeFinish() {
    }
}
