// Stand-in for Mojang DataFixerUpper: the codecs that read a stored value back.
package com.mojang.serialization;

import java.util.Optional;
import java.util.stream.IntStream;

public interface Codec<A> {
    Codec<Boolean> BOOL = value -> value instanceof Boolean bool ? Optional.of(bool) : Optional.empty();
    Codec<IntStream> INT_STREAM = value -> value instanceof int[] ints ? Optional.of(IntStream.of(ints)) : Optional.empty();

    Optional<A> parse(Object value);
}
