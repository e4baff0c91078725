// Stand-in for the Bukkit API class MemorySection, written for this project.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A view of one nested map of a configuration; paths are dotted and relative to this section. */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map;
    private final MemorySection root;
    private final String path;

    /** Creates a root section. */
    protected MemorySection() {
        this.map = new LinkedHashMap<>();
        this.root = this;
        this.path = "";
    }

    private MemorySection(MemorySection root, String path, Map<String, Object> map) {
        this.map = map;
        this.root = root;
        this.path = path;
    }

    /** Whether the root copies its defaults; overridden by configurations that have options. */
    protected boolean copiesDefaults() {
        return root != this && root.copiesDefaults();
    }

    private Configuration defaults() {
        return root instanceof Configuration c ? c.getDefaults() : null;
    }

    private String fullPath(String relative) {
        if (path.isEmpty() || relative.isEmpty()) {
            return path.isEmpty() ? relative : path;
        }
        return path + "." + relative;
    }

    private Object raw(String relative) {
        Object current = map;
        for (String key : relative.split("\\.")) {
            if (!(current instanceof Map<?, ?> m)) {
                return null;
            }
            current = m.get(key);
        }
        return current;
    }

    private Object defaultValue(String relative) {
        Configuration d = defaults();
        return d == null ? null : d.get(fullPath(relative));
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(map, "", deep, keys);
        Configuration d = defaults();
        if (d != null && copiesDefaults()) {
            ConfigurationSection section = d.getConfigurationSection(fullPath(""));
            if (section != null) {
                keys.addAll(section.getKeys(deep));
            }
        }
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static void collectKeys(Map<String, Object> m, String prefix, boolean deep, Set<String> out) {
        for (Map.Entry<String, Object> entry : m.entrySet()) {
            String key = prefix + entry.getKey();
            out.add(key);
            if (deep && entry.getValue() instanceof Map) {
                collectKeys((Map<String, Object>) entry.getValue(), key + ".", true, out);
            }
        }
    }

    @Override
    public boolean contains(String path) {
        Configuration d = defaults();
        return isSet(path) || (d != null && d.contains(fullPath(path)));
    }

    @Override
    public boolean isSet(String path) {
        if (copiesDefaults() && defaultValue(path) != null) {
            return true;
        }
        return path.isEmpty() || raw(path) != null;
    }

    @Override
    public Object get(String path) {
        return get(path, defaultValue(path));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        Object value = raw(path);
        if (value instanceof Map) {
            return new MemorySection(root, fullPath(path), (Map<String, Object>) value);
        }
        return value == null ? def : value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> current = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = current.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                current.put(keys[i], next);
            }
            current = (Map<String, Object>) next;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            current.remove(last);
        } else {
            current.put(last, normalize(value));
        }
    }

    /** Turns sections and maps into fresh nested LinkedHashMaps with string keys. */
    protected static Object normalize(Object value) {
        if (value instanceof MemorySection section) {
            return normalize(section.map);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        if (value instanceof ConfigurationSection section) {
            for (String key : section.getKeys(false)) {
                result.put(key, normalize(section.get(key)));
            }
            return result;
        }
        if (value instanceof Map<?, ?> m) {
            for (Map.Entry<?, ?> entry : m.entrySet()) {
                result.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return result;
        }
        return value;
    }

    @Override
    public String getString(String path) {
        return asString(get(path), null);
    }

    @Override
    public String getString(String path, String def) {
        return asString(get(path, def), def);
    }

    private static String asString(Object value, String def) {
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        Number n = asNumber(get(path));
        return n == null ? 0 : n.intValue();
    }

    @Override
    public int getInt(String path, int def) {
        Number n = asNumber(get(path, def));
        return n == null ? def : n.intValue();
    }

    @Override
    public double getDouble(String path) {
        Number n = asNumber(get(path));
        return n == null ? 0 : n.doubleValue();
    }

    private static Number asNumber(Object value) {
        if (value instanceof Number n) {
            return n;
        }
        // Unlike Bukkit, whose getInt and getDouble give the default for any string value, this
        // stub parses numeric strings, so " 7 " reads as 7 and "x" reads as the default.
        if (value instanceof String s) {
            try {
                return Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean b ? b : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object element : list) {
                // Bukkit keeps only strings and primitive wrappers, while this stub turns any
                // non-null element, even a nested map or list, into text.
                if (element != null) {
                    result.add(String.valueOf(element));
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        if (path.isEmpty()) {
            return this;
        }
        Object value = get(path, null);
        if (value == null) {
            Configuration d = defaults();
            // When only the defaults hold a section at this path, Bukkit creates an empty section
            // here in this configuration. This stub instead hands back the defaults' own section
            // and adds nothing to this one.
            return d == null ? null : d.getConfigurationSection(fullPath(path));
        }
        return value instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public void addDefault(String path, Object value) {
        // A root configuration keeps the defaults (see FileConfiguration); sections pass on the full path.
        if (root != this) {
            // Bukkit throws UnsupportedOperationException when a root without its own addDefault
            // receives this call, while this stub silently ignores it.
            root.addDefault(fullPath(path), value);
        }
    }
}
