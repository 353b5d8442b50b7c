/*
 * Checks a string argument and throws IllegalStateException when it is null or has length zero, so
 * a string of spaces passes.
 */
package pl.nortatec.android.util;

import android.text.TextUtils;

@SuppressWarnings("SimplifiableIfStatement")
public class Preconditions {
    public static void throwIfNullOrEmpty(String parameter){
        if(TextUtils.isEmpty(parameter)){
            throw new IllegalStateException("Parameter can't be null or empty!");
        }
    }
}
