/*
 * Contract for a home screen that can show beer details for a given BeerModel.
 */
package pl.nortatec.android.android.ui.view;

import pl.nortatec.android.common.BeerModel;

public interface IHomeView {

    void showFakeBeerDetails(BeerModel beer);
}
