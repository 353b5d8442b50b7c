/*
 * Wires BeerExtrasManager to its collaborators and moves both toggle operations off the calling
 * thread. getInstance_ builds a new instance on every call, and init_ fills the inherited fields
 * from the other classes' factories, so the object is usable once constructed. The overridden
 * methods queue the parent's work on BackgroundExecutor and return at once, so results reach
 * callers only through their callbacks.
 */
package pl.nortatec.android.connection.beer.extras;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.BeerDownloader_;
import pl.nortatec.android.data.dao.BeerDao_;

public final class BeerExtrasManager_
    extends BeerExtrasManager
{

    private Context context_;

    private BeerExtrasManager_(Context context) {
        context_ = context;
        init_();
    }

    public static BeerExtrasManager_ getInstance_(Context context) {
        return new BeerExtrasManager_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        beerDao = BeerDao_.getInstance_(context_);
        beerDownloader = BeerDownloader_.getInstance_(context_);
        // Both context fields hold the same object; the parent reads context for its online check.
        context = context_;
    }

    @Override
    public void wishBeer(final long beerId, final boolean wishBeer, final WishedCallback listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BeerExtrasManager_.super.wishBeer(beerId, wishBeer, listener);
                } catch (Throwable e) {
                    // Any Throwable from the parent's work goes to the default uncaught-exception
                    // handler with the worker thread, so it is not dropped inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void favBeer(final long beerId, final boolean favBeer, final FavouredCallback listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BeerExtrasManager_.super.favBeer(beerId, favBeer, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
