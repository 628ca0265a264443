package net.privomex.cursedregister;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.privomex.cursedregister.ability.RegisterManager;
import net.privomex.cursedregister.ability.RegisterQueue;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;

/** Plays the stand-in game in-process, as the start does, and hands back what each line printed. */
public final class Game implements AutoCloseable {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public final Main main = new Main(new PrintStream(out, true, StandardCharsets.UTF_8));

    /** A Register user with cursed energy to spare, whose six names are published. */
    public static Game user() {
        Game game = new Game();
        game.run("/register grant", "tick 40", "var CursedEnegry 100000");
        return game;
    }

    private int read;

    /** Runs the console lines and returns what was printed since the last call. */
    public String run(String... lines) {
        for (String line : lines) main.run(line);
        String printed = new String(Arrays.copyOfRange(out.toByteArray(), read, out.size()), StandardCharsets.UTF_8);
        read = out.size();
        return printed;
    }

    /** Presses and releases the ability key of a slot (1 to 6) over one tick. */
    public String cast(int slot) {
        return run("key " + slot, "tick", "release " + slot);
    }

    public Zombie summon(double x, double z) {
        run("summon " + x + " 64 " + z);
        return all(Zombie.class).stream().max(Comparator.comparingInt(Entity::m_19879_)).orElseThrow();
    }

    /** The player lands a slight hit on the victim, whatever its hurt cooldown. */
    public void hit(LivingEntity victim) {
        ServerPlayer player = main.player();
        victim.f_19802_ = 0;
        victim.m_6469_(player.m_269291_().m_269075_(player), 0.01f);
    }

    public ServerLevel level() {
        return main.player().m_284548_();
    }

    public <T> List<T> all(Class<T> type) {
        return level().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    public RegisterQueue queue() {
        return RegisterManager.queueOf(main.player());
    }

    @Override
    public void close() {
        main.quit();
    }
}
