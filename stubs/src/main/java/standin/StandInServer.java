// A plain stand-in Minecraft server for running the plug-in here: no game, no network. It loads each
// jar in <folder>/plugins by its plugin.yml, and its console plays both the server and the players
// (type "help"). Vault, with an in-memory economy, and HolographicDisplays are built in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class StandInServer implements Server, PluginManager, ServicesManager {
    static final Logger LOG = Logger.getLogger("Minecraft");
    final File folder;
    final File pluginsFolder;
    final Scheduler scheduler = new Scheduler();
    final StandInWorld world = new StandInWorld("world");
    final StandInEconomy economy = new StandInEconomy();
    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    final Map<String, UUID> userCache = new LinkedHashMap<>();
    final ConsoleCommandSender console = new ConsoleSender();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Plugin, File> pluginFiles = new LinkedHashMap<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<RegisteredServiceProvider<?>> services = new ArrayList<>();
    private final Console commandLine = new Console(this);
    boolean running;

    private static final class RegisteredListener {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler handler;

        RegisteredListener(Plugin plugin, Listener listener, Method method, EventHandler handler) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.handler = handler;
        }
    }

    private static final class ConsoleSender implements ConsoleCommandSender {
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    }

    /** Sets up the server in folder; with economy false, Vault is there but no Economy is registered. */
    public StandInServer(File folder, boolean economy) {
        this.folder = folder;
        this.pluginsFolder = new File(folder, "plugins");
        pluginsFolder.mkdirs();
        setUpLogging();
        Bukkit.setServer(this);
        for (String name : new String[]{"Vault", "HolographicDisplays"}) {
            plugins.put(name, new BuiltInPlugin(name, pluginsFolder));
        }
        if (economy) {
            register(Economy.class, this.economy, plugins.get("Vault"), ServicePriority.Normal);
        }
    }

    public static void main(String[] args) throws IOException {
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        boolean economy = !rest.remove("--no-economy");
        if (rest.isEmpty()) {
            System.out.println("Usage: java -jar standin-server.jar [--no-economy] <server folder> [plugin jar ...]");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File(rest.remove(0)), economy);
        for (String jar : rest) {
            File file = new File(jar);
            Files.copy(file.toPath(), new File(server.pluginsFolder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        server.start(Arrays.asList(jars));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.running && (line = in.readLine()) != null) {
            server.dispatch(line);
        }
        if (server.running) {
            server.stop();
        }
    }

    private void setUpLogging() {
        Logger root = LogManager.getLogManager().getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName();
                String prefix = name == null || name.isEmpty() || name.equals("Minecraft") ? "" : "[" + name + "] ";
                System.out.println("[" + record.getLevel() + "] " + prefix + ChatColor.stripColor(record.getMessage()));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Loads the world and user cache, then each plug-in jar or class folder, and enables them. */
    public void start(List<File> files) throws IOException {
        LOG.info("Starting the stand-in server in " + folder);
        world.load(new File(folder, "world.yml"));
        File cache = new File(folder, "usercache.txt");
        if (cache.exists()) {
            for (String line : Files.readAllLines(cache.toPath())) {
                String[] parts = line.split(" ");
                userCache.put(parts[1], UUID.fromString(parts[0]));
            }
        }
        File bStats = new File(pluginsFolder, "bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        for (File file : files) {
            // Each file loads and is enabled in turn, in the given order; a server sorts by depend
            // and softdepend and loads every plug-in before enabling any.
            load(file);
        }
        running = true;
        LOG.info("Done! Type \"help\" for the console's commands.");
    }

    private void load(File file) {
        try (URLClassLoader reader = new URLClassLoader(new URL[]{file.toURI().toURL()}, null);
             InputStream yml = reader.getResourceAsStream("plugin.yml")) {
            if (yml == null) {
                LOG.severe("Could not load '" + file + "': it has no plugin.yml");
                return;
            }
            PluginDescriptionFile description = new PluginDescriptionFile(new InputStreamReader(yml, StandardCharsets.UTF_8));
            LOG.info("Loading " + description.getName() + " v" + description.getVersion());
            PluginClassLoader loader = new PluginClassLoader(getClass().getClassLoader(), description, new File(pluginsFolder, description.getName()), file);
            JavaPlugin plugin = loader.createPlugin();
            description.getCommands().forEach((name, values) -> {
                Object aliases = values == null ? null : values.get("aliases");
                List<String> list = new ArrayList<>();
                if (aliases instanceof List) {
                    ((List<?>) aliases).forEach(a -> list.add(a.toString()));
                } else if (aliases != null) {
                    list.add(aliases.toString());
                }
                PluginCommand command = new PluginCommand(name, plugin);
                // Bukkit also registers each command as plugin:name; only bare names and aliases
                // exist here.
                commands.put(name.toLowerCase(Locale.ROOT), command);
                list.forEach(a -> commands.putIfAbsent(a.toLowerCase(Locale.ROOT), command));
            });
            plugins.put(description.getName(), plugin);
            pluginFiles.put(plugin, file);
            LOG.info("Enabling " + description.getName() + " v" + description.getVersion());
            try {
                plugin.setEnabled(true);
            } catch (Throwable e) {
                LOG.log(Level.SEVERE, "Error occurred while enabling " + description.getName() + " (Is it up to date?)", e);
            }
        } catch (Exception | LinkageError e) {
            LOG.log(Level.SEVERE, "Could not load '" + file + "' in folder '" + pluginsFolder + "'", e);
        }
    }

    private void disable(Plugin plugin) {
        LOG.info("Disabling " + plugin.getName());
        callEvent(new PluginDisableEvent(plugin));
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            LOG.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName() + " (Is it up to date?)", e);
        }
        scheduler.cancelTasks(plugin);
        listeners.removeIf(l -> l.plugin == plugin);
        services.removeIf(s -> s.getPlugin() == plugin);
        commands.values().removeIf(c -> c.getPlugin() == plugin);
        HologramsAPI.removeHolograms(plugin);
        plugins.remove(plugin.getName());
        try {
            ((URLClassLoader) plugin.getClass().getClassLoader()).close();
        } catch (IOException ignored) {
            // the jar stays open until exit
        }
    }

    /** Disables every plug-in and loads it again from its file, with fresh classes; world and players stay. */
    void restart() {
        Map<Plugin, File> loaded = new LinkedHashMap<>(pluginFiles);
        pluginFiles.clear();
        loaded.keySet().forEach(this::disable);
        loaded.values().forEach(this::load);
    }

    /** Disables every plug-in and saves the world and the user cache. */
    public void stop() throws IOException {
        LOG.info("Stopping the server");
        new ArrayList<>(pluginFiles.keySet()).forEach(this::disable);
        pluginFiles.clear();
        world.save(new File(folder, "world.yml"));
        StringBuilder cache = new StringBuilder();
        userCache.forEach((name, id) -> cache.append(id).append(' ').append(name).append('\n'));
        Files.writeString(new File(folder, "usercache.txt").toPath(), cache);
        running = false;
    }

    /** Runs one console line. */
    public void dispatch(String line) {
        try {
            commandLine.run(line.stripLeading());
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Console command '" + line + "' failed", e);
        }
    }

    /** Runs a command line as the sender, as the server does for "/..." in chat or on the console. */
    void runCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return;
        }
        if (command.getExecutor() == null) {
            return;
        }
        try {
            // The plugin.yml permission is not tested and a false return sends no usage message,
            // both of which a server's PluginCommand does; no PlayerCommandPreprocessEvent or
            // ServerCommandEvent fires either.
            command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            LOG.log(Level.SEVERE, "Exception executing command '" + line + "' in plugin " + command.getPlugin().getName(), e);
        }
    }

    /** The completions a client would be offered for the line; a trailing space starts a new argument. */
    List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        // A server would complete the command name itself; a line with no space gets nothing here.
        if (command == null || parts.length == 1) {
            return new ArrayList<>();
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (command.getTabCompleter() != null) {
            List<String> result = command.getTabCompleter().onTabComplete(sender, command, parts[0], args);
            if (result != null) {
                return result;
            }
        }
        List<String> names = new ArrayList<>();
        players.keySet().stream().filter(n -> n.toLowerCase(Locale.ROOT).startsWith(args[args.length - 1].toLowerCase(Locale.ROOT))).forEach(names::add);
        return names;
    }

    StandInPlayer join(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            player = new StandInPlayer(name, id);
            // No login or join events fire, unlike on a server; the player is only added.
            players.put(name, player);
            userCache.put(name, id);
        }
        return player;
    }

    /** One line for an item: material, amount, name, lore, enchantments and tags. */
    static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            text.append(" \"").append(meta.getDisplayName()).append('"');
        }
        if (meta != null && meta.hasLore()) {
            text.append(" lore ").append(meta.getLore());
        }
        if (!item.getEnchantments().isEmpty()) {
            text.append(" enchantments ").append(item.getEnchantments());
        }
        if (!item.getTags().isEmpty()) {
            text.append(" tags ").append(item.getTags());
        }
        return ChatColor.stripColor(text.toString());
    }

    // Server

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "stand-in (MC: 1.16.5)";
    }

    public boolean getOnlineMode() {
        return false;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        for (StandInPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        String lower = name.toLowerCase(Locale.ROOT);
        return players.values().stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(lower))
                .min(Comparator.comparingInt(p -> p.getName().length())).orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        String name = userCache.entrySet().stream().filter(e -> e.getValue().equals(id)).map(Map.Entry::getKey).findFirst().orElse(null);
        return new StandInPlayer(name, id);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) {
            throw new IllegalArgumentException("Chest inventory size must be a multiple of 9 from 9 to 54, not " + size);
        }
        // The owner is not kept, where Bukkit gives it back from getHolder().
        return new InventoryImpl(size, title);
    }

    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        // Every other type gets 9 slots; Bukkit sizes each type by its default, a furnace having
        // 3.
        return new InventoryImpl(type == InventoryType.HOPPER ? 5 : type == InventoryType.CHEST ? 27 : 9, title);
    }

    // PluginManager

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned; Bukkit also registers a listener class's own private or
        // protected @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                listeners.add(new RegisteredListener(plugin, listener, method, handler));
            }
        }
        listeners.sort(Comparator.comparing(l -> l.handler.priority()));
    }

    public void callEvent(Event event) {
        for (RegisteredListener l : new ArrayList<>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)
                    || l.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                l.method.invoke(l.listener, event);
            } catch (InvocationTargetException e) {
                LOG.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + l.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ServicesManager

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // The first registration is returned, where Bukkit returns the one of highest priority.
        return (RegisteredServiceProvider<T>) services.stream().filter(s -> s.getService() == service).findFirst().orElse(null);
    }
}
