/*
 * Caches one Config per file name, each wrapping a YAML file in the plugin data folder that is
 * loaded lazily on first get() and can then be saved or reloaded by name. On construction it reads
 * langFile from the main config, copies the bundled lang/<name> resource into the data folder if
 * absent, and keeps that name for getLangFile. Config is an inner class so it can reach the plugin
 * for the data folder and bundled resources.
 */
package me.norrilin.epicfarmers.utils;

import static me.norrilin.epicfarmers.FarmerPlugin.logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {

    private final JavaPlugin plugin;
    private final HashMap<String, Config> configs = new HashMap<>();
    private final String selectedLang;


    public FileManager(JavaPlugin javaPlugin) {
        this.plugin = javaPlugin;
        this.selectedLang = javaPlugin.getConfig().getString("langFile");
        try {
            // saveResource throws IllegalArgumentException when the jar has no such resource; the
            // Config is already cached by then, so getLangFile still returns it.
            getConfig(selectedLang).saveDefaultConfig("lang");
        } catch (IllegalArgumentException e){
            logger.info("ERROR: Please select a valid lang file, " + selectedLang + " does not exists");
            return;
        }
        logger.info("Selected " + selectedLang + " as language file");
    }


    /**
     * Creates and caches a Config on first request without touching disk, so repeated calls for
     * one name share a single instance.
     */
    public Config getConfig(String name) {
        if (!configs.containsKey(name)) {
            configs.put(name, new Config(name));
        }
        return configs.get(name);
    }

    public Config getLangFile() {
        return configs.get(selectedLang);
    }

    public Config saveConfig(String name) {
        return getConfig(name).save();
    }

    public Config reloadConfig(String name) {
        return getConfig(name).reload();
    }



    public class Config {

        private final String name;
        private File file;
        private YamlConfiguration config;


        public Config(String name) {
            this.name = name;
        }

        /**
         * Returns without writing when the file was never loaded or located; a configuration with
         * no keys at any depth is also not written, so an existing file is left as is, and an
         * IOException is only printed.
         */
        public Config save() {
            if (config == null || file == null) {
                return this;
            }
            try {
                if (!get().getConfigurationSection("").getKeys(true).isEmpty()) {
                    get().save(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * The first call reads the file from disk through reload.
         */
        public YamlConfiguration get() {
            if (this.config == null) {
                reload();
            }

            return this.config;
        }

        public File getFile() {
            return file;
        }

        public Config saveDefaultConfig() {
            file = new File(plugin.getDataFolder(), name);
            if (!file.exists()) {
                plugin.saveResource(name, false);
                logger.info("Created new file called " + name + " at " + plugin.getDataFolder().getPath());
            } else {
                logger.info("Loaded file called " + name + " from " + plugin.getDataFolder().getPath());
            }
            return this;
        }

        public Config saveDefaultConfig(String subFolder) {
            // The file path, and so every later reload, uses subFolder/name, e.g. lang/<name>.
            file = new File(plugin.getDataFolder(), subFolder+"/"+name);
            if (!file.exists()) {
                plugin.saveResource(subFolder+"/"+name, false);
                logger.info("Created new file called \"" + name + "\" at \"" + plugin.getDataFolder() + "\\" + subFolder + "\\" + name + "\"");
            } else {
                logger.info("Loaded File \"" + name + "\" at \"" + plugin.getDataFolder() + "\\" + subFolder + "\\" + name + "\"");
            }
            return this;
        }



        /**
         * Without a prior saveDefaultConfig the file is taken from the data folder root, and a
         * missing file yields an empty configuration; defaults come from a bundled resource with
         * the bare name, not the subfolder path.
         */
        public Config reload() {
            if (file == null) {
                file = new File(plugin.getDataFolder(), name);
            }
            config = YamlConfiguration.loadConfiguration(file);

            Reader defConfigStream;
            try {
                // getResource returns null when there is no such resource, and the
                // InputStreamReader constructor then throws the NullPointerException caught below.
                defConfigStream = new InputStreamReader(plugin.getResource(name), StandardCharsets.UTF_8);
                if (defConfigStream != null) {
                    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                    config.setDefaults(defConfig);
                }
            } catch (NullPointerException ignored){
                // no bundled default resource with this name
                return this;

            }
            return this;
        }

        public Config copyDefaults(boolean force) {
            get().options().copyDefaults(force);
            return this;
        }

        public Config set(String key, Object value) {
            get().set(key, value);
            return this;
        }

        public Object get(String key) {
            return get().get(key);
        }

    }
}
