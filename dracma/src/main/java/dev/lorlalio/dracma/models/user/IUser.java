/*
 * Declares how User records are fetched by name, created, saved, loaded, and cleared all at once.
 */
package dev.lorlalio.dracma.models.user;

import java.util.UUID;

public interface IUser {

    User getUser(String username, boolean load);

    User createUser(UUID uuid, String username);

    void saveUser(User user);

    void loadUser(User user);

    void deleteUsers();

}
