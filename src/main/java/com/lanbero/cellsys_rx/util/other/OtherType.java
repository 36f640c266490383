package com.lanbero.cellsys_rx.util.other;

import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.BaseTaskType;

public enum OtherType implements BaseTaskType {
    ThirdAppLogin(BaseTask.BASE_URL_NO_PORT + "/cellsys/oauth/login"),
    thirdAppBind(BaseTask.BASE_URL_NO_PORT + "/cellsys/oauth/bind"),
    thirdAppUnBind(BaseTask.BASE_URL + "/rpc/cellsysUserAuthUnbind");

    String url;

    OtherType(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }
}
