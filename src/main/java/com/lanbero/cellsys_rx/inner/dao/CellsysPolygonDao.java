/*
 * Declares the Room operations on the CellsysPolygon table: batch inserts that replace rows with a
 * conflicting key, updates matched by the entity's key, removal of every row and reading of every
 * row.
 */
package com.lanbero.cellsys_rx.inner.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanbero.cellsys_rx.core.CellsysPolygon;

import java.util.List;

@Dao
public interface CellsysPolygonDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CellsysPolygon... polygons);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CellsysPolygon> polygons);

    @Update
    void update(CellsysPolygon... polygons);

    @Query("DELETE FROM cellsyspolygon")
    void deleteAll();

    @Query("SELECT * FROM cellsyspolygon")
    List<CellsysPolygon> getAll();
}
