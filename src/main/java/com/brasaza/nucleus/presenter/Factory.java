package com.brasaza.nucleus.presenter;

/**
 * Creates instances of <code>T</code>.
 *
 * @param <T> the type this factory provides.
 */
public interface Factory<T> {

    /**
     * Create a new <code>T</code>.
     *
     * @return the newly created <code>T</code>.
     */
    T create();

}
