// Stand-in for Brigadier's CommandDispatcher: parses space-separated words down the registered tree and runs the command reached.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, List.of());

    /** A later registration of the same literal replaces the earlier one. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /**
     * Each word matches a literal child first, else the first argument child that parses it. An
     * argument that fails to parse reports its own error; otherwise an unmatched first word, or
     * ending on a node without a command, is "Unknown or incomplete command", and an unmatched
     * later word is "Incorrect argument for command".
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        String[] words = trimmed.isEmpty() ? new String[0] : trimmed.split(" +");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : words) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null && child.getName().equals(word)) {
                    next = child;
                    break;
                }
            }
            CommandSyntaxException error = null;
            for (int i = 0; next == null && i < node.getChildren().size(); i++) {
                CommandNode<S> child = node.getChildren().get(i);
                if (child.getType() == null) continue;
                try {
                    arguments.put(child.getName(), child.getType().parse(word));
                    next = child;
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
