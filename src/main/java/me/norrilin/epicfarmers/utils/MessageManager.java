/*
 * Holds the language configuration read once at construction, builds chat messages as the prefix
 * plus the text under messages.<key> with & colour codes translated, and serves fixed help pages
 * by number.
 */
package me.norrilin.epicfarmers.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.norrilin.epicfarmers.FarmerPlugin;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class MessageManager {
    private final HashMap<Integer, List<String>> usageMap = new HashMap<>();
    private final FarmerPlugin plugin;
    private FileConfiguration lang;
    public String prefix;

    public MessageManager(FarmerPlugin plugin) {
        this.plugin = plugin;
        this.lang = plugin.fileManager.getLangFile().get();
        this.prefix = lang.getString("pluginPrefix");
        buildUsage();
    }

    public String applyCC(String input) {
        return ChatColor.translateAlternateColorCodes('&', input);
    }


    private void buildUsage() {
        buildUsagePage(1,
                "&6&m+---------------------+",
                "",
                "&2/EpicFarmers give &8<&6Player&8> <&6Type&8> <&6Amount&8>",
                "",
                "&6&m+---------------------+"
                );

    }

    public List<String> getUsage(int page) {
        // An unknown page returns one line with the raw prefix, whose & codes are not translated
        // here.
        if (!usageMap.containsKey(page)) return Arrays.asList(prefix + " Help page not found!");

        return usageMap.get(page);
    }

    public String getMessage(String input) {
        // A missing message key concatenates as the text "null" after the prefix.
        return applyCC(prefix + lang.getString("messages." + input));
    }

    /**
     * A later call for the same page replaces its lines.
     */
    private void buildUsagePage(int page, String... lines) {

        usageMap.put(page, Arrays.asList(lines));
    }



}
