/*
 * Manages currencies: it loads the list of currency names from the currency-data file, the
 * placeholder-backed "external" currencies from the config, and, when withdrawing is enabled, one
 * template item for each known currency. onReload fills all three and runs from the constructor.
 * It reads the name list before the withdraw items, because items for names not in that list are
 * skipped. Balance lookups send external names through placeholder resolution and other names to
 * the user's stored balance. Creating or deleting a currency writes the whole list straight back
 * to the data file.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CurrencyController {

    private final Dracma dracma;
    private final FileConfig configFile;
    private final FileConfig currencyDataFile;
    private final List<String> currencies;
    /**
     * Maps an external currency name to the placeholder text that, once resolved for a player,
     * gives that player's amount.
     */
    private final Map<String, String> externalCurrencies;
    private final Map<String, ItemStack> currencyWithdrawItems;

    public CurrencyController(Dracma dracma) {
        this.dracma = dracma;
        this.configFile = dracma.getFile("config");
        this.currencyDataFile = dracma.getFile("currency-data");
        this.currencies = new ArrayList<>();
        this.externalCurrencies = new HashMap<>();
        this.currencyWithdrawItems = new HashMap<>();

        onReload();
    }

    public boolean isExternalCurrency(String currency) {
        return externalCurrencies.containsKey(currency);
    }

    public String getExternalCurrency(String currency) {
        // An unknown name falls back to itself, so a non-external name is passed to placeholder
        // resolution unchanged.
        return externalCurrencies.getOrDefault(currency, currency);
    }

    public BigDecimal getExternalCurrency(Player player, final String currency) {
        final String value = ChatUtil.placeholder(player, getExternalCurrency(currency), false);
        final BigDecimal amount = MoneyUtil.parse(value);

        // A null parse result becomes zero, so callers get an amount instead of null.
        return amount == null ? MoneyUtil.zero() : amount;
    }

    public BigDecimal getExternalPlayerCurrency(User user, Player player, final String externalCurrency) {
        return isExternalCurrency(externalCurrency) ? getExternalCurrency(player, externalCurrency) : user.getCurrency(externalCurrency);
    }

    public ItemStack getCurrencyItem(final String currency, final int amount) {
        // Requires a stored template for the currency: withdrawing must have been enabled at
        // reload and the currency listed under currency-items, otherwise get returns null and
        // clone throws. Cloning leaves the stored template untouched.
        final ItemStack itemStack = currencyWithdrawItems.get(currency).clone();
        final String currencyAmountFormatted = CurrencyUtil.localeFormat(amount);

        // The formatted amount replaces <currency-amount> in the name and in each lore line, while
        // the tags hold the currency name and the unformatted amount as plain text, for example
        // 1500 stored as "1500".
        return ItemBuilderFactory.create(itemStack)
                .setDisplayName(itemStack.getItemMeta().getDisplayName().replace("<currency-amount>", currencyAmountFormatted))
                .setLore(itemStack.getItemMeta().getLore().stream().map(lore -> lore.replace("<currency-amount>", currencyAmountFormatted)).collect(Collectors.toList()))
                .setTag("currency-name", currency)
                .setTag("currency-amount", String.valueOf(amount))
                .build();
    }

    /**
     * The list is refilled in place because the field is final and getCurrencies hands out this
     * same list object.
     */
    public void setCurrency(List<String> currencies) {
        this.currencies.clear();
        this.currencies.addAll(currencies);
    }

    public void createCurrency(String name) {
        // There is no duplicate check here: adding an existing name stores it twice, and
        // deleteCurrency's List.remove drops only the first occurrence.
        currencies.add(name);
        saveCurrency();
    }

    public void deleteCurrency(String name) {
        currencies.remove(name);
        saveCurrency();
    }

    public boolean currencyExists(String name) {
        return currencies.contains(name);
    }

    public void saveCurrency() {
        currencyDataFile.getConfiguration().set("currencies", currencies.isEmpty() ? new ArrayList<>() : currencies);
        currencyDataFile.save();
    }

    public void onReload() {
        // The name list must be loaded before the withdraw loop below, because that loop keeps
        // only names that currencyExists finds.
        setCurrency(currencyDataFile.getConfiguration().getStringList("currencies"));

        // Clearing first stops keys that were removed from the config from surviving a reload.
        externalCurrencies.clear();

        final ConfigurationSection section = configFile.getConfiguration();
        final ConfigurationSection externalCurrencySection = section.getConfigurationSection("currency-placeholder-system");

        // A missing section aborts the reload with an exception after the name list has already
        // been replaced; since the constructor calls onReload, construction fails too.
        if (externalCurrencySection == null) {
            throw new IllegalStateException("Currency placeholder system section is missing in config.yml");
        }

        // getKeys(false) takes only top-level keys; each key's string value is its placeholder
        // text.
        for (final String externalCurrency : externalCurrencySection.getKeys(false)) {
            externalCurrencies.put(externalCurrency, externalCurrencySection.getString(externalCurrency));
        }

        // The flag is read on each reload; when it is off, the item map is not cleared, so
        // templates from an earlier reload stay in place.
        if (ConfigResource.CURRENCY_WITHDRAW_SYSTEM_ENABLED) {
            currencyWithdrawItems.clear();

            final ConfigurationSection withdrawSection = section.getConfigurationSection("currency-withdraw-system.currency-items");

            if (withdrawSection == null) {
                throw new IllegalStateException("Currency withdraw system section is missing in config.yml");
            }

            for (final String currencyName : withdrawSection.getKeys(false)) {
                // Config entries for currencies missing from the data file are skipped without
                // error.
                if (!currencyExists(currencyName)) continue;

                final ConfigurationSection withdrawCurrencySection = withdrawSection.getConfigurationSection(currencyName);

                // A key whose value is not a section throws and stops the rest of the reload.
                if (withdrawCurrencySection == null) {
                    throw new IllegalStateException("Currency withdraw item section for " + currencyName + " is missing in config.yml");
                }

                final ItemStack itemStack = ItemBuilderFactory.create(withdrawCurrencySection.getString("material"))
                        .setDisplayName(withdrawCurrencySection.getString("name"))
                        .setLore(withdrawCurrencySection.getStringList("description"))
                        .setEnchanted(withdrawCurrencySection.getBoolean("enchanted"))
                        .setModelData(withdrawCurrencySection.getInt("model-data"))
                        .build();

                currencyWithdrawItems.put(currencyName, itemStack);
            }
        }
    }

    public Dracma getDracma() {
        return dracma;
    }

    public FileConfig getConfigFile() {
        return configFile;
    }

    public FileConfig getCurrencyDataFile() {
        return currencyDataFile;
    }

    public List<String> getCurrencies() {
        return currencies;
    }

    public Map<String, String> getExternalCurrencies() {
        return externalCurrencies;
    }

    public Map<String, ItemStack> getCurrencyWithdrawItems() {
        return currencyWithdrawItems;
    }

}
