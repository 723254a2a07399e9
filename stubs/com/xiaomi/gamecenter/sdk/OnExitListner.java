/* Stand-in for the game-center SDK's exit callback, written for this project. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
