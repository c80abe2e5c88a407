/*
 * Exception whose code is either a TaskError name or a raw code; getMessage turns the three
 * TaskError names into readable text and returns any other code unchanged.
 */
package com.evnovik.opera.exception;

import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.R;

/**
 * 任务异常: code 为 TaskError 名称或服务器给的错误码, getMessage 给出可读的提示
 */
public class TaskException extends Exception {

    public enum TaskError {
        noneNetwork, resultIllegal, timeout
    }

    private final String code;

    public TaskException(String code) {
        super(code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // Compares against enum names, so new
        // TaskException(TaskError.timeout.toString()).getMessage() gives the timeout text while
        // getCode still returns "timeout".
        if (TaskError.noneNetwork.toString().equals(code)) {
            return HOperaApp.getMyApplication().getString(R.string.network_not_connected);
        } else if (TaskError.resultIllegal.toString().equals(code)) {
            return "数据解析错误";
        } else if (TaskError.timeout.toString().equals(code)) {
            return "网络请求超时";
        }
        return code;
    }
}
