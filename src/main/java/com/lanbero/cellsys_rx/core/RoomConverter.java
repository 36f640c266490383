/*
 * Room type converters that store CellsysGeometry and CellsysElementStyle as JSON text columns.
 * Writing calls toJSONString on the object, and reading passes the stored text to that class's
 * String constructor, so each converter pair must round-trip.
 */
package com.lanbero.cellsys_rx.core;

import androidx.room.TypeConverter;

public class RoomConverter {
    @TypeConverter
    public String convertCellsysGeometry(CellsysGeometry cellsysGeometry) {
        return cellsysGeometry.toJSONString();
    }

    @TypeConverter
    public CellsysGeometry reverCellsysGeometry(String geoJson) {
        return new CellsysGeometry(geoJson);
    }

    @TypeConverter
    public String convertCellsysElementStyle(CellsysElementStyle cellsysElementStyle) {
        return cellsysElementStyle.toJSONString();
    }

    @TypeConverter
    public CellsysElementStyle reverCellsysElementStyle(String styleJson) {
        return new CellsysElementStyle(styleJson);
    }
}
