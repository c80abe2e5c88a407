/*
 * Receives WeChat pay results. The SDK handle is created on launch, and each incoming intent,
 * including one delivered to a reused instance, is handed to it so it can call back into onResp.
 * On success, the user is either marked VIP or, when VIPItemPayAct has left a pending pay status,
 * that flow is finished and the status cleared. Success, cancel and communication errors close the
 * screen.
 */
package com.evnovik.opera.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evnovik.opera.R;
import com.evnovik.opera.act.VIPItemPayAct;
import com.evnovik.opera.eventbus.bean.LoginStatusChangeEventBus;
import com.evnovik.opera.eventbus.bean.WXPaySuccessEventBean;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.utils.StartActivityUtils;
import com.evnovik.opera.utils.UserManager;
import com.socks.library.KLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_weixin);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    private String resultStatus; // 微信支付结果返回状态
    @Override
    public void onResp(BaseResp resp) {
        KLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == 5) { // 支付结果
            resultStatus = resp.errCode + "";
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: // 用户同意
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    // A null static payStatus means no item purchase is pending, so the payment is
                    // treated as a VIP purchase.
                    if (VIPItemPayAct.payStatus == null) {
                        UserManager.getInstance().setIsVIP();
                        EventBus.getDefault().post(new LoginStatusChangeEventBus(true));
                    } else {
                        StartActivityUtils.finishActSendPayStatusEvent(VIPItemPayAct.dataId, true, VIPItemPayAct.payStatus);
                        // Cleared after use so a later payment without a pending item takes the
                        // VIP branch.
                        VIPItemPayAct.payStatus = null;
                        EventBus.getDefault().post(new WXPaySuccessEventBean(true));
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                    finish(); // 用户取消支付 直接关闭结果界面
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    finish();
                    break;
                // Other error codes leave the result screen open.
                default:
                    break;
            }
        }
    }
}
