// Stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Bukkit's BlockPlaceEvent does not extend BlockBreakEvent.
 */
public class BlockPlaceEvent extends BlockBreakEvent {
    public BlockPlaceEvent(Player player, Block block) { super(player, block); }
}
