/*
 * Declares the operations on an event. updateInfo sends a new type, name, description, position
 * (lat before lng), time and images given as UploadItem. getImages returns the event's image list.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.upload.UploadItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface ICellsysEvent {
	/**
	 * 更新事件的信息
	 */
	Observable<EditItem> updateInfo(CellsysEventType type, String name, String description,
											 double lat, double lng, long datetime, List<UploadItem> images);
	List<UploadItem> getImages();
}
