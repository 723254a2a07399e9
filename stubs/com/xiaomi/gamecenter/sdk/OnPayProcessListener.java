/* Stand-in for the game-center SDK's payment callback, written for this project. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
