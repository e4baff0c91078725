// Part of the stand-in server: the one world, its blocks, crops, chests and loaded chunks, kept in
// world.yml between starts.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps each block looked up so far in one map keyed by "x,y,z": a block starts as air on first
 * lookup, and the same object comes back afterwards. Crops carry an age bounded by maximumAge, and
 * chests own a 27-slot inventory. Loading replays saved entries through getBlockAt and setType, so
 * it fails while async mode is on, and saving skips air blocks.
 */
class StandInWorld implements World {
    private final String name;
    private final Map<String, BlockImpl> blocks = new LinkedHashMap<>();
    private final Set<String> unloadedChunks = new HashSet<>();

    StandInWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        if (Scheduler.runningAsync) {
            throw new IllegalStateException("Asynchronous block access!");
        }
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new BlockImpl(x, y, z));
    }

    /**
     * Every chunk counts as loaded unless setChunkLoaded marked it otherwise; unlike Bukkit,
     * nothing here loads or unloads chunks by itself.
     */
    public boolean isChunkLoaded(int x, int z) {
        return !unloadedChunks.contains(x + "," + z);
    }

    void setChunkLoaded(int x, int z, boolean loaded) {
        if (loaded) {
            unloadedChunks.remove(x + "," + z);
        } else {
            unloadedChunks.add(x + "," + z);
        }
    }

    /**
     * Only prints a line to standard output; unlike Bukkit, no particles reach any player, and the
     * offsets and extra value are ignored.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        System.out.println("Particle " + particle + " x" + count + " at " + location);
    }

    static int maximumAge(Material type) {
        switch (type) {
            case WHEAT:
            case CARROTS:
            case POTATOES:
            case MELON_STEM:
            case PUMPKIN_STEM:
                return 7;
            case BEETROOTS:
            case NETHER_WART:
                return 3;
            default:
                return -1;
        }
    }

    @SuppressWarnings("unchecked")
    void load(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<String, Map<String, Object>> saved = new Yaml().load(reader);
            if (saved == null) {
                return;
            }
            saved.forEach((key, value) -> {
                String[] xyz = key.split(",");
                BlockImpl block = (BlockImpl) getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
                block.setType(Material.valueOf((String) value.get("type")));
                block.age = (Integer) value.get("age");
                List<Map<String, Object>> items = (List<Map<String, Object>>) value.get("items");
                for (int i = 0; items != null && i < items.size(); i++) {
                    block.inventory.setItem(i, items.get(i) == null ? null : ItemStack.deserialize(items.get(i)));
                }
            });
        }
    }

    void save(File file) throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>();
        blocks.forEach((key, block) -> {
            if (block.type != Material.AIR) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("type", block.type.name());
                value.put("age", block.age);
                if (block.type == Material.CHEST) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (ItemStack item : block.inventory.getContents()) {
                        items.add(item == null ? null : item.serialize());
                    }
                    value.put("items", items);
                }
                saved.put(key, value);
            }
        });
        Files.writeString(file.toPath(), new Yaml().dump(saved), StandardCharsets.UTF_8);
    }

    /** A block of this world; a chest keeps its inventory here. */
    class BlockImpl implements Block {
        final int x, y, z;
        Material type = Material.AIR;
        int age;
        InventoryImpl inventory;

        BlockImpl(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Material getType() {
            return type;
        }

        public void setType(Material type) {
            this.type = type;
            this.age = 0;
            this.inventory = type == Material.CHEST ? new InventoryImpl(27, "Chest") : null;
        }

        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }

        public BlockData getBlockData() {
            return Data.of(type, age);
        }

        public void setBlockData(BlockData data) {
            if (data.getMaterial() != type) {
                setType(data.getMaterial());
            }
            if (data instanceof Ageable) {
                age = ((Ageable) data).getAge();
            }
        }

        public BlockState getState() {
            return new State(this, Data.of(type, age));
        }

        /** The drops of breaking this block, by the game's rules with fixed counts. */
        public Collection<ItemStack> getDrops() {
            List<ItemStack> drops = new ArrayList<>();
            boolean ripe = age == maximumAge(type);
            switch (type) {
                case AIR:
                    break;
                case WHEAT:
                    if (ripe) {
                        drops.add(new ItemStack(Material.WHEAT));
                    }
                    drops.add(new ItemStack(Material.WHEAT_SEEDS, ripe ? 2 : 1));
                    break;
                case BEETROOTS:
                    if (ripe) {
                        drops.add(new ItemStack(Material.BEETROOT));
                    }
                    drops.add(new ItemStack(Material.BEETROOT_SEEDS, ripe ? 2 : 1));
                    break;
                case CARROTS:
                    drops.add(new ItemStack(Material.CARROT, ripe ? 3 : 1));
                    break;
                case POTATOES:
                    drops.add(new ItemStack(Material.POTATO, ripe ? 3 : 1));
                    break;
                case NETHER_WART:
                    drops.add(new ItemStack(Material.NETHER_WART, ripe ? 3 : 1));
                    break;
                case MELON:
                    drops.add(new ItemStack(Material.MELON_SLICE, 5));
                    break;
                case MELON_STEM:
                    drops.add(new ItemStack(Material.MELON_SEEDS));
                    break;
                case PUMPKIN_STEM:
                    drops.add(new ItemStack(Material.PUMPKIN_SEEDS));
                    break;
                default:
                    drops.add(new ItemStack(type));
            }
            return drops;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(x + " " + y + " " + z + ": " + type);
            if (maximumAge(type) >= 0) {
                text.append(" age ").append(age).append("/").append(maximumAge(type));
            }
            if (inventory != null) {
                ItemStack[] contents = inventory.getContents();
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null) {
                        text.append("\n  slot ").append(i).append(": ").append(StandInServer.describe(contents[i]));
                    }
                }
            }
            return ChatColor.stripColor(text.toString());
        }
    }

    /** Block data: the material and, for crops, the age. */
    static class Data implements BlockData {
        final Material material;
        int age;

        Data(Material material, int age) {
            this.material = material;
            this.age = age;
        }

        static Data of(Material material, int age) {
            return maximumAge(material) < 0 ? new Data(material, age) : new CropData(material, age);
        }

        public Material getMaterial() {
            return material;
        }

        public Data clone() {
            return of(material, age);
        }
    }

    static class CropData extends Data implements Ageable {
        CropData(Material material, int age) {
            super(material, age);
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            if (age < 0 || age > getMaximumAge()) {
                throw new IllegalArgumentException("age " + age + " is out of range for " + material);
            }
            this.age = age;
        }

        public int getMaximumAge() {
            return maximumAge(material);
        }
    }

    /** A snapshot of a block; a chest's inventory is the block's own. */
    static class State implements Chest {
        private final BlockImpl block;
        private final Data data;

        State(BlockImpl block, Data data) {
            this.block = block;
            this.data = data;
        }

        public Material getType() {
            return data.getMaterial();
        }

        public BlockData getBlockData() {
            return data.clone();
        }

        public Inventory getInventory() {
            return block.inventory;
        }
    }
}
