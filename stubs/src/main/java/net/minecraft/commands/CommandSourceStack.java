// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission, and where its output goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Output here reaches only a player source and m_288197_ ignores its broadcast flag; Minecraft
 * also writes to the console and, when broadcasting, can tell operators.
 */
public class CommandSourceStack {
    @Nullable
    private final Entity entity;
    @Nullable
    private final MinecraftServer server;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(@Nullable Entity entity, @Nullable MinecraftServer server, int permission, boolean silent) {
        this.entity = entity;
        this.server = server;
        this.permission = permission;
        this.silent = silent;
    }

    @Nullable
    public MinecraftServer m_81377_() { return server; }

    @Nullable
    public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }

    public boolean m_6761_(int level) { return permission >= level; }

    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, server, permission, true); }

    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, server, level, silent); }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        if (!silent && m_230896_() != null) m_230896_().m_213846_(message.get());
    }

    public void m_81352_(Component message) {
        if (!silent && m_230896_() != null)
            m_230896_().m_213846_(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED));
    }
}
