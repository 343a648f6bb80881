// Stand-in for the server's chest inventory: slots with stacking, leftovers and a title.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Slots past storage are held but never searched by addItem, firstPartial or firstEmpty. addItem
 * first tops up partial stacks and then fills empty slots, shrinking the caller's item as it goes,
 * so a leftover entry is that same item holding only what did not fit.
 */
public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final int storage;
    private final String title;

    public StandInInventory(final InventoryHolder holder, final int size, final String title) {
        this(holder, size, size, title);
    }

    StandInInventory(final InventoryHolder holder, final int size, final int storage, final String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.storage = storage;
        this.title = title == null ? "Chest" : title;
    }

    /** Not API: the title the inventory was created with. */
    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(final int index) {
        return items[index];
    }

    @Override
    public void setItem(final int index, final ItemStack item) {
        items[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(final ItemStack... add) {
        final HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            final ItemStack item = add[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            final int max = item.getMaxStackSize();
            while (true) {
                final int partial = firstPartial(item);
                if (partial == -1) {
                    final int free = firstEmpty();
                    if (free == -1) {
                        leftover.put(i, item);
                        break;
                    }
                    if (item.getAmount() <= max) {
                        setItem(free, item);
                        break;
                    }
                    final ItemStack stack = item.clone();
                    stack.setAmount(max);
                    setItem(free, stack);
                    item.setAmount(item.getAmount() - max);
                } else {
                    final ItemStack stack = items[partial];
                    final int total = item.getAmount() + stack.getAmount();
                    stack.setAmount(Math.min(total, max));
                    if (total <= max) {
                        break;
                    }
                    item.setAmount(total - max);
                }
            }
        }
        return leftover;
    }

    private int firstPartial(final ItemStack item) {
        for (int i = 0; i < storage; i++) {
            if (items[i] != null && items[i].getAmount() < items[i].getMaxStackSize() && items[i].isSimilar(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storage; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
