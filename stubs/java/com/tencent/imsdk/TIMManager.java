// Stand-in for the Tencent IM SDK's TIMManager (com.tencent.imsdk): login state kept in memory in this
// process. login succeeds only when the signature is the one the replacement server issues for that user
// id (stubs.server.ImSig.sign); callbacks run on the main thread (at once when called there).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import stubs.server.ImSig;

public class TIMManager {
    /** Error code given when the user id or signature is missing or wrong. */
    public static final int ERR_USER_SIG = 70003;

    private static final TIMManager INSTANCE = new TIMManager();
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String userId, String userSig, TIMCallBack callback) {
        boolean ok = userId != null && !userId.isEmpty() && userSig != null && ImSig.sign(userId).equals(userSig);
        if (ok) loginUser = userId;
        onMain(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess();
            else callback.onError(ERR_USER_SIG, "userSig is not valid for user " + userId);
        });
    }

    /**
     * Always reports success here, whereas the SDK's logout can report onError.
     */
    public void logout(TIMCallBack callback) {
        loginUser = null;
        onMain(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    /** The logged-in user id, or null when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
