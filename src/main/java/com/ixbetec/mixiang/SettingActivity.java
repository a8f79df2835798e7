/*
 * Offers a logout row. When "islogin" is "1", a tap sets it to "0", posts a LogoutEvent for
 * screens that show the account, and closes. Otherwise the tap only shows a toast.
 */
package com.ixbetec.mixiang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixbetec.mixiang.untils.LogoutEvent;
import com.ixbetec.mixiang.untils.MySharedPreferences;

import de.greenrobot.event.EventBus;

/**
 * Settings: log out.
 */
public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settinglayout);
        findViewById(R.id.rl_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing flag reads as the default "0", so an account that never logged in is
                // treated as logged out.
                if (!"1".equals(MySharedPreferences.getParam(SettingActivity.this, "islogin", "0"))) {
                    Toast.makeText(SettingActivity.this, "您还没有登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the flag is reset; the stored name and login type stay as they are.
                MySharedPreferences.setParam(SettingActivity.this, "islogin", "0");
                EventBus.getDefault().post(new LogoutEvent());
                finish();
            }
        });
    }
}
