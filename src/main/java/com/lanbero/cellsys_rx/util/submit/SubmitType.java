/*
 * Lists each submit request with its server path, which url() returns for BaseTask.
 */
package com.lanbero.cellsys_rx.util.submit;

import com.lanbero.cellsys_rx.util.BaseTaskType;

public enum SubmitType implements BaseTaskType {
    //登录 POST /rpc/cellsysUserLogin
    Login("/rpc/cellsysUserLogin"),
    //查询用户详细信息 POST  /rpc/cellsysUserInfoSelect
    UserInfo("/rpc/cellsysUserInfoSelect"),
    //查询WS/MQ配置信息 POST /rpc/cellsysConfigMqTcpSelect
    PushInfo("/rpc/cellsysConfigMqTcpSelect"),
    /**
     * Like the constants around it, this is an rpc path.
     */
    Register("/rpc/cellsysUserRegister"),
    ApplyJoinOrg("/rpc/cellsysOrganizationJoin"),
    //注销账号 POST /rpc/cellsysUserDelete
    UserDelete("/rpc/cellsysUserDelete"),
    OrgApplyCancle("/rpc/cellsysOrganizationCancel"),
    //意见反馈 /rpc/cellsysUserFeedback
    FeedBack("/rpc/cellsysUserFeedback"),
    //检查app是否可用
    CheckAppAccess("/rpc/cellsysUserPlatformSelect"),
    /**
     * Unlike the rpc paths, this one is under /cellsys/api, and SubmitTask sends it to getUrl3()
     * with an unwrapped body.
     */
    ForgotPasswordVerificationCode("/cellsys/api/captcha/send"),
    //忘记密码  修改密码接接口
    //     POST  /rpc/cellsysUserPasswordForget
    ForgotPasswordAndChangePassword("/rpc/cellsysUserPasswordForget")
    ;

    /**
     * Fixed per constant by the constructor.
     */
    String url;

    SubmitType(String url){
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }
}
