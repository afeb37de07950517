/*
 * Contract for objects that a single dismiss call can close, with no arguments and no result.
 */
package com.mm.main.app.view;

public interface Dismissible {

    void dismiss();
}
