// Stand-in for Minecraft's EntityArgument: a player given by name or as @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override
    public String parse(String word) { return word; }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String given = ctx.getArgument(name, String.class);
        CommandSourceStack source = ctx.getSource();
        ServerPlayer player = "@s".equals(given) ? source.m_230896_()
                : source.m_81377_() == null ? null : source.m_81377_().m_6846_().m_11255_(given);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
