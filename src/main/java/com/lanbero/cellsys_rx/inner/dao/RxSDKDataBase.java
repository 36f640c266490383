/*
 * Hands out the polygon DAO of a Room database kept for one user at a time. getInstance reuses the
 * cached database while the same userId is asked for and builds a new one in a separate file when
 * the userId changes.
 */
package com.lanbero.cellsys_rx.inner.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.core.RoomConverter;

@TypeConverters({RoomConverter.class})
@Database(entities = {CellsysPolygon.class}, version = 1)
public abstract class RxSDKDataBase extends RoomDatabase {
    private static volatile RxSDKDataBase instance;
    private static int instanceUserId;

    // Synchronized so concurrent first calls build at most one database per user.
    public static synchronized RxSDKDataBase getInstance(Context context, int userId) {
        if (instance == null || instanceUserId != userId) {
            instance = create(context, userId);
            instanceUserId = userId;
        }
        return instance;
    }

    private static RxSDKDataBase create(final Context context, int userId) {
        return Room.databaseBuilder(
                context,
                RxSDKDataBase.class,
                "core_" + userId + "debug").fallbackToDestructiveMigration().build();
    }

    public abstract CellsysPolygonDao cellsysPolygonDao();
}
