/*
 * Declares an empty abstract Room database base class with no entities or DAOs.
 */
package com.mm.main.app.room;

import android.arch.persistence.room.RoomDatabase;

@SuppressWarnings("unused")
public abstract class AppDatabase extends RoomDatabase {
}
