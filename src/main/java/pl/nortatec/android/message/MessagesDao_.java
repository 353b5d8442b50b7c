/*
 * Builds a MessagesDao bound to a Context and fills its Realm provider, festival connection and
 * context from instances made for that Context. Each getInstance_ call creates a new object.
 */
package pl.nortatec.android.message;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.festival.api.FestivalConnection_;

public final class MessagesDao_
    extends MessagesDao
{

    private Context context_;

    private MessagesDao_(Context context) {
        context_ = context;
        init_();
    }

    public static  MessagesDao_ getInstance_(Context context) {
        return new MessagesDao_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        festivalConnection = FestivalConnection_.getInstance_(context_);
        context = context_;
    }

}
