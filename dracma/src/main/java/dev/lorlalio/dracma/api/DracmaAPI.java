/*
 * Implements DracmaService by delegating to the core's UserController: name-based calls fetch the
 * user with getUserFromDatabase(name, true), and UUID-based calls use getUser(uuid). When the user
 * resolves to null, reads return 0 and writes do nothing, with no error. Discount calls go
 * straight to static state on ShopHandler, so every instance shares one discount.
 */
package dev.lorlalio.dracma.api;

import dev.lorlalio.dracma.DracmaService;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.shop.ShopHandler;
import dev.lorlalio.dracma.models.user.User;

import java.math.RoundingMode;
import java.util.UUID;

public class DracmaAPI implements DracmaService {

    private final UserController userController;

    public DracmaAPI(Dracma plugin) {
        // The controller is captured once here, so the Dracma passed in must already have its
        // controllers set up; DracmaPlugin builds this object only after calling onEnable on the
        // core.
        this.userController = plugin.getUserController();
    }

    @Override
    public int getCurrency(String name, String currency) {
        User user = userController.getUserFromDatabase(name, true);
        // Balances are BigDecimal; they are rounded half-up to whole units before narrowing to
        // int, e.g. 12.5 becomes 13 and 12.49 becomes 12.
        return user == null ? 0 : user.getCurrency(currency).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    @Override
    public int getCurrency(UUID uuid, String currency) {
        User user = this.userController.getUser(uuid);
        return user == null ? 0 : user.getCurrency(currency).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    @Override
    public void setCurrency(String name, String currencyName, int currencyAmount) {
        User user = this.userController.getUserFromDatabase(name, true);
        if (user != null) {
            this.userController.setCurrency(user, currencyName, currencyAmount);
        }
    }

    @Override
    public void setCurrency(UUID uuid, String currencyName, int currencyAmount) {
        User user = this.userController.getUser(uuid);
        if (user != null) {
            this.userController.setCurrency(user, currencyName, currencyAmount);
        }
    }

    @Override
    public void addCurrency(String name, String currencyName, int currencyAmount) {
        // Add and remove follow the same shape as set: resolve the user the same way, then hand
        // the change to the controller, which decides how the balance is stored.
        User user = this.userController.getUserFromDatabase(name, true);
        if (user != null) {
            this.userController.addCurrency(user, currencyName, currencyAmount);
        }
    }

    @Override
    public void addCurrency(UUID uuid, String currencyName, int currencyAmount) {
        User user = this.userController.getUser(uuid);
        if (user != null) {
            this.userController.addCurrency(user, currencyName, currencyAmount);
        }
    }

    @Override
    public void removeCurrency(String name, String currencyName, int currencyAmount) {
        User user = this.userController.getUserFromDatabase(name, true);
        if (user != null) {
            this.userController.removeCurrency(user, currencyName, currencyAmount);
        }
    }

    @Override
    public void removeCurrency(UUID uuid, String currencyName, int currencyAmount) {
        User user = this.userController.getUser(uuid);
        if (user != null) {
            this.userController.removeCurrency(user, currencyName, currencyAmount);
        }
    }

    @Override
    public boolean isGlobalDiscount() {
        return ShopHandler.isGlobalDiscount();
    }

    @Override
    public void setGlobalDiscount(int globalDiscount) {
        // No range check happens here; the percentage is handed to ShopHandler as given.
        ShopHandler.setGlobalDiscount(globalDiscount);
    }

    @Override
    public int getGlobalDiscount() {
        return ShopHandler.getGlobalDiscount();
    }

}
