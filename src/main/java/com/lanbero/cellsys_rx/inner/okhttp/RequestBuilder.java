/*
 * Builds POST requests for the client: either a JSON body from a string, or a multipart form
 * carrying an id and one file.
 */
package com.lanbero.cellsys_rx.inner.okhttp;

import com.lanbero.cellsys_rx.inner.log.OkhttpLogHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {

    public static final MediaType MediaType_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Logs the body before building, so the entry appears even if building the request then fails,
     * for example on a malformed URL.
     */
    public static Request postJson(String url, String strJsonRequestBody) {
        OkhttpLogHelper.logReqBody(url, strJsonRequestBody);
        RequestBody requestBody = RequestBody.create(MediaType_JSON, strJsonRequestBody);

        Request.Builder builder = new Request
                .Builder()
                .url(url)
                .post(requestBody);

        return builder.build();
    }
    /**
     * The form fields are "id" as decimal text, so 7 becomes "7", and "picture", which holds the
     * file's bytes under its own file name with an octet-stream type.
     */
    public static Request postFileJson(String url, int id, File file) {
        //需要上传的表单数据
        MultipartBody.Builder multipartBuilder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("id",id+"");
        //请求的文件类型
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/octet-stream"),file);
        //请求中添加文件
        multipartBuilder.addFormDataPart("picture",file.getName(),requestBody);

        //文件上传的url
        Request request=new Request.Builder()
                .url(url)
                .post(multipartBuilder.build())
                .build();
        return request;
   }
}
