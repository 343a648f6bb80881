// Stand-in for the server's player inventory: 36 storage slots (0-8 the hotbar), 4 armour slots and the off hand.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Only the first 36 slots take part in addItem and firstEmpty; the main hand is the hotbar slot
 * chosen by setHeldItemSlot, zero at start.
 */
public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private int held;

    public StandInPlayerInventory(final HumanEntity holder) {
        super(holder, 41, 36, "Player");
    }

    @Override
    public ItemStack getItemInMainHand() {
        final ItemStack item = getItem(held);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInMainHand(final ItemStack item) {
        setItem(held, item);
    }

    @Override
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    @Override
    public void setItemInHand(final ItemStack stack) {
        setItemInMainHand(stack);
    }

    @Override
    public int getHeldItemSlot() {
        return held;
    }

    @Override
    public void setHeldItemSlot(final int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        held = slot;
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }
}
