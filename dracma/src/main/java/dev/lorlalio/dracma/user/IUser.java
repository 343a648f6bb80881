/*
 * Declares operations to fetch a user by name, save or load a user, and manage a connection.
 */
package dev.lorlalio.dracma.user;

import dev.lorlalio.dracma.models.user.User;

public interface IUser {

    User getUser(String name);

    void saveUser(User user);

    void loadUser(User user, boolean async);

    boolean isConnected();

    void disconnect();

    void reset();

}
