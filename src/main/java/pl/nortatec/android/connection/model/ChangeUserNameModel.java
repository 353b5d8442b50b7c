/*
 * Request body carrying a new user name, built with create.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class ChangeUserNameModel implements Serializable {
    public String name;

    public static ChangeUserNameModel create(String name) {
        ChangeUserNameModel changeUserNameModel = new ChangeUserNameModel();
        changeUserNameModel.name = name;
        return changeUserNameModel;
    }
}
