/*
 * Declares a single release() hook for objects that free the resources they hold.
 */
package com.mm.core.foundation;

public abstract interface Releasable<T>
{
    public abstract void release();
}
