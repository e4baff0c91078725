// Stand-in for the Bukkit API's ConfigurationSerializable: an object that a map of plain values can rebuild
// through its static deserialize(Map) method.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
