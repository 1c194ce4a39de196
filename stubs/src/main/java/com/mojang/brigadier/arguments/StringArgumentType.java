package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's StringArgumentType.string(): one plain word or a quoted string. */
public class StringArgumentType implements ArgumentType<String> {

    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.startsWith("\"")) {
            if (word.length() < 2 || !word.endsWith("\"")) throw new CommandSyntaxException("Falta la comilla de cierre: " + word);
            // Any escaped character is unescaped here; Brigadier allows only an escaped quote or
            // backslash and throws on others.
            return word.substring(1, word.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        if (!word.matches("[0-9A-Za-z_.+-]+")) throw new CommandSyntaxException("Se esperaba una palabra o una cadena entre comillas: " + word);
        return word;
    }
}
