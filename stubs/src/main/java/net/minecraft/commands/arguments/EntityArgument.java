package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's EntityArgument.player(): the name of an online player. */
public class EntityArgument implements ArgumentType<String> {

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        for (ServerPlayer p : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (p.m_7755_().getString().equalsIgnoreCase(wanted)) return p;
        }
        throw new CommandSyntaxException("No se ha encontrado ningún jugador");
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only a plain name of 1 to 16 word characters passes here; Minecraft also takes selectors
        // such as @p.
        if (!word.matches("\\w{1,16}")) throw new CommandSyntaxException("Nombre de jugador no válido: " + word);
        return word;
    }
}
