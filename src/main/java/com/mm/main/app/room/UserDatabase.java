/*
 * Declares an abstract Room database whose only member is a static volatile flag.
 */
package com.mm.main.app.room;

import android.arch.persistence.room.RoomDatabase;

@SuppressWarnings("unused")
public abstract class UserDatabase extends RoomDatabase {
    private static volatile boolean initialized = false;
}
