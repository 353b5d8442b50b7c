// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.android:facebook-core): the outcome of a sign-in.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();
}
