/*
 * Starts and stops the farmer plugin. onEnable first prepares the config files and hooks an
 * economy through Vault. Only when that succeeds does it build the shared managers, listeners and
 * menus, read upgrade settings and restore saved farmers from data.json, and onDisable writes the
 * farmers back to data.json. Other classes reach the managers through the public fields or the
 * static instance set during enable, so the construction order matters: fileManager before
 * farmerManager, and farmerManager before upgrade loading and farmer restore.
 */
package me.norrilin.epicfarmers;

import fr.minuskube.inv.InventoryManager;

import java.util.logging.Logger;

import me.norrilin.epicfarmers.commands.CmdRoot;
import me.norrilin.epicfarmers.listeners.ChestSelection;
import me.norrilin.epicfarmers.listeners.CropGrow;
import me.norrilin.epicfarmers.listeners.FarmerBreak;
import me.norrilin.epicfarmers.listeners.FarmerPlace;
import me.norrilin.epicfarmers.listeners.OpenFarmer;
import me.norrilin.epicfarmers.menuUtil.MenuManager;
import me.norrilin.epicfarmers.utils.ChestSelectionUtil;
import me.norrilin.epicfarmers.utils.EconHelper;
import me.norrilin.epicfarmers.utils.FileManager;
import me.norrilin.epicfarmers.utils.HologramHelper;
import me.norrilin.epicfarmers.utils.JsonHelper;
import me.norrilin.epicfarmers.utils.MessageManager;
import me.norrilin.epicfarmers.utils.UpgradeProperties;

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class FarmerPlugin extends JavaPlugin {

    /**
     * Writes to the JDK logger named "Minecraft" rather than to this plugin's own logger.
     */
    public static Logger logger = Logger.getLogger("Minecraft");
    /**
     * Set in onEnable only after preEnable succeeds; until then getInstance returns null.
     */
    private static FarmerPlugin plugin;
    private Economy econ = null;
    /**
     * Id passed to bStats Metrics.
     */
    private final int metricID = 8130;
    public FileManager fileManager;
    public MessageManager mm;
    public FarmerManager farmerManager;
    public CmdRoot cmdRoot;
    public HologramHelper hologramHelper;
    public MenuManager menuManager;
    public ChestSelectionUtil selectionUtil;
    public EconHelper econHelper;

    public void onEnable() {
        long startTime = System.currentTimeMillis();
        logger.info("========================================================");
        logger.info("Loading EpicFarmers...");
        logger.info("");
        if (preEnable()) {
            // getPlugin returns this same loaded plugin instance.
            plugin = getPlugin(FarmerPlugin.class);
            registerInstances();
            loadProperties();
            registerMenus();
            // Runs after all managers and helpers exist, since it receives the whole plugin.
            new JsonHelper().loadFarmers(this, fileManager.getConfig("data.json").getFile());
            new Metrics(this, metricID);
            logger.info("");
            long timeTaken = System.currentTimeMillis() - startTime;
            logger.info("Finished Loading EpicFarmers, Took " + timeTaken + " MS");
            logger.info("========================================================");
        } else {
            logger.severe("");
            logger.severe("FAILED TO LOAD");
            logger.severe("========================================================");
        }
    }

    public void onDisable() {
        long startTime = System.currentTimeMillis();
        logger.info("========================================================");
        logger.info("Disabling EpicFarmers...");
        logger.info("");
        // Hands farmerManager to the JSON saver so the farmers are written to data.json before
        // shutdown.
        new JsonHelper().saveFarmers(fileManager.getConfig("data.json").getFile(),farmerManager);
        logger.info("");
        long timeTaken = System.currentTimeMillis() - startTime;
        logger.info("Finished Disabling EpicFarmers, Took " + timeTaken + " MS");
        logger.info("========================================================");
    }

    private void registerInstances() {
        mm = new MessageManager(this);
        // Reads farmers.yml through fileManager and starts the harvest and status timers
        // immediately.
        farmerManager = new FarmerManager(this);
        cmdRoot = new CmdRoot(this);
        hologramHelper = new HologramHelper(this);
        selectionUtil = new ChestSelectionUtil();
        // getEconomy returns the provider that setupEconomy stored during preEnable.
        econHelper = new EconHelper(getEconomy());
        new FarmerPlace(this);
        new ChestSelection(this);
        new OpenFarmer(this);
        new FarmerBreak(this);
        new CropGrow(this);
    }

    private void registerMenus() {
        InventoryManager manager = new InventoryManager(this);
        manager.init();
        menuManager = new MenuManager(this,manager);
    }

    private void loadProperties() {
        // Reads farmerManager's config, so it must follow registerInstances.
        new UpgradeProperties(farmerManager.getFarmerConfig());
    }

    private boolean preEnable() {
        // Writes the config.yml, farmers.yml and data.json defaults before anything reads them;
        // these file steps run even if the economy hook then fails.
        saveDefaultConfig();
        fileManager = new FileManager(this);
        fileManager.getConfig("farmers.yml").saveDefaultConfig();
        fileManager.getConfig("data.json").saveDefaultConfig("data");
        if (setupEconomy()) {
            logger.info("Successfully registered vault");
            return true;
        }
        logger.severe("Could not find vault dependency, is there no economy plugin installed?");
        return false;
    }

    /**
     * Registers the listener for events with this plugin as its owner and logs the listener's
     * class name.
     */
    public void registerEvent(Listener listener) {
        this.getServer().getPluginManager().registerEvents(listener, this);
        logger.info("Registered EventListener on class: " + listener.getClass().getSimpleName());
    }

    private boolean setupEconomy() {
        // Enabling stops here when the Vault plugin is absent or when no economy is registered
        // with Bukkit's services manager.
        if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    public Economy getEconomy() {
        return econ;
    }

    public static FarmerPlugin getInstance() {
        return plugin;
    }
}
