// Stand-in for the Bukkit API's Particle.
package org.bukkit;

public enum Particle {
    VILLAGER_HAPPY, REDSTONE;

    public static class DustOptions {
        private final Color color;
        private final float size;

        /**
         * Bukkit rejects a null color here, and this stub does not.
         */
        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }
}
