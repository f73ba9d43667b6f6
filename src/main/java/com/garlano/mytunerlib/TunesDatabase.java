package com.garlano.mytunerlib;

import androidx.room.RoomDatabase;

/**
 * The Room database of the measurement data (samples, tests and their reports waiting to be
 * sent); the DAOs run their statements through it. Room builds TunesDatabase_Impl for it.
 */
public abstract class TunesDatabase extends RoomDatabase {
}
