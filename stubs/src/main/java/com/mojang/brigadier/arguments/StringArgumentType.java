// Stand-in for Brigadier's StringArgumentType: one word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }

    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> ctx, String name) { return ctx.getArgument(name, String.class); }

    /**
     * Returns the word as given, while Brigadier's word() accepts only unquoted-string characters.
     */
    @Override
    public String parse(String word) { return word; }

    @Override
    public boolean greedy() { return greedy; }
}
