// Stand-in for JudoNetworking's DefaultCallback: a Callback that ignores every event; subclasses
// override the ones they need.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class DefaultCallback<T> implements Callback<T> {

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(JudoException e) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish() {
    }
}
