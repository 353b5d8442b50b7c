/*
 * Shows, hides and reports a menu; HomePageChangeListener calls showMenu with a null view.
 */
package pl.nortatec.android.home;

import android.view.View;

public interface MenuPresenter {

    void showMenu(View view);

    void hideMenu(View view);

    boolean isMenuVisible();
}
