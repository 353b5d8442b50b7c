// Stand-in for JudoNetworking's Callback: the listener of an asynchronous call. onStart, then
// onSuccess or onError, then onFinish, all on the endpoint's callback thread.
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

public interface Callback<T> {

    void onStart(CacheInfo cacheInfo, AsyncResult asyncResult);

    void onSuccess(T result);

    void onError(JudoException e);

    void onProgress(int progress);

    void onFinish();
}
