/*
 * Immutable event saying whether the user is now logged in; LoginRegisterAct posts it with true
 * after a successful login.
 */
package com.evnovik.opera.eventbus.bean;

/**
 * 登录状态改变
 */
public class LoginStatusChangeEventBus {
    private final boolean isLogin;

    public LoginStatusChangeEventBus(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
