// Stand-in for Brigadier's command tree node: a literal word (type null) or a typed argument, with its children.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.children.addAll(children);
    }

    public String getName() { return name; }

    /** Null for a literal node. */
    public ArgumentType<?> getType() { return type; }

    public Command<S> getCommand() { return command; }

    public List<CommandNode<S>> getChildren() { return children; }

    public void addChild(CommandNode<S> child) {
        children.removeIf(c -> c.name.equals(child.name) && (c.type == null) == (child.type == null));
        children.add(child);
    }
}
