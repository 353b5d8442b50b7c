/*
 * Holds the current brewery for a detail tab: onBreweryChanged stores it and then calls the
 * subclass's setupView. isActivityLive is true only when the fragment is added to an activity that
 * is not finishing.
 */
package pl.nortatec.android.brewerydetail;

import android.support.v4.app.Fragment;

import pl.nortatec.android.common.BreweryModel;
import pl.nortatec.android.common.ContainerViewProvider;

public abstract class BreweryDetailBaseFragment extends Fragment
                implements BreweryDetailActivityImpl.IOnBreweryChangedListener, ContainerViewProvider{


    protected BreweryModel brewery;

    protected boolean isActivityLive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    @Override
    public void onBreweryChanged(BreweryModel brewery) {
        this.brewery = brewery;
        setupView();
    }

    protected abstract void setupView();


}
