package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Predicate;

/** Stand-in for Brigadier's LiteralCommandNode: matches its own name. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    @Override
    public boolean parse(String word, CommandContext<S> context) {
        return word.equals(getName());
    }
}
