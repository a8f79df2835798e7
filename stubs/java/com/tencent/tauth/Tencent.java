/*
 * Stand-in for QQ's sign-in SDK, whose service can't be had here: with only the members the app calls,
 * it signs in the QQ account that the system properties qq.nickname and qq.avatar (its avatar URL)
 * name, and reports an error when qq.nickname is not set.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String nickname = System.getProperty("qq.nickname");
        if (nickname == null) {
            listener.onError(new UiError(-1, "no QQ account is set"));
            return;
        }
        try {
            token.openId = Integer.toHexString(nickname.hashCode());
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.openId));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    public QQToken getQQToken() {
        return token;
    }
}
