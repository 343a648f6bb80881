/*
 * Ties the user controller's in-memory map to player sessions. Users are created and loaded during
 * pre-login and dropped from the map after they quit.
 */
package dev.lorlalio.dracma.listeners;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.models.user.storage.UserFlatFile;
import dev.lorlalio.dracma.utilities.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class UserListener implements Listener {

    private final DracmaPlugin plugin;

    private final UserController userController;

    public UserListener(DracmaPlugin plugin) {
        this.plugin = plugin;
        this.userController = plugin.getInstance().getUserController();
    }

    @EventHandler(ignoreCancelled = true)
    private void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        // Pre-login runs off the main thread, so storage access here does not hold up the server.
        // Success is judged afterwards by whether the controller's map now holds the UUID, and a
        // missing entry kicks the player with a retry message.
        final User user = this.userController.createUser(event.getUniqueId(), event.getName()); // to make sure the user exists
        this.userController.loadUser(user);

        if (this.userController.getUser(event.getUniqueId()) == null) { // If the user couldn't be loaded, kick them
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, ChatUtil.translate("&c[Dracma] Failed in load your user, please join again."));
        }
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent event) {
        final Player player = event.getPlayer();
        final User user = this.userController.getUser(player.getUniqueId());

        if (user != null) {
            // The name index is updated only for flat-file storage, using the name the player had
            // when quitting, before the user is dropped.
            if (this.userController.getUser() instanceof UserFlatFile) {
                final UserFlatFile userStorage = (UserFlatFile) this.userController.getUser();
                userStorage.updateUserNameInIndex(user.getUuid(), player.getName());
            }

            // Removal runs in an asynchronous scheduler task rather than inside the quit handler
            // itself.
            Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
                this.userController.destroyUser(user);
            });
        }
    }
}
