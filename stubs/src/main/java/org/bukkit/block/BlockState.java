// Stand-in for the Bukkit API's BlockState: a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface BlockState {
    Material getType();

    BlockData getBlockData();
}
