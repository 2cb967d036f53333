/*
 * Blocks block breaking and placing by players without build rights, and gives those players
 * throttled chat, sound and particle feedback. On enable it copies default files into the data
 * folder, reads settings into fields, opens the builder store, wires the buildhere command to that
 * store, and registers itself as a listener only when enabled is true. Each break or place event
 * goes through allowed: operators if op-bypass is on, then the bypass permission, then the store's
 * builder set. A denied event is cancelled and then feedback is shown.
 */
package mcast.worldbehaviorbuildhere;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mcast.worldbehaviorbuildhere.command.BuildHereCommand;
import mcast.worldbehaviorbuildhere.store.BuilderStore;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class McastWorldBehaviorBuildHerePlugin extends JavaPlugin implements Listener {
    private boolean enabled;
    private String bypassPermission;
    private boolean opBypass;
    private String denyMessage;
    private long denyCooldownMillis;
    private String denySound;
    private float denySoundVolume;
    private float denySoundPitch;
    private boolean denyParticles;
    private int denyParticleCount;

    private BuilderStore builders;
    /**
     * Holds the last time, in epoch milliseconds, that each player got deny feedback, one entry
     * per player UUID.
     */
    private final Map<UUID, Long> lastFeedbackAt = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        saveResourceIfMissing("README_Mcast-WorldBehaviorBUILDhere.txt");
        saveResourceIfMissing("README_Mcast-WorldBehaviorBUILDhere_cs.txt");
        saveResourceIfMissing("builders.yml");
        // Settings are read before the store is built because the store's file name comes from the
        // same config.
        reloadLocalConfig();

        builders = new BuilderStore(this, getConfig().getString("builders-file", "builders.yml"));

        registerCommand();

        // The enabled flag is read once at startup; when it is false the handlers are never
        // registered, so no events are checked at all.
        if (enabled) {
            getServer().getPluginManager().registerEvents(this, this);
        }
        getLogger().info("Mcast-WorldBehaviorBUILDhere is enabled.");
    }

    /**
     * With ignoreCancelled, events that another listener has already cancelled never reach this
     * handler and get no feedback.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!enabled || allowed(event.getPlayer())) {
            return;
        }
        // The event is cancelled whether or not feedback is throttled; the cooldown limits only
        // the message, sound and particles.
        event.setCancelled(true);
        showDenyFeedback(event.getPlayer(), event.getBlock());
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!enabled || allowed(event.getPlayer())) {
            return;
        }
        event.setCancelled(true);
        showDenyFeedback(event.getPlayer(), event.getBlock());
    }

    private void reloadLocalConfig() {
        FileConfiguration config = getConfig();
        enabled = config.getBoolean("enabled", true);
        bypassPermission = config.getString("bypass-permission", "mcast.worldbehavior.build.bypass");
        opBypass = config.getBoolean("op-bypass", false);
        denyMessage = color(config.getString("deny-message", "&dThis build world is protected for builders."));
        // Seconds become milliseconds after negatives are clamped to zero, so the default 3 gives
        // 3000, and 0 or less shows feedback on every denial.
        denyCooldownMillis = Math.max(0L, config.getLong("deny-message-cooldown-seconds", 3L)) * 1000L;
        denySound = config.getString("deny-sound", "block.amethyst_block.chime");
        denySoundVolume = (float) Math.max(0.0D, config.getDouble("deny-sound-volume", 0.7D));
        denySoundPitch = (float) Math.max(0.1D, config.getDouble("deny-sound-pitch", 1.35D));
        denyParticles = config.getBoolean("deny-particles", true);
        denyParticleCount = Math.max(1, config.getInt("deny-particle-count", 8));
    }

    private boolean allowed(Player player) {
        if (opBypass && player.isOp()) {
            return true;
        }
        // A blank permission string turns this check off instead of being passed to hasPermission.
        if (!bypassPermission.isBlank() && player.hasPermission(bypassPermission)) {
            return true;
        }
        return builders.allowed(player.getUniqueId());
    }

    private void showDenyFeedback(Player player, Block block) {
        long now = System.currentTimeMillis();
        long last = lastFeedbackAt.getOrDefault(player.getUniqueId(), 0L);
        // With a 3000 ms cooldown, a denial 1200 ms after the last feedback stays silent and does
        // not reset the timer, because the timestamp is stored only when feedback is shown. A
        // player's first denial compares against 0 and always passes.
        if (now - last < denyCooldownMillis) {
            return;
        }
        lastFeedbackAt.put(player.getUniqueId(), now);

        if (!denyMessage.isBlank()) {
            player.sendMessage(denyMessage);
        }

        // Moves from the block's corner to its horizontal center, a little above mid-height.
        Location location = block.getLocation().add(0.5D, 0.65D, 0.5D);
        World world = location.getWorld();
        if (world == null) {
            return;
        }
        if (!denySound.isBlank()) {
            world.playSound(location, denySound, denySoundVolume, denySoundPitch);
        }
        if (denyParticles) {
            world.spawnParticle(Particle.END_ROD, location, denyParticleCount, 0.24D, 0.22D, 0.24D, 0.01D);
            // The second burst uses a third of the count, rounded down but at least 1: 8 gives 2,
            // and 1 or 2 gives 1.
            world.spawnParticle(Particle.WITCH, location, Math.max(1, denyParticleCount / 3), 0.18D, 0.18D, 0.18D, 0.0D);
        }
    }

    private void registerCommand() {
        BuildHereCommand command = new BuildHereCommand(builders);
        PluginCommand pluginCommand = getCommand("buildhere");
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }
    }

    private static String color(String value) {
        // Null becomes an empty string, so a missing message ends up blank and showDenyFeedback
        // skips it.
        return ChatColor.translateAlternateColorCodes('&', value == null ? "" : value);
    }

    private void saveResourceIfMissing(String path) {
        File file = new File(getDataFolder(), path);
        // saveResource is called with replace false and only when no regular file exists, so
        // edited copies are kept.
        if (!file.isFile()) {
            saveResource(path, false);
        }
    }
}
