/*
 * Base for the beer detail fragments. It holds a color and a FlowController that subclass code
 * fills in, and reads the current beer from that controller. It casts the host activity to the
 * detail activity, and offers empty callbacks that subclasses override to react to beer changes,
 * refreshes and FAB clicks.
 */
package pl.nortatec.android.beerdetails.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.nortatec.android.beerdetails.BeerDetailActivityImpl;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.common.ContainerViewProvider;
import pl.nortatec.android.data.FlowController;
import pl.nortatec.android.util.Logger;

public abstract class BeerBaseFragment extends Fragment implements ContainerViewProvider {

    protected int color;
    /**
     * Not assigned here; BeerMainFragment_ sets it in its onCreate, so getCurrentBeer called
     * before that fails with a NullPointerException.
     */
    protected FlowController flowController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.l("BeerBaseFragment.onCreate.savedInstanceState: " + (savedInstanceState != null));
    }

    public BeerDetailActivityImpl getDetailActivity() {
        // Returns null while detached; a host of any other activity type fails the cast with
        // ClassCastException.
        return (BeerDetailActivityImpl) getActivity();
    }

    public BeerModel getCurrentBeer() {
        return flowController.getCurrentBeerRealm();
    }

    protected boolean isActivityLive() {
        // Live means attached to an activity that is not finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void onBeerChanged(BeerModel beer) {

    }

    public void onBeerChangedFromSimilar(BeerModel beer) {

    }

    public void onBeerRefreshed(BeerModel beer) {
    }

    public void onFabClicked() {

    }
}
