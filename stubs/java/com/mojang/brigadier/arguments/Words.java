// Stand-in helper for the Brigadier argument types: the word checks and number messages they share.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

final class Words {
    static final String TRAILING = "Expected whitespace to end one argument, but found trailing data";

    private Words() {}

    /** Characters Brigadier allows in an unquoted word. */
    static boolean allowed(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    /** The leading run of number characters; throws "Expected KIND" when empty and on trailing data. */
    static String number(String word, String kind) throws CommandSyntaxException {
        int end = 0;
        while (end < word.length() && (Character.isDigit(word.charAt(end)) || word.charAt(end) == '.' || word.charAt(end) == '-')) end++;
        if (end == 0) throw new CommandSyntaxException("Expected " + kind);
        if (end < word.length()) throw new CommandSyntaxException(TRAILING);
        return word;
    }

    /** 0.0 as "0", 0.01 as "0.01". */
    static String format(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
    }
}
