/*
 * Event-type object that adds log upload on top of its base type tag: uploadLog builds an upload
 * task and hands back its result as an Observable.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.okhttp.bean.CellsysSuccessBean;
import com.lanbero.cellsys_rx.util.other.OtherTask;
import com.lanbero.cellsys_rx.util.other.OtherType;
import com.lanbero.cellsys_rx.util.query.QRItem;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     1.提交事件类型
 *     2.输出事件操作接口
 * </pre>
 */
public class TestToolEventType extends CellsysObj implements ITestToolEventType {
    private static final long serialVersionUID = 2236424155137388744L;

    public TestToolEventType() {
        super(CellsysType.EventType);
    }

    /*package*/ TestToolEventType(QRItem item){
        super(item, CellsysType.EventType);

    }

    @Override
    public Observable<CellsysSuccessBean> uploadLog(String per, List<File> files) {
        // The source label and the file list are attached as file parameters to a log-upload task,
        // and the Observable from execute2 is returned as is.
        return new OtherTask(OtherType.Upload_Log).addFlieParam(per, files).execute2();
    }
}
