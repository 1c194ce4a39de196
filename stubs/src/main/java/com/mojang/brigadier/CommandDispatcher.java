package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Brigadier's CommandDispatcher. register merges a literal into one already
 * registered under its name; execute splits the input into words and quoted strings, walks the
 * tree through the nodes the source may use (literals before arguments) and runs the last one.
 */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (String word : split(input)) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    // The first child that takes the word is kept and never revisited, even if a
                    // later word then fails; Brigadier keeps trying the other argument children
                    // and picks the best full parse.
                    if (child.parse(word, context)) { next = child; break; }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error != null ? error : unknown(input);
            node = next;
        }
        if (node.getCommand() == null) throw unknown(input);
        return node.getCommand().run(context);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Comando desconocido o incompleto: " + input);
    }

    private static List<String> split(String input) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < input.length()) {
            if (input.charAt(i) == ' ') { i++; continue; }
            int start = i;
            if (input.charAt(i) == '"') {
                i++;
                while (i < input.length() && input.charAt(i) != '"') i += input.charAt(i) == '\\' ? 2 : 1;
                i = Math.min(i + 1, input.length());
            } else {
                while (i < input.length() && input.charAt(i) != ' ') i++;
            }
            words.add(input.substring(start, i));
        }
        return words;
    }
}
