/*
 * Pairs a request with the caller's callback Message so both travel in Message.obj from
 * sendRequest to handleResponse.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.biz.http.BaseHttpRequest;

/**
 * 本类完成http请求的返回结果数据的封装
 */
class ResponseHolder
{
    BaseHttpRequest response;
    Message message;

    public ResponseHolder(BaseHttpRequest response, Message message)
    {
        this.response = response;
        this.message = message;
    }
}
