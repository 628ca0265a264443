// The start: a stand-in for Minecraft's own main class.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * One JVM plays client and integrated server, as singleplayer does: it loads the mods as Forge does,
 * starts a flat world, joins the player "Dev" as an operator, and plays the console lines (listed in
 * README.md) read from standard input or from a file given as argument, printing every chat and
 * action-bar message the player gets.
 */
public class Main {
    private static final GameProfile DEV =
            new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");

    private final PrintStream out;
    private final Minecraft client;
    /** The world's save: its game time and the players who left. */
    private final Map<UUID, ServerPlayer> savedPlayers = new HashMap<>();
    private long savedTime;
    private MinecraftServer server;
    private ServerPlayer player;

    public Main(PrintStream out) {
        this.out = out;
        this.client = new Minecraft(out::println);
        start();
    }

    /**
     * Minecraft's own main parses launch options and opens the game window; this one only plays
     * console lines until input ends or a quit line comes.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(System.out);
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null && game.run(line)) {
                // one line at a time
            }
        }
        game.quit();
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return player; }

    public Minecraft client() { return client; }

    private void start() {
        server = new MinecraftServer(savedTime, savedPlayers);
        player = server.join(DEV, 0.5, Level.GROUND, 0.5, client::handle);
        client.join(player);
    }

    /** Runs one console line; false once the game has quit. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        if (server == null) return false;
        try {
            switch (w[0]) {
                case "", "#" -> { }
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                        // Server and client tick in turn on this one thread, so each client tick
                        // sees that server tick's results; in the game the integrated server runs
                        // on its own thread.
                        server.tick();
                        client.tick();
                    }
                }
                case "key", "release" -> abilityKey(Integer.parseInt(w[1]), w[0].equals("key"));
                case "discard" -> client.f_91066_.keyMapping("key.cursedregister.discard").click();
                case "var" -> setVariable(w[1], w[2]);
                case "summon" -> {
                    Mob mob = EntityType.f_20501_.m_20615_(player.m_284548_());
                    mob.m_7678_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), 0f, 0f);
                    player.m_284548_().m_7967_(mob);
                    out.println("Summoned " + mob.m_6095_() + " #" + mob.m_19879_());
                }
                case "at" -> player.m_7678_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                        Float.parseFloat(w[4]), Float.parseFloat(w[5]));
                case "entities" -> entities();
                case "frame" -> frame();
                case "restart" -> {
                    client.leave();
                    stopServer();
                    start();
                    out.println("Server restarted");
                }
                case "quit" -> {
                    quit();
                    return false;
                }
                default -> {
                    if (!line.trim().startsWith("/")) throw new IllegalArgumentException("unknown line");
                    // Slash lines run directly on the server with the player's command source,
                    // whereas the game's client sends typed commands to the server in a packet.
                    server.m_129892_().m_230957_(player.m_20203_(), line.trim());
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | ReflectiveOperationException e) {
            out.println("Bad line '" + line + "': " + e.getMessage());
        }
        return true;
    }

    /** The player logs out and the server stops. */
    public void quit() {
        if (server == null) return;
        client.leave();
        server.logout(player);
        stopServer();
        server = null;
        out.println("Stopped");
    }

    private void stopServer() {
        server.stop();
        savedTime = server.m_129783_().m_46467_();
    }

    private CursedfateModVariables.PlayerVariables vars() {
        return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve().orElseThrow();
    }

    /** Cursed Fate's ability key: down asks to cast the slot's ability (112 + n) and holds it; up lets go. */
    private void abilityKey(int n, boolean down) throws ReflectiveOperationException {
        if (n < 1 || n > 6) throw new IllegalArgumentException("slot " + n + " is not 1 to 6");
        if (down) vars().AbilityToCast = 112 + n;
        CursedfateModVariables.PlayerVariables.class.getField("holdability" + n).setBoolean(vars(), down);
    }

    private void setVariable(String name, String value) throws ReflectiveOperationException {
        Field field = CursedfateModVariables.PlayerVariables.class.getField(name);
        Object parsed = field.getType() == double.class ? Double.parseDouble(value)
                : field.getType() == boolean.class ? Boolean.parseBoolean(value) : value;
        field.set(vars(), parsed);
    }

    private void entities() {
        ServerLevel level = player.m_284548_();
        out.printf("time %d, sounds %d, particles %d, explosions %d%n", level.m_46467_(), level.sounds, level.particles, level.explosions);
        for (Entity e : level.entities()) {
            StringBuilder line = new StringBuilder("#" + e.m_19879_() + " " + e.m_6095_() + " at " + e.m_20182_());
            if (e.m_20202_() != null) line.append(" riding #").append(e.m_20202_().m_19879_());
            if (e instanceof LivingEntity living) {
                line.append(String.format(" health %.1f/%.0f", living.m_21223_(), living.m_21233_()));
                if (!living.m_21220_().isEmpty()) line.append(" effects ").append(living.m_21220_());
            }
            if (e instanceof Mob mob && mob.m_5448_() != null) line.append(" target #").append(mob.m_5448_().m_19879_());
            if (e instanceof Player) line.append(" ").append(vars());
            out.println(line);
        }
    }

    private void frame() {
        Minecraft.Frame frame = client.frame();
        out.println("frame:");
        frame.rects.forEach(r -> out.println("  rect " + r));
        frame.texts.forEach(t -> out.println("  text " + t));
        frame.vertices.forEach((who, n) -> out.println("  " + who + ": " + n + " vertices"));
        frame.items.forEach(i -> out.println("  item " + i));
        if (frame.rightArm != null) {
            out.printf("  right arm: %.1f %.1f %.1f degrees%n", Math.toDegrees(frame.rightArm.getX()),
                    Math.toDegrees(frame.rightArm.getY()), Math.toDegrees(frame.rightArm.getZ()));
        }
        frame.textures.forEach((name, texture) -> out.println("  " + name + ": " + texture));
    }
}
