// Stand-in for the Facebook SDK's CallbackManager (com.facebook.android:facebook-core): hands activity results to
// the SDK parts registered on it. The sign-in stand-in answers at once, so no activity result is the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
