/*
 * A list of NotificationModel items with no behaviour beyond ArrayList.
 */
package pl.nortatec.android.message;

import java.util.ArrayList;

import pl.nortatec.android.connection.model.NotificationModel;

public class UserNotifications extends ArrayList<NotificationModel> {

}
