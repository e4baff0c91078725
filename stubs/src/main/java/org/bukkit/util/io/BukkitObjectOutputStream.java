// Stand-in for the Bukkit API's BukkitObjectOutputStream: Java serialization that writes a
// ConfigurationSerializable as its class name and serialize() map.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class BukkitObjectOutputStream extends ObjectOutputStream {

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) throws IOException {
        if (obj instanceof ConfigurationSerializable && !(obj instanceof Serializable)) {
            // Bukkit keeps the class under an "==" key of the map; here the name is a separate
            // field.
            return new Wrapper(obj.getClass().getName(), new HashMap<>(((ConfigurationSerializable) obj).serialize()));
        }
        return super.replaceObject(obj);
    }

    static final class Wrapper implements Serializable {
        private static final long serialVersionUID = 1L;
        final String type;
        final Map<String, Object> map;

        Wrapper(String type, Map<String, Object> map) {
            this.type = type;
            this.map = map;
        }
    }
}
