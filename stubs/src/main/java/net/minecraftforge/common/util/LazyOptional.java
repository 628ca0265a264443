// Stand-in for Forge's LazyOptional: a capability that may be absent.
package net.minecraftforge.common.util;

import java.util.Optional;

import javax.annotation.Nullable;

public final class LazyOptional<T> {
    @Nullable
    private final T value;

    private LazyOptional(@Nullable T value) { this.value = value; }

    public static <T> LazyOptional<T> of(@Nullable T value) { return new LazyOptional<>(value); }

    public Optional<T> resolve() { return Optional.ofNullable(value); }
}
