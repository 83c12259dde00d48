// Stand-in for DataFixerUpper's MapCodec: the mod only names the type (a block's codec).
package com.mojang.serialization;

public class MapCodec<A> {
}
