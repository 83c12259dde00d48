// Stand-in for Brigadier's DoubleArgumentType: a double word with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;

    private DoubleArgumentType(double minimum) { this.minimum = minimum; }

    public static DoubleArgumentType doubleArg(double min) { return new DoubleArgumentType(min); }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    /**
     * Takes one whole word; Brigadier reads from a StringReader, and its doubleArg(min) also keeps
     * a Double.MAX_VALUE maximum.
     */
    @Override
    public Double parse(String word) throws CommandSyntaxException {
        String text = Words.number(word, "double");
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid double '" + text + "'");
        }
        if (value < minimum) {
            throw new CommandSyntaxException("Double must not be less than " + Words.format(minimum) + ", found " + Words.format(value));
        }
        return value;
    }
}
