// Stand-in for Brigadier's ArgumentType: parses one word (or, when greedy, the rest of the line).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    default boolean greedy() { return false; }
}
