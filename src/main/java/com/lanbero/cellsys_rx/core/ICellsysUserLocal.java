/*
 * Marker interface with no members; it declares nothing to implement.
 */
package com.lanbero.cellsys_rx.core;

public interface ICellsysUserLocal {
}
