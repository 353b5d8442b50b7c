// Part of the JudoNetworking stand-in: the base of ActivityCallback and SupportFragmentCallback, which
// passes the events on (onSafe...) only while its owner is alive, so late responses don't touch a finished screen.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

abstract class SafeCallback<T> extends DefaultCallback<T> {

    abstract boolean isAlive();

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
