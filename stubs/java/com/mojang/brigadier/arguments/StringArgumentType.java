// Stand-in for Brigadier's StringArgumentType: only word() (one unquoted word).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /**
     * Takes the whole word rather than a StringReader, unlike Brigadier's parse.
     */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        for (int i = 0; i < word.length(); i++) {
            if (!Words.allowed(word.charAt(i))) throw new CommandSyntaxException(Words.TRAILING);
        }
        return word;
    }
}
