package com.mm.main.app.preference;

/**
 * Marks an object that ServiceRegistry can hold under an identifier.
 */
public interface Configurable {
}
