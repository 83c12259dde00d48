// Stand-in for Brigadier's ArgumentType: turns one command word into a value (this stand-in parses whole words).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
