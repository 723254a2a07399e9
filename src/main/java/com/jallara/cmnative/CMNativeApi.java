/*
 * Bridges the web game page to the MiCommplatform SDK through one shared instance, ins.
 * MainActivity fills in agent and context on ins and then calls onCreate, which registers it with
 * the page under the JavaScript name CMNativeApi. Page scripts call the annotated methods with a
 * JSON string. init and login answer by calling named page functions through calljs, pay passes an
 * order to the SDK, and exitApp runs the SDK exit flow; the other entry points only log. Both
 * agent and context must be set before onCreate or before any call that reaches the SDK or the
 * page.
 */
package com.jallara.cmnative;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.spacetrek.game.utils.JSON;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

public class CMNativeApi {
    public AgentWeb agent;  // WebView对象
    public MainActivity context;

    private final String TAG = "CoderM";

    public CMNativeApi()
    {

    }

    // 生命周期函数
    public void onCreate(){
        // Needs agent to be assigned already. After this call, page scripts reach every
        // @JavascriptInterface method of this object through a global named CMNativeApi.
        agent.getJsInterfaceHolder().addJavaObject("CMNativeApi", this);
    }

    @JavascriptInterface
    public void init(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[init] args:[" + data + "]");
        // Passes context to the SDK, so context must be set by the time the page calls init. The
        // reply below is code 0 in every case; nothing returned from onUserAgreed feeds into it.
        MiCommplatform.getInstance().onUserAgreed(this.context);
        Bundle bundle = new Bundle();
        bundle.putInt("code", 0); // 0为成功，非0为失败
        calljs("CMJSCB_init", JSON.stringify(bundle));
    }

    @JavascriptInterface
    public void login(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[login] args:[" + data + "]");
        // Every code reaches the page: codes other than 0 and -12 answer as a failure.
        MiCommplatform.getInstance().miLogin(this.context, new OnLoginProcessListener() {
            // On success the page receives code, uid and token, and accountInfo is read only in
            // that branch. On -12 it receives code 2 with an error text, and on any other code it
            // receives code 1.
            public void finishLoginProcess(int code, MiAccountInfo accountInfo)
            {
                Bundle bundle = new Bundle();
                switch (code) {
                    case 0: // 登录成功
                        bundle.putInt("code", 0);
                        bundle.putString("uid", String.valueOf(accountInfo.getUid())); //user id
                        bundle.putString("token", accountInfo.getSessionId()); //session id
                        calljs("CMJSCB_login", JSON.stringify(bundle));
                        break;

                    // default shares this branch with -102. Java matches case labels regardless of
                    // their order, so -12 still reaches its own case below.
                    case -102: // 登录失败
                    default:   // 其他码（如登录进行中）同样按失败回调
                        bundle.putInt("code", 1);
                        bundle.putString("error", "登录失败");
                        calljs("CMJSCB_login", JSON.stringify(bundle));
                        break;

                    case -12: // 取消登录
                        bundle.putInt("code", 2);
                        bundle.putString("error", "取消登录");
                        calljs("CMJSCB_login", JSON.stringify(bundle));
                        break;
                }
            }
        });
    }

    @JavascriptInterface
    public void logout(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[logout] args:[" + data + "]");
    }

    @JavascriptInterface
    public void changeAccount(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[changeAccount] args:[" + data + "]");
    }

    @JavascriptInterface
    public void submitEvent(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[submitEvent] args:[" + data + "]");

        // data 是一个json字符串，包含 type 和 data 两个字段
        Map<String,Object> jdata = JSON.parse(data);
        // type must come back from the parser as an integer for this unboxing cast to succeed.
        int type = (int) jdata.get("type");
        Map<String,Object> args = (Map<String, Object>) jdata.get("data");

        // 已知的事件类型不做处理，其余的记录日志
        switch(type)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
                break;

            default:
                Log.d(TAG, "未定义的上报数据    " + data);
                break;
        }
    }

    @JavascriptInterface
    public void showAd(String data)
    {

    }

    @JavascriptInterface
    public void pay(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[pay] args:[" + data + "]");
        Map<String, Object> jdata = JSON.parse(data);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId((String) jdata.get("cpOrderId")); //订单号
        // A marker is appended to the pass-through data, so a cpUserInfo of "abc" reaches the SDK
        // as "abc,cmnative".
        miBuyInfo.setCpUserInfo((String) jdata.get("cpUserInfo") + ",cmnative");  //透传信息
        int feeValue = (int) jdata.get("feeValue");
        // feeValue is in fen and the SDK takes yuan. For example, 600 becomes 6, and 650 also
        // becomes 6 because integer division drops the remainder.
        miBuyInfo.setAmount(feeValue / 100); // 人民币金额，单位：元
        MiCommplatform.getInstance().miUniPay(this.context, miBuyInfo, new OnPayProcessListener() {
            public void finishPayProcess(int code) {

            }
        });
    }

    @JavascriptInterface
    public void getItemPayId(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[getItemPayId] args:[" + data + "]");
    }

    @JavascriptInterface
    public void exitApp(String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[exitApp] args:[" + data + "]");
        MiCommplatform.getInstance().miAppExit(this.context, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 ends the process. Any other code returns to the running game.
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });// 退出游戏
    }

    @JavascriptInterface
    public void callNative(String Func, String data)
    {
        Log.e(TAG, "CoderM JSCallNative Func:[" + Func + "] args:[" + data + "]");
    }


    /**
     * Calls the named page function with data as its single argument, through the AgentWeb
     * instance set by MainActivity.
     */
    public void calljs(String Func, String data){
        // 参数可能包含会话token，不写入日志
        Log.e(TAG, "CoderM NativeCallJS Func:[" + Func + "]");
        agent.getJsAccessEntrace().quickCallJs(Func, data);
    }

    /**
     * Same as the two-argument form, but it passes an empty string as the argument.
     */
    public void calljs(String Func){
        Log.e(TAG, "CoderM NativeCallJS Func:[" + Func + "] args:[]");
        agent.getJsAccessEntrace().quickCallJs(Func, "");
    }

    /**
     * Created when the class loads and shared by MainActivity and the page. Its fields stay null
     * until startWebView fills them.
     */
    public static CMNativeApi ins = new CMNativeApi();
}
