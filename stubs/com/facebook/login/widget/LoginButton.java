// Stand-in for the Facebook SDK's LoginButton (com.facebook.android:facebook-login): a button that signs in with
// its read permissions through LoginManager, or signs out when signed in.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
        setOnClickListener(v -> {
            if (AccessToken.getCurrentAccessToken() != null) {
                // Signs out at once, whereas the SDK's LoginButton first asks the user to confirm
                // in a dialog.
                LoginManager.getInstance().logOut();
            } else {
                LoginManager.getInstance().logInWithReadPermissions(activity(), readPermissions);
            }
            updateText();
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    private void updateText() {
        setText(AccessToken.getCurrentAccessToken() != null ? "Wyloguj się" : "Zaloguj się przez Facebooka");
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
