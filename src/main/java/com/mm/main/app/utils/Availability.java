/*
 * Single-method contract reporting whether something is currently available.
 */
package com.mm.main.app.utils;

public interface Availability {
    boolean isAvailable();
}
