// Stand-in for the game server: enables the plug-in, then runs console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Server(File folder) throws Exception {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((name, options) -> commands.put(name, new PluginCommand(options.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (Scanner console = new Scanner(System.in); console.hasNextLine();) {
            server.run(console.nextLine());
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.split(" ", -1);
        String[] rest = Arrays.copyOfRange(words, 2, words.length);
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], Set.of(rest)));
        } else if (words[0].matches("break|place")) {
            Location at = new Location(new World(), Integer.parseInt(rest[0]), Integer.parseInt(rest[1]),
                    Integer.parseInt(rest[2]));
            Player player = players.get(words[1]);
            BlockBreakEvent event = words[0].equals("break") ? new BlockBreakEvent(player, () -> at)
                    : new BlockPlaceEvent(player, () -> at);
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    // Matches only the exact event class and calls handlers in reflection order,
                    // unlike Bukkit, which orders them by priority.
                    if (handler != null && method.getParameterTypes()[0] == event.getClass()
                            && !(handler.ignoreCancelled() && event.isCancelled())) {
                        method.invoke(listener, event);
                    }
                }
            }
            System.out.println(event.isCancelled() ? "cancelled" : "allowed");
        } else {
            CommandSender sender = words[0].equals("console") ? System.out::println : players.get(words[0]);
            String label = words[1].replace("/", "");
            if (label.equals("tab")) {
                String[] args = Arrays.copyOfRange(rest, 1, rest.length);
                System.out.println(commands.get(words[2]).tabComplete(sender, words[2], args));
            } else {
                commands.get(label).execute(sender, label, rest);
            }
        }
    }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    /**
     * registerEvents here only appends the listener; run scans its methods again for each event.
     */
    public PluginManager getPluginManager() { return (listener, plugin) -> listeners.add(listener); }
}
