package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.okhttp.bean.CellsysSuccessBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * @Description 提交事件类型接口
 */
public interface ITestToolEventType {

    /**
     * 上传日志
     * @param per 上传来源
     * @param files 文件集
     * @return Observable
     */
    Observable<CellsysSuccessBean> uploadLog(String per, List<File> files);

}
