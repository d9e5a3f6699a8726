/*
 * Common status envelope that response beans such as AccountBean extend: a return code, error
 * code, message and stack as strings, plus success and timeout flags. It implements Serializable,
 * which subclasses inherit, and every field is public with a matching getter and setter.
 */
package com.meldavan.duanshipinqushuiyin.entities;

import java.io.Serializable;

public class BaseBean implements Serializable{

    /**
     * returnCode : 返回码
     * errorCode : 错误code
     * errorMsg : 错误描述
     * success : 是否成功
     * errorStack : 异常堆栈信息
     * timeOut : 是否超时
     */

    public String returnCode;
    public String errorCode;
    public String errorMsg;
    /**
     * Both flags are primitive, so they default to false when unset, and a bean never filled in
     * reads as neither successful nor timed out.
     */
    public boolean success;
    public String errorStack;
    public boolean timeOut;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorStack() {
        return errorStack;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorStack(String errorStack) {
        this.errorStack = errorStack;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }
}
