// Stand-in server part: an online player, recording what it is sent and acting on the main thread.
package standin;

import java.util.Deque;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.conversations.Conversation;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Each action method runs its work through server.sync, and the messages, titles and sounds sent
 * to the player are kept in logs to be read back.
 */
public final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID id;
    private final PlayerInventory inventory = new StandInPlayerInventory(this);
    private final InventoryView crafting;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final Deque<Conversation> conversations = new ConcurrentLinkedDeque<>();
    private final StandInLog messages = new StandInLog();
    private final StandInLog titles = new StandInLog();
    private final StandInLog sounds = new StandInLog();
    private volatile InventoryView view;
    private volatile boolean op;

    StandInPlayer(StandInServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.crafting = new StandInInventoryView(new StandInInventory(this, 5, "Crafting"), inventory, this, "Crafting");
    }

    /** The player types "/line". */
    public void command(String line) { server.sync(() -> performCommand(line)); }

    /** The player chats: an active conversation takes the text, else it is broadcast. */
    public void chat(String text) {
        server.sync(() -> {
            // No chat event is fired, unlike a real server, where listeners can cancel or reformat
            // chat; the text goes straight to the conversation or to the broadcast.
            if (isConversing()) acceptConversationInput(text); else server.broadcastMessage("<" + name + "> " + text);
        });
    }

    /** Clicks a raw slot of the open menu. */
    public void click(int slot, ClickType type) {
        server.sync(() -> {
            final InventoryView open = view;
            // Only the event is fired and no item moves afterwards, while a real server applies an
            // uncancelled click.
            if (open != null) server.getPluginManager().callEvent(new InventoryClickEvent(open, slot, type, -1));
        });
    }

    /** Right-clicks the air with the held item. */
    public void use() {
        server.sync(() -> {
            final ItemStack item = inventory.getItemInMainHand();
            server.getPluginManager().callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_AIR, item == null || item.getType() == Material.AIR ? null : item));
        });
    }

    public void setOp(boolean op) { this.op = op; }
    public void addPermission(String permission) { permissions.add(permission); }
    public StandInLog messages() { return messages; }
    public StandInLog titles() { return titles; }
    public StandInLog sounds() { return sounds; }

    /** The top inventory of the open menu, or null. */
    public Inventory openMenu() {
        final InventoryView open = view;
        return open == null ? null : open.getTopInventory();
    }

    public String openTitle() {
        final InventoryView open = view;
        return open == null ? null : open.getTitle();
    }

    void abandonConversations() {
        conversations.forEach(this::abandonConversation);
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return id; }

    @Override
    public boolean isOnline() { return server.getOnlinePlayers().contains(this); }

    @Override
    public World getWorld() { return server.getWorld(); }

    /**
     * Fixed spot: this player never moves.
     */
    @Override
    public Location getLocation() { return new Location(getWorld(), 0, 64, 0); }

    @Override
    public Location getEyeLocation() { return new Location(getWorld(), 0, 65.62, 0); }

    /**
     * An operator passes every check and anyone else passes only names added with addPermission; a
     * real server also applies each permission's declared default.
     */
    @Override
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    @Override
    public boolean isOp() { return op; }

    @Override
    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    /** Dropped while a modal conversation runs, as on a real server. */
    @Override
    public void sendMessage(String message) {
        final Conversation first = conversations.peekFirst();
        if (first == null || !first.isModal()) sendRawMessage(message);
    }

    @Override
    public void sendMessage(String... lines) {
        for (final String line : lines) sendMessage(line);
    }

    @Override
    public void sendRawMessage(String message) { messages.add(message); }

    @Override
    public void sendTitle(String title, String subtitle) {
        titles.add((title == null ? "" : title) + "|" + (subtitle == null ? "" : subtitle));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (sound != null) sounds.add(sound.name());
    }

    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch, long seed) {
        playSound(location, sound, volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch, long seed) {
        if (sound != null) sounds.add(sound);
    }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    /** Closes the open menu first, as a real client does. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        // No InventoryOpenEvent is fired, unlike a real server, where listeners can cancel the
        // opening; an inventory that is not a StandInInventory throws ClassCastException here.
        view = new StandInInventoryView(inventory, this.inventory, this, ((StandInInventory) inventory).getTitle());
        return view;
    }

    @Override
    public void closeInventory() {
        final InventoryView open = view;
        if (open != null) {
            view = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(open));
        }
    }

    @Override
    public InventoryView getOpenInventory() {
        final InventoryView open = view;
        return open == null ? crafting : open;
    }

    @Override
    public boolean isConversing() { return !conversations.isEmpty(); }

    @Override
    public void acceptConversationInput(String input) {
        final Conversation first = conversations.peekFirst();
        if (first != null) first.acceptInput(input);
    }

    @Override
    public boolean beginConversation(Conversation conversation) {
        if (conversations.contains(conversation)) return false;
        conversations.addLast(conversation);
        if (conversations.peekFirst() != conversation) return false;
        conversation.begin();
        conversation.outputNextPrompt();
        return true;
    }

    @Override
    public void abandonConversation(Conversation conversation) {
        if (conversations.remove(conversation)) {
            conversation.abandon();
            final Conversation next = conversations.peekFirst();
            if (next != null) next.outputNextPrompt();
        }
    }
}
