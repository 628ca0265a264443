// Stand-in for Cursed Fate's addon command: cursedfate Addon SetTechnique / SetAbility1..6 / InnateMenuControl.
package cursedfate.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import cursedfate.network.CursedfateModVariables;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cursedfate")
public final class AddonCommand {
    private AddonCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> addon = Commands.m_82127_("Addon")
                .then(Commands.m_82127_("SetTechnique").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("technique", StringArgumentType.word())
                                .executes(set(ctx -> v -> v.Technique = StringArgumentType.getString(ctx, "technique"))))))
                .then(Commands.m_82127_("InnateMenuControl").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(set(ctx -> v -> v.InnateMenuOpened = false))));
        for (int n = 1; n <= 6; n++) {
            int slot = n - 1;
            addon.then(Commands.m_82127_("SetAbility" + n).then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("kind", IntegerArgumentType.integer(0, 100))
                            .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                    .executes(set(ctx -> v -> v.AbilityNames[slot] = StringArgumentType.getString(ctx, "name")))))));
        }
        event.getDispatcher().register(Commands.m_82127_("cursedfate").requires(s -> s.m_6761_(2)).then(addon));
    }

    private interface Change {
        Consumer<CursedfateModVariables.PlayerVariables> of(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException;
    }

    /** Applies the change to the named player's variables and syncs them. */
    private static Command<CommandSourceStack> set(Change change) {
        return ctx -> {
            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
            var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve().orElseThrow();
            change.of(ctx).accept(vars);
            vars.syncPlayerVariables(player);
            return 1;
        };
    }
}
