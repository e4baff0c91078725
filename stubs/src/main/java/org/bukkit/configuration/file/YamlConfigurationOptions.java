// Stand-in for the Bukkit API class YamlConfigurationOptions, written for this project.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private String header;
    private boolean copyDefaults;

    /**
     * Bound to no configuration, unlike Bukkit's, which is built for one YamlConfiguration.
     */
    YamlConfigurationOptions() {
    }

    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    public String header() {
        return header;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }
}
