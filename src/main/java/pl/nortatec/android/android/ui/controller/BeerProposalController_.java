/*
 * Builds a new controller on each getInstance_ call. It fills connection and pkTracker from
 * Connection_ and PkTracker_ for the given context. init_ runs inside the constructor, so the
 * fields are set before the caller gets the instance.
 */
package pl.nortatec.android.android.ui.controller;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class BeerProposalController_
        extends BeerProposalController
{

    private Context context_;

    private BeerProposalController_(Context context) {
        context_ = context;
        init_();
    }

    public static BeerProposalController_ getInstance_(Context context) {
        return new BeerProposalController_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        pkTracker = PkTracker_.getInstance_(context_);
    }

}
