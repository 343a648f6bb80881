/*
 * Contract for reading and changing whole-number balances of a named currency, where each
 * operation can address a player by UUID or by name, plus a shop-wide percentage discount that can
 * be checked, read and set.
 */
package dev.lorlalio.dracma;

import java.util.UUID;

public interface DracmaService {

    int getCurrency(UUID uuid, String currencyName);

    int getCurrency(String name, String currencyName);

    void setCurrency(UUID uuid, String currencyName, int currencyAmount);

    void setCurrency(String name, String currencyName, int currencyAmount);

    void addCurrency(UUID uuid, String currencyName, int currencyAmount);

    void addCurrency(String name, String currencyName, int currencyAmount);

    void removeCurrency(UUID uuid, String currencyName, int currencyAmount);

    void removeCurrency(String name, String currencyName, int currencyAmount);

    boolean isGlobalDiscount();

    int getGlobalDiscount();

    void setGlobalDiscount(int percentage);

}
