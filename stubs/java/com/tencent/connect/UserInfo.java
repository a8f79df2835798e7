/*
 * Stand-in for QQ's sign-in SDK (see com.tencent.tauth.Tencent): the signed-in account's nickname and
 * avatar, from the system properties qq.nickname and qq.avatar.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.openId == null) {
            listener.onError(new UiError(100030, "not signed in"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0)
                    .put("nickname", System.getProperty("qq.nickname"))
                    .put("figureurl_qq_2", System.getProperty("qq.avatar", "")));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
