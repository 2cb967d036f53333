/*
 * Tests the plug-in end to end by starting the stub Server on a fresh folder, feeding it console
 * lines and comparing everything printed. write puts config files into the plug-in's data folder,
 * and a later "start" makes the plug-in read them. Each run call captures only its own output, so
 * each assertion covers the lines since the previous run call. One test drives the block guard
 * before and after config.yml changes, and the other drives /buildhere, tab completion and a
 * builders.yml reload.
 */
package mcast.worldbehaviorbuildhere;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Test;

/** The jobs through the stand-in host; A is player A's UUID. */
public class BuildGuardTest {
    private static final String A = "b76d4ad3-8d01-3150-b333-68cfb4257774";
    private static final String CONSOLE = "console /buildhere ";
    /**
     * nanoTime gives each test instance its own folder, so files written by one test do not reach
     * the other.
     */
    private final File root = new File("target/test-" + System.nanoTime());
    private Server server;

    /**
     * Returns the data folder, so a caller can inspect its entries.
     */
    private File write(String file, String text) throws Exception {
        File data = new File(root, "plugins/Mcast-WorldBehaviorBUILDhere");
        data.mkdirs();
        Files.writeString(new File(data, file).toPath(), text);
        return data;
    }

    /** Runs console lines, "start" starting the host anew, and returns what they printed. */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A fresh buffer per call makes the returned text hold only this call's lines, while the
        // server keeps its state between calls.
        System.setOut(new PrintStream(out));
        for (String line : lines) {
            if (line.equals("start")) {
                // A new Server creates the plug-in again, which is how edits made by write take
                // effect.
                server = new Server(root);
            } else {
                server.run(line);
            }
        }
        return out.toString();
    }

    @Test
    public void guardFollowsBypassesAndFeedbackSettings() throws Exception {
        // The expected effects sit at block 1 2 3 shifted by 0.5, 0.65 and 0.5.
        String at = " at 1.5 2.65 3.5\n";
        String sound = "sound block.amethyst_block.chime 0.7 1.35" + at;
        String perm = "join P mcast.worldbehavior.build.bypass";
        // O is an operator yet is cancelled on both break and place, with feedback only on the
        // first. P's bypass permission lets P's place through.
        assertEquals("[to O] \u00a7dThis build world is protected for builders.\n" + sound + "particle END_ROD 8" + at
                + "particle WITCH 2" + at + "cancelled\ncancelled\nallowed\n", run("start", "join O op", perm,
                "break O 1 2 3", "place O 1 2 3", "place P 1 2 3"));
        assertEquals(4, write("config.yml", "deny-message-cooldown-seconds: 0\ndeny-message: ''\ndeny-particles: false"
                + "\nop-bypass: true\nbypass-permission: ''").list().length);
        // With op-bypass on, O is allowed. With an empty bypass-permission and a zero cooldown,
        // each of P's two places is cancelled with a sound but no message or particles.
        assertEquals("allowed\n" + (sound + "cancelled\n").repeat(2), run("start", "join O op", perm, "place O 1 2 3",
                "place P 1 2 3", "place P 1 2 3"));
        write("config.yml", "enabled: false");
        // enabled: false turns the guard off, so B, who has no permissions, is allowed.
        assertEquals("allowed\n", run("start", "join B", "place B 1 2 3"));
    }

    @Test
    public void buildHereEditsBuildersThatPassTheGuard() throws Exception {
        // A player who is not a manager is refused, a bare "add" prints the usage, and the restart
        // before "break A" shows that the builder added from the console was kept.
        assertEquals("[to A] Managers only.\nA is now a builder.\n1 builders: [" + A + "]\nUnknown player: B\n"
                + "/buildhere add|remove <player> | list | reload\n[remove, reload]\n[A]\nallowed\n", run("start",
                "join A", "A /buildhere list", CONSOLE + "add A", CONSOLE + "list", CONSOLE + "add B", CONSOLE + "add",
                "console tab buildhere re", "console tab buildhere add ", "start", "join A", "break A 1 2 3"));
        // Lists a non-UUID entry beside A and makes A a manager. After the reload A may use the
        // command, and the second remove reports no change.
        write("builders.yml", "builders: [bad, " + A + "]\nmanagers: [" + A + "]");
        assertEquals("Reloaded.\n[to A] A is now no builder.\n[to A] A was already no builder.\n",
                run(CONSOLE + "reload", "A /buildhere remove A", "A /buildhere remove A"));
    }
}
