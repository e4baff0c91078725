// Part of the stand-in server: the console's commands, which play the server and its players. A line
// that is none of these runs as a command of the console, as on a server ("ef give Steve basic").
package standin;

import java.util.Arrays;
import java.util.Locale;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

class Console {
    private static final String HELP = String.join("\n",
            "join <player>                       a player joins",
            "op <player> | perm <player> <node>  make a player op, or give one permission",
            "as <player> <command line>          the player runs a command (any other line runs as the console)",
            "tab <player> <command line>         tab completion; a trailing space starts the next argument",
            "give <player> <material> [amount] [ENCHANTMENT:level ...]",
            "hold <player> <hotbar slot 0-8>     choose the held slot",
            "setblock <x> <y> <z> <material> [age]",
            "place <player> <x> <y> <z>          place the held item",
            "break <player> <x> <y> <z>",
            "rightclick|leftclick <player> <x> <y> <z>",
            "inv <player> | menu <player>        show the inventory, or the open menu",
            "click <player> <slot>               click a slot of the open menu",
            "cursor <player> [inventory slot]    take an item onto the cursor, or show the cursor",
            "close <player>                      close the open menu",
            "balance <player> [amount]           show or set a balance",
            "holograms | block <x> <y> <z> | grow <x> <y> <z>",
            "unload <x> <z> | load <x> <z>       the chunk holding block x z",
            "tick <n>                            advance the clock n ticks (20 a second)",
            "restart | stop");
    private final StandInServer server;

    Console(StandInServer server) {
        this.server = server;
    }

    void run(String line) {
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        String[] a = line.split(" ");
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "":
                break;
            case "help":
                System.out.println(HELP);
                break;
            case "stop":
                try {
                    server.stop();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            case "restart":
                server.restart();
                break;
            case "join":
                server.join(a[1]);
                System.out.println(a[1] + " joined the game");
                break;
            case "op":
                player(a[1]).op = true;
                System.out.println("Made " + a[1] + " a server operator");
                break;
            case "perm":
                player(a[1]).permissions.add(a[2].toLowerCase(Locale.ROOT));
                System.out.println("Gave " + a[1] + " the permission " + a[2]);
                break;
            case "as":
                String command = line.split(" ", 3)[2].trim();
                server.runCommand(player(a[1]), command.startsWith("/") ? command.substring(1) : command);
                break;
            case "tab":
                System.out.println("Completions: " + server.tabComplete(player(a[1]), line.split(" ", 3)[2]));
                break;
            case "give":
                give(a);
                break;
            case "hold":
                // No PlayerItemHeldEvent fires, as it would when a player picks another slot on a
                // server.
                player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
                break;
            case "setblock":
                Block block = block(a, 1);
                block.setType(Material.valueOf(a[4].toUpperCase(Locale.ROOT)));
                if (a.length > 5) {
                    Ageable data = (Ageable) block.getBlockData();
                    data.setAge(Integer.parseInt(a[5]));
                    block.setBlockData(data);
                }
                System.out.println("Set " + block);
                break;
            case "place":
                place(player(a[1]), block(a, 2));
                break;
            case "break":
                BlockBreakEvent broken = new BlockBreakEvent(block(a, 2), player(a[1]));
                server.callEvent(broken);
                if (!broken.isCancelled()) {
                    // Only the block changes: nothing drops, unlike a real break in survival.
                    broken.getBlock().setType(Material.AIR);
                }
                System.out.println(broken.isCancelled() ? "Breaking was cancelled" : "Broke the block");
                break;
            case "rightclick":
            case "leftclick":
                Action action = a[0].equalsIgnoreCase("rightclick") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
                // The event only fires; unlike on a server, nothing else follows, whatever the
                // listeners decide.
                server.callEvent(new PlayerInteractEvent(player(a[1]), action, block(a, 2), EquipmentSlot.HAND));
                break;
            case "inv":
                StandInPlayer owner = player(a[1]);
                ItemStack[] contents = owner.getInventory().getContents();
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null) {
                        System.out.println((i == owner.getInventory().getHeldItemSlot() ? "* " : "  ") + i + ": " + StandInServer.describe(contents[i]));
                    }
                }
                break;
            case "menu":
                InventoryView view = player(a[1]).getMenu();
                if (view == null) {
                    System.out.println(a[1] + " has no menu open");
                    break;
                }
                System.out.println("Menu \"" + org.bukkit.ChatColor.stripColor(view.getTitle()) + "\"");
                ItemStack[] slots = view.getTopInventory().getContents();
                for (int i = 0, last; i < slots.length; i = last + 1) {
                    String item = slots[i] == null ? "empty" : StandInServer.describe(slots[i]);
                    for (last = i; last + 1 < slots.length && java.util.Objects.equals(slots[i], slots[last + 1]); last++) {
                        // identical slots print as one range
                    }
                    System.out.println("  " + (last > i ? i + "-" + last : String.valueOf(i)) + ": " + item);
                }
                break;
            case "click":
                click(player(a[1]), Integer.parseInt(a[2]));
                break;
            case "cursor":
                cursor(player(a[1]), a);
                break;
            case "close":
                player(a[1]).closeInventory();
                break;
            case "balance":
                StandInPlayer payer = player(a[1]);
                if (a.length > 2) {
                    server.economy.withdrawPlayer(payer, server.economy.getBalance(payer));
                    server.economy.depositPlayer(payer, Double.parseDouble(a[2]));
                }
                System.out.println(a[1] + " has $" + server.economy.getBalance(payer));
                break;
            case "holograms":
                HologramsAPI.getAllHolograms().forEach(h -> System.out.println(org.bukkit.ChatColor.stripColor(h.toString())));
                break;
            case "block":
                System.out.println(block(a, 1));
                break;
            case "grow":
                grow(block(a, 1));
                break;
            case "unload":
            case "load":
                server.world.setChunkLoaded(Integer.parseInt(a[1]) >> 4, Integer.parseInt(a[2]) >> 4, a[0].equalsIgnoreCase("load"));
                System.out.println((a[0].equalsIgnoreCase("load") ? "Loaded" : "Unloaded") + " chunk " + (Integer.parseInt(a[1]) >> 4) + " " + (Integer.parseInt(a[2]) >> 4));
                break;
            case "tick":
                server.scheduler.tick(Long.parseLong(a[1]));
                System.out.println("Tick " + server.scheduler.getCurrentTick());
                break;
            default:
                server.runCommand(server.console, line);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = server.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Block block(String[] a, int from) {
        return server.world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private void give(String[] a) {
        ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase(Locale.ROOT)), a.length > 3 ? Integer.parseInt(a[3]) : 1);
        for (String enchantment : Arrays.copyOfRange(a, Math.min(4, a.length), a.length)) {
            String[] parts = enchantment.split(":");
            Enchantment ench = Enchantment.getByName(parts[0].toUpperCase(Locale.ROOT));
            if (ench == null) {
                throw new IllegalArgumentException("No enchantment " + parts[0]);
            }
            item.addUnsafeEnchantment(ench, parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
        }
        player(a[1]).getInventory().addItem(item);
        System.out.println("Gave " + a[1] + " " + StandInServer.describe(item));
    }

