/*
 * Reuses the register form and its input checks, but its submit compares the password with the
 * stored "user_" entry and marks the account logged in with logintype "0".
 */
package com.ixbetec.mixiang;

import com.ixbetec.mixiang.untils.LoginEvent;
import com.ixbetec.mixiang.untils.MySharedPreferences;

import de.greenrobot.event.EventBus;

/**
 * Logs in with a local account registered by RegisterActivityss, on the same screen.
 */
public class LoginActivityss extends RegisterActivityss {
    @Override
    protected void submit(String name, String password) {
        // An unregistered name reads as "", which never equals the non-empty password the form
        // requires, so it fails like a wrong password.
        if (!password.equals(MySharedPreferences.getParam(this, "user_" + name, ""))) {
            toast("用户名或密码错误");
            return;
        }
        MySharedPreferences.setParam(this, "islogin", "1");
        MySharedPreferences.setParam(this, "uasename", name);
        MySharedPreferences.setParam(this, "logintype", "0");
        EventBus.getDefault().post(new LoginEvent());
        finish();
    }
}
