// Stand-in for the server's inventory view: an open top inventory over the player's own.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Raw slots past the top map into player storage: with a 27-slot top, raw 27 gives slot 9 and raw
 * 54 gives hotbar slot 0.
 */
public class StandInInventoryView implements InventoryView {
    private final Inventory top, bottom;
    private final HumanEntity player;
    private final String title;

    public StandInInventoryView(final Inventory top, final Inventory bottom, final HumanEntity player, final String title) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
        this.title = title;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Inventory getInventory(final int rawSlot) {
        return rawSlot < 0 ? null : rawSlot < top.getSize() ? top : bottom;
    }

    @Override
    public int convertSlot(final int rawSlot) {
        final int slot = rawSlot - top.getSize();
        return slot < 0 ? rawSlot : slot >= 27 ? slot - 27 : slot + 9;
    }

    @Override
    public ItemStack getItem(final int slot) {
        final Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    @Override
    public void close() {
        player.closeInventory();
    }
}
