/*
 * Stand-in for the game-center SDK, written for this project: there is no sign-in or billing
 * service here. Login answers what a caller set (by default failure, -102, with no account);
 * payment keeps the last order and always answers unpaid; exit answers the code set on it,
 * 10001 (the player confirmed) by default.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    /** The code miUniPay answers: the order was not paid. */
    public static final int PAY_UNPAID = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public boolean userAgreed;
    public int loginCode = -102;
    public MiAccountInfo account;
    public MiBuyInfo lastOrder;
    public int exitCode = 10001;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastOrder = buyInfo;
        listener.finishPayProcess(PAY_UNPAID);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
