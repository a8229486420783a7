package com.prinetra.common_work.inter;

/**
 * A callback with one value.
 */
public interface ActionCall<T> {
    void invoke(T t);
}
