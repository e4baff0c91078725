// Part of the stand-in server: Vault and HolographicDisplays are present as plug-ins of the server itself.
package standin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

class BuiltInPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final File dataFolder;

    BuiltInPlugin(String name, File pluginsFolder) {
        this.description = new PluginDescriptionFile(name, "stand-in", BuiltInPlugin.class.getName());
        this.dataFolder = new File(pluginsFolder, name);
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Always true and never changes, unlike a JavaPlugin, whose state follows enabling and
     * disabling.
     */
    public boolean isEnabled() {
        return true;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
