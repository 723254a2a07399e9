/*
 * Hosts the web game in a full-screen, notch-aware activity. On creation it configures the window,
 * then gates the game behind two consent dialogs, user agreement and then privacy policy. Each
 * dialog appears only when its manifest flag is on and no stored "1" exists for it. Agreeing
 * stores "1" and moves to the next step, while cancelling finishes the activity. Once both gates
 * pass, launchWebView builds an AgentWeb with a caching interceptor and wires it into
 * CMNativeApi.ins. The back key is routed to the SDK exit flow.
 */
package com.jallara.cmnative;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.jallara.cmnative.utils.DataUtils;
import com.jallara.cmnative.utils.KeyBoardStyle;
import com.jallara.cmnative.utils.SDKUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.util.Calendar;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏Title
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        super.onCreate(savedInstanceState);
        setTitleBar();//设置刘海屏手机的支持
        setContentView(R.layout.activity_main);
        check_user_agreement();
    }

    private void launchWebView() {
        // The launch URL comes from manifest metadata. The appended millisecond timestamp makes
        // each launch request a distinct URL.
        startWebView(SDKUtils.getMetaString(this, SDKUtils.KEY_LINK_LAUNCHURL) + "?v=" + Calendar.getInstance().getTimeInMillis()); // 启动Web模块
        KeyBoardStyle.assistActivity(MainActivity.this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
    }
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags require API 19, and they are reapplied each time the window regains
        // focus, for example after a dialog closes.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //自定义物理返回事件
            case KeyEvent.KEYCODE_BACK://对应返回按钮被监听，参数int KeyCode对应物理按键码
                // The SDK shows its exit flow, and only code 10001 kills the process.
                MiCommplatform.getInstance().miAppExit(MainActivity.this, new OnExitListner() {
                    public void onExit(int code) {
                        if (code == 10001) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });// 退出游戏

                // super.onKeyDown is skipped for the back key, so the activity is not finished
                // here; closing is left to the exit callback.
                return false;//拦截返回键，不走默认的返回处理

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private  void check_user_agreement()
    {
        // The manifest flag decides whether this gate exists at all. When it is off, control goes
        // straight to the privacy check.
        if (SDKUtils.getMetaBool(this, SDKUtils.KEY_OPEN_USER_AGREEMENT))
        {
            // The stored value defaults to "0" when nothing has been saved, so the dialog shows on
            // first launch and on every launch until the user agrees.
            Object open = DataUtils.get(this, SDKUtils.KEY_OPEN_USER_AGREEMENT, "0");
            if (open.toString().equals("1"))
            {
                check_privacy_policy();
            }
            else {
                DlgTemplate dlg = new DlgTemplate.Builder(this)
                        .setTitle("<<用户协议>>")
                        .setContentUrl(SDKUtils.getMetaString(this, SDKUtils.KEY_LINK_USER_AGREEMENT))
                        .onAgree(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "1" is stored before moving on, so later launches skip this
                                // dialog.
                                DataUtils.put(MainActivity.this, SDKUtils.KEY_OPEN_USER_AGREEMENT, "1");
                                check_privacy_policy();
                            }
                        })
                        .onCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .create();
                dlg.show();
            }
        }
        else
        {
            check_privacy_policy();
        }
    }

    private void check_privacy_policy()
    {
        // This follows the same pattern as the agreement gate, but its success path starts the
        // game instead of another check.
        if (SDKUtils.getMetaBool(this, SDKUtils.KEY_OPEN_PRIVACY_POLICY))
        {
            Object open = DataUtils.get(this, SDKUtils.KEY_OPEN_PRIVACY_POLICY, "0");
            if (open.toString().equals("1"))
            {
                launchWebView();
            }
            else {
                DlgTemplate dlg = new DlgTemplate.Builder(this)
                        .setTitle("<<隐私政策>>")
                        .setContentUrl(SDKUtils.getMetaString(this, SDKUtils.KEY_LINK_PRIVACY_POLICY))
                        .onAgree(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataUtils.put(MainActivity.this, SDKUtils.KEY_OPEN_PRIVACY_POLICY, "1");
                                launchWebView();
                            }
                        })
                        .onCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .create();
                dlg.show();
            }
        }
        else
        {
            launchWebView();
        }
    }

    private LinearLayout webParentLayout;
    private void setTitleBar() {//时刻保持沉浸状态
        // These flags are set before the content view exists, and onWindowFocusChanged later
        // applies the fuller immersive set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  | View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The cutout mode requires API 28; short-edges mode lets the content extend into the notch
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }

    }

    private void startWebView(String url) {
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        //可以设置一些拦截缓存类型配置
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        // Takes html out of the cached extensions, so the interceptor does not serve cached page
        // documents while other listed resource types can still be cached.
        cacheExtensionConfig.removeExtension("html");
        builder.setCacheExtensionConfig(cacheExtensionConfig);
        // The interceptor singleton must be initialised before the WebView client below starts
        // routing requests to it.
        WebViewCacheInterceptorInst.getInstance().init(builder);
        webParentLayout = findViewById(R.id.agentweb_webview_id);

        CMNativeApi.ins.agent = AgentWeb.with(this)
                .setAgentWebParent(webParentLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(new WebViewClient() {
                        // WebView uses this overload on API 21 and above, and the string-based one
                        // below on older versions; both defer to the same interceptor.
                        @Override
                        public WebResourceResponse shouldInterceptRequest( WebView view, WebResourceRequest request) {
                            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                        }

                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
                        }
                })
                .createAgentWeb()
                .ready()
                .go(url);  // 打开url
        // 打开调试
        try {
            // DEBUG is false in this build, so remote debugging stays off. Any throwable from this
            // call is ignored so WebView setup continues.
            android.webkit.WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        catch (Throwable e)
        {

        }
        // context is set after agent is assigned, and onCreate runs last because it registers the
        // bridge through that agent.
        CMNativeApi.ins.context = this;
        CMNativeApi.ins.onCreate(); // 创建完成
    }

}