    /** As a server does: the block is set, the event fires, and unless it is cancelled one item leaves the hand. */
    private void place(StandInPlayer player, Block block) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        if (hand.getType() == Material.AIR) {
            System.out.println(player.getName() + " holds nothing");
            return;
        }
        Material before = block.getType();
        // Any held material becomes the block, even one that is not a block, with no check of
        // reach or of what was there.
        block.setType(hand.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, hand.clone(), player);
        server.callEvent(event);
        if (event.isCancelled()) {
            block.setType(before);
            System.out.println("Placing was cancelled");
            return;
        }
        // One item always leaves the hand, whereas in creative mode a server keeps it.
        hand.setAmount(hand.getAmount() - 1);
        System.out.println("Placed " + block);
    }

    /** A click on a slot of the open menu, with the action a server gives it. */
    private void click(StandInPlayer player, int slot) {
        InventoryView view = player.getMenu();
        if (view == null) {
            System.out.println(player.getName() + " has no menu open");
            return;
        }
        Inventory top = view.getTopInventory();
        ItemStack current = top.getItem(slot);
        ItemStack cursor = player.getItemOnCursor().getType() == Material.AIR ? null : player.getItemOnCursor();
        // Only a plain left click is played: a similar stack on the cursor swaps rather than
        // merging, and there is no shift or right click.
        InventoryAction action = cursor != null ? (current != null ? InventoryAction.SWAP_WITH_CURSOR : InventoryAction.PLACE_ALL)
                : (current != null ? InventoryAction.PICKUP_ALL : InventoryAction.NOTHING);
        InventoryClickEvent event = new InventoryClickEvent(view, top, slot, action);
        server.callEvent(event);
        if (!event.isCancelled() && action != InventoryAction.NOTHING) {
            top.setItem(slot, cursor);
            player.setItemOnCursor(current);
        }
    }

    private void cursor(StandInPlayer player, String[] a) {
        if (a.length > 2) {
            int slot = Integer.parseInt(a[2]);
            if (player.getItemOnCursor().getType() != Material.AIR) {
                System.out.println(player.getName() + " already has an item on the cursor");
                return;
            }
            // No InventoryClickEvent fires for this, unlike a click in the player's own inventory
            // on a server.
            player.setItemOnCursor(player.getInventory().getItem(slot));
            player.getInventory().setItem(slot, null);
        }
        ItemStack cursor = player.getItemOnCursor();
        System.out.println("Cursor: " + (cursor.getType() == Material.AIR ? "empty" : StandInServer.describe(cursor)));
    }

    /** One natural growth step: BlockGrowEvent with the next age, which the block takes unless it is cancelled. */
    private void grow(Block block) {
        if (!(block.getBlockData() instanceof Ageable next) || next.getAge() == next.getMaximumAge()) {
            System.out.println(block + " does not grow");
            return;
        }
        next.setAge(next.getAge() + 1);
        StandInWorld.State state = new StandInWorld.State((StandInWorld.BlockImpl) block, (StandInWorld.Data) next);
        BlockGrowEvent event = new BlockGrowEvent(block, state);
        server.callEvent(event);
        if (!event.isCancelled()) {
            block.setBlockData(next);
        }
        System.out.println(block);
    }
}
