/*
 * Handles /buildhere, which lists the builders, reloads the store, or adds or removes one builder
 * named by an online player's name or by UUID text. All changes go through the shared
 * BuilderStore. Tab completion offers the subcommands and then online player names.
 */
package mcast.worldbehaviorbuildhere.command;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import mcast.worldbehaviorbuildhere.store.BuilderStore;

import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.entity.Player;

/** /buildhere for the console and managers. */
public final class BuildHereCommand implements CommandExecutor, TabCompleter {
    private final BuilderStore builders;

    public BuildHereCommand(BuilderStore builders) {
        this.builders = builders;
    }

    /** Returning false makes the server send the usage. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Prefixing the argument count lets one string select both the subcommand and its arity:
        // "reload" alone gives "1reload", and "add A" gives "2add".
        String action = args.length + (args.length > 0 ? args[0] : "");
        Player online = args.length == 2 ? Bukkit.getPlayerExact(args[1]) : null;
        // Only player senders must be managers; any other sender, such as the console, passes this
        // check.
        if (sender instanceof Player player && !builders.manager(player.getUniqueId())) {
            sender.sendMessage("Managers only.");
        } else if (action.equals("1list")) {
            sender.sendMessage(builders.builders().size() + " builders: " + builders.builders());
        } else if (action.equals("1reload")) {
            builders.reload();
            sender.sendMessage("Reloaded.");
        } else if (!action.matches("2(add|remove)")) {
            return false;
        } else if (online == null && !args[1].matches("(?i)[\\da-f]{8}(-[\\da-f]{4}){3}-[\\da-f]{12}")) {
            sender.sendMessage("Unknown player: " + args[1]);
        } else {
            UUID uuid = online != null ? online.getUniqueId() : UUID.fromString(args[1]);
            boolean add = action.equals("2add");
            // The store's result says whether membership changed, which picks "is now" or "was
            // already".
            boolean changed = add ? builders.addBuilder(uuid) : builders.removeBuilder(uuid);
            sender.sendMessage(args[1] + (changed ? " is now " : " was already ") + (add ? "a" : "no") + " builder.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        Stream<String> options = args.length == 1 ? Stream.of("add", "remove", "list", "reload")
                : args.length == 2 && args[0].matches("add|remove")
                ? Bukkit.getOnlinePlayers().stream().map(Player::getName) : Stream.empty();
        // Keeps the options that start with the last typed word: "re" keeps remove and reload, and
        // an empty last word keeps every option.
        return options.filter(option -> option.startsWith(args[args.length - 1])).toList();
    }
}
