// Stand-in for the Bukkit API's BukkitObjectInputStream: rebuilds what BukkitObjectOutputStream wrote
// through the class's static deserialize(Map).
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {

    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {
        if (obj instanceof BukkitObjectOutputStream.Wrapper) {
            BukkitObjectOutputStream.Wrapper w = (BukkitObjectOutputStream.Wrapper) obj;
            try {
                // Only a static deserialize(Map) is used; Bukkit also accepts valueOf(Map) or a
                // Map constructor.
                return Class.forName(w.type).getMethod("deserialize", java.util.Map.class).invoke(null, w.map);
            } catch (ReflectiveOperationException e) {
                throw new IOException("Could not deserialize " + w.type, e);
            }
        }
        return super.resolveObject(obj);
    }
}
