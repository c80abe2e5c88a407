/*
 * Logs a user in with phone number and password. A click reads both fields and rejects empty input
 * before any request is made, then posts them to the login URL. On success the returned user info
 * is stored, a LoginStatusChangeEventBus(true) is posted, RESULT_OK goes back to the caller and
 * the screen closes. On failure the toast shows the server's resmes text, or the bare status code
 * when the body is empty.
 */
package com.evnovik.opera.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evnovik.opera.R;
import com.evnovik.opera.bean.ErrorCodeInfoModel;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.controllor.AppInfoContorller;
import com.evnovik.opera.eventbus.bean.LoginStatusChangeEventBus;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 登录界面: 手机号 + 密码
 */
public class LoginRegisterAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        final EditText phone = (EditText) findViewById(R.id.login_et_phone);
        final EditText password = (EditText) findViewById(R.id.login_et_password);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is trimmed; the password is sent exactly as typed, so leading or
                // trailing spaces count.
                login(phone.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    private void login(String phone, String password) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.login_empty));
            return;
        }
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("password", password);
        try {
            HttpClients.post(AppConstants.URL_USER_LOGIN, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // User info is stored before the event is posted and before the result is
                    // returned, so anything that reads UserManager in response already sees the
                    // new user.
                    AppInfoContorller.getInstance().saveUserInfo(responseString);
                    EventBus.getDefault().post(new LoginStatusChangeEventBus(true));
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // An empty body yields no model, so a 500 with no body shows the toast "500";
                    // otherwise the parsed resmes text is shown.
                    ErrorCodeInfoModel error = TextUtils.isEmpty(responseString) ? null
                            : JSON.parseObject(responseString, ErrorCodeInfoModel.class);
                    ToastUtils.showToast(error == null ? "" + statusCode : error.resmes);
                }
            });
        } catch (TaskException e) {
            // Covers a TaskException thrown by HttpClients.post; its message is the only feedback
            // in that case.
            ToastUtils.showToast(e.getMessage());
        }
    }
}
