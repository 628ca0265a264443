// Stand-in for Minecraft's (integrated) server.
package net.minecraft.server;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * One overworld, its players and commands, and the tick loop with Forge's server tick, login, logout
 * and stopping events.
 */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;
    /** The world's save of each player who left, whose Forge data the player takes back on joining. */
    private final Map<UUID, ServerPlayer> playerData;

    /** Starts a server on a saved world: its game time and its players' data. */
    public MinecraftServer(long gameTime, Map<UUID, ServerPlayer> playerData) {
        this.playerData = playerData;
        this.overworld = new ServerLevel(this, gameTime);
        ServerLifecycleHooks.setCurrentServer(this);
        this.commands = new Commands();
    }

    public ServerLevel m_129783_() { return overworld; }

    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }

    public Commands m_129892_() { return commands; }

    public PlayerList m_6846_() { return playerList; }

    /** A player joins at the given place, with a connection to its client. */
    public ServerPlayer join(GameProfile profile, double x, double y, double z, Consumer<Packet<?>> client) {
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        player.f_8906_ = new ServerGamePacketListenerImpl(client);
        player.m_7678_(x, y, z, 0f, 0f);
        if (playerData.containsKey(profile.getId())) player.restoreFrom(playerData.get(profile.getId()));
        playerList.add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerData.put(player.m_20148_(), player);
        playerList.remove(player);
        player.m_146870_();
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Stopping posts ServerStoppingEvent, then logs out whoever is still on. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer p : playerList.m_11314_()) logout(p);
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
