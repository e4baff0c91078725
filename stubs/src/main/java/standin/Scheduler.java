// Part of the stand-in server: the Bukkit scheduler on a clock that only the console's "tick" advances.
// Synchronous and "asynchronous" tasks alike run on those ticks, in the order they were scheduled, so a
// run is the same each time; an asynchronous task that touches the world's blocks fails, as the world
// belongs to the main thread.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class Scheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;
    static boolean runningAsync;

    private class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        final boolean async;
        long nextRun;
        boolean cancelled;

        Task(Plugin owner, Consumer<BukkitTask> body, long delay, long period, boolean async) {
            this.owner = owner;
            this.runnable = () -> body.accept(this);
            this.period = period;
            this.async = async;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        public int getTaskId() {
            return id;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    private BukkitTask add(Plugin plugin, Consumer<BukkitTask> body, long delay, long period, boolean async) {
        Task task = new Task(plugin, body, delay, period, async);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, t -> task.run(), 0, 0, false);
    }

    public void runTask(Plugin plugin, Consumer<BukkitTask> task) {
        add(plugin, task, 0, 0, false);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, t -> task.run(), delay, period, false);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, t -> task.run(), delay, period, true);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.owner == plugin).forEach(Task::cancel);
    }

    /** Advances the clock tick by tick, running every task that is due. */
    void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.nextRun > currentTick) {
                    continue;
                }
                runningAsync = task.async;
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getName() + " generated an exception", e);
                } finally {
                    runningAsync = false;
                }
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    task.cancelled = true;
                }
            }
            tasks.removeIf(t -> t.cancelled);
        }
    }

    long getCurrentTick() {
        return currentTick;
    }
}
