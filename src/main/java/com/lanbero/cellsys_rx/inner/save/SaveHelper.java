/*
 * Persists a logged-in CellsysAccount in a private SharedPreferences file named CellsysSave.
 * Saving turns the account into bytes with SerializableUtil, Base64-encodes them and stores the
 * text under one key, and loading runs those steps in reverse. IO and class-loading failures are
 * not caught and pass to the caller.
 */
package com.lanbero.cellsys_rx.inner.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanbero.cellsys_rx.core.CellsysAccount;

import java.io.IOException;

/**
 * 本地缓存，SharedPreferences 进行存储
 * 异常均抛给上游处理
 */

public class SaveHelper {

    private final String SP_NAME = "CellsysSave";
    private final String KEY_AUTO_LOGIN_INFO = "Cellsystem";

    private Context context;

    public SaveHelper(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp;
    }


    //-----------------------保存用户登录信息--------------------------

    /**
     * 保存用户登录的相关信息
     */
    public void saveAutoLoginInfo(CellsysAccount account) throws IOException {
        byte[] accountByte = SerializableUtil.save(account);
        String saveStr = Base64.encodeToString(accountByte, Base64.DEFAULT);
        // commit writes synchronously, so the value is stored before the method returns.
        getSharedPreferences().edit().putString(KEY_AUTO_LOGIN_INFO, saveStr).commit();
    }

    /**
     * 读取用户登录信息
     */
    public CellsysAccount loadAutoLoginInfo() throws IOException, ClassNotFoundException {
        String str = getSharedPreferences().getString(KEY_AUTO_LOGIN_INFO, null);
        // A missing or empty entry means no account was saved, so null is returned before any
        // Base64 decoding.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] data = Base64.decode(str, Base64.DEFAULT);
        CellsysAccount account = (CellsysAccount) SerializableUtil.load(data);
        return account;
    }

    /**
     * 清除用户登录信息
     */
    public void clearAutoLoginInfo() {
        // clear removes every key in the CellsysSave file, not only the login entry.
        getSharedPreferences().edit().clear().commit();
    }
}
