/*
 * Filled by fastjson from a failed login body; LoginRegisterAct shows only resmes.
 */
package com.evnovik.opera.bean;

/**
 * 服务器返回的错误信息
 */
public class ErrorCodeInfoModel {
    public int code;
    public String resmes;
}
