/*
 * Lists the account-link calls that OtherTask can make. Each constant joins its path to either the
 * base address with a port or the one without, as its withPort flag chooses.
 */
package com.lanbero.cellsys_rx.util.other;

import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.BaseTaskType;

public enum OtherType implements BaseTaskType {
    ThirdAppLogin(false, "/cellsys/oauth/login"),
    thirdAppBind(false, "/cellsys/oauth/bind"),
    thirdAppUnBind(true, "/rpc/cellsysUserAuthUnbind");

    boolean withPort;
    String path;

    OtherType(boolean withPort, String path) {
        this.withPort = withPort;
        this.path = path;
    }

    /**
     * Read from BaseTask at each call, so that changeApi moves these calls too.
     */
    @Override
    public String url() {
        return (withPort ? BaseTask.BASE_URL : BaseTask.BASE_URL_NO_PORT) + path;
    }
}
