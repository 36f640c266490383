/*
 * Rewrites every request sent by OkHttpHelper's client: it forces a JSON Content-Type and attaches
 * a bearer token from Cellsystem's TokenBridge when a bridge is set and its token is non-empty.
 */
package com.lanbero.cellsys_rx.inner.okhttp;

import android.text.TextUtils;

import com.lanbero.cellsys_rx.system.Cellsystem;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CellsysInterceptor implements Interceptor {

    public CellsysInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();

        Request.Builder requestBuilder = oldRequest.newBuilder();
        requestBuilder.method(oldRequest.method(), oldRequest.body());
        // header() replaces any existing Content-Type value rather than adding a second one.
        requestBuilder.header("Content-Type", "application/json");
        //增加token
        if(Cellsystem.getTokenBridge()!=null && !TextUtils.isEmpty(Cellsystem.getTokenBridge().getToken())){
            requestBuilder.addHeader("Authorization","Bearer "+Cellsystem.getTokenBridge().getToken());
        }else{
            // Without a usable token, any Authorization header the caller put on the request is
            // stripped, so the call goes out unauthenticated.
            requestBuilder.removeHeader("Authorization");
        }

        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }

    /**
     * The token can only be given at construction, so changing it means supplying a new instance.
     */
    public static class TokenBridge{
        private String token;

        public TokenBridge(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
