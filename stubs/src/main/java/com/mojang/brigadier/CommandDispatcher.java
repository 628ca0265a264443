// Stand-in for Brigadier's CommandDispatcher: one root of command trees; runs a line word by word.
package com.mojang.brigadier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    /** A literal registered again merges into the one already there. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Literals are tried before arguments; a greedy argument takes the rest of the line. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Leading, trailing and repeated spaces are dropped, and a greedy argument is rejoined
        // with single spaces. Brigadier instead parses the raw line, where a greedy string keeps
        // its exact spacing.
        String[] words = input.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> next = null;
            CommandSyntaxException refused = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.type() == null && child.getName().equals(words[i]) && child.canUse(source)) next = child;
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) break;
                if (child.type() == null || !child.canUse(source)) continue;
                String word = child.type().greedy() ? String.join(" ", Arrays.copyOfRange(words, i, words.length)) : words[i];
                try {
                    arguments.put(child.getName(), child.type().parse(word));
                } catch (CommandSyntaxException e) {
                    refused = e;
                    continue;
                }
                if (child.type().greedy()) i = words.length - 1;
                next = child;
            }
            if (next == null) {
                throw refused != null ? refused : new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
