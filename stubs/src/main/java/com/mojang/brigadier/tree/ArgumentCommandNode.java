package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

/** Stand-in for Brigadier's ArgumentCommandNode: parses one word with its type. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    /**
     * Parses one whole word; Brigadier reads a StringReader into a context builder.
     */
    @Override
    public boolean parse(String word, CommandContext<S> context) throws CommandSyntaxException {
        context.putArgument(getName(), type.parse(word));
        return true;
    }
}
