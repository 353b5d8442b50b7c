/*
 * Shows a popup menu that is anchored to a view and inflated from a menu resource, then passes the
 * id of the clicked item to a callback.
 */
package pl.nortatec.android.util;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

@SuppressWarnings("ALL")
public class PopupMenuUtil {

    /**
     * Receives the id of the chosen item, not the menu resource id.
     */
    public interface IOnPopupMenuItemClickListener {
        void onPopupMenuItemClick(int menuId);
    }

    public static void showPopupMenu(Context context, View view, IOnPopupMenuItemClickListener listener, int menuId) {
        android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menuId, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> {
            listener.onPopupMenuItemClick(menuItem.getItemId());
            // Marks every click as handled.
            return true;
        });
        popup.show();
    }
}
