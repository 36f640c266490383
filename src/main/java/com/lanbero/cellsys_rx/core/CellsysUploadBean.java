/*
 * Holds the three image paths of an uploaded item: the full image, a thumbnail and a preview. The
 * public constructor leaves them unset for the setters to fill. The package-private constructor
 * first lets CellsysObj read the query item, then init copies the img_path, litimg_path and
 * preview_path keys from the item's JSON object.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

public class CellsysUploadBean extends CellsysObj {
	private static final long serialVersionUID = 2619316890090285156L;
	//图片地址
	private String img_path;
	//缩略图地址
	private String litimg_path;
	//预览图地址
	private String preview_path;
	public CellsysUploadBean() {
		super(CellsysType.Upload);
	}
	CellsysUploadBean(QRItem qrItem) {
		super(qrItem, CellsysType.Upload);
		// Runs after the superclass constructor, so the base fields come from the same item before
		// the path keys are read.
		init(qrItem);
	}

	private void init(QRItem qrItem){
		img_path = FastJsonUtil.getString(qrItem.getJsonObject(),"img_path");
		litimg_path = FastJsonUtil.getString(qrItem.getJsonObject(),"litimg_path");
		preview_path = FastJsonUtil.getString(qrItem.getJsonObject(),"preview_path");
	}

	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getLitimg_path() {
		return litimg_path;
	}
	public void setLitimg_path(String litimg_path) {
		this.litimg_path = litimg_path;
	}

	public String getPreview_path() {
		return preview_path;
	}
	public void setPreview_path(String preview_path) {
		this.preview_path = preview_path;
	}
}
