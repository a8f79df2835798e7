/*
 * Provides the account form shared with LoginActivityss. onCreate labels the button with the
 * activity title and refuses an empty name or password. It then hands the trimmed name and the raw
 * password to submit. Here submit refuses a name that already has a stored password; otherwise it
 * stores the password and closes.
 */
package com.ixbetec.mixiang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbetec.mixiang.untils.MySharedPreferences;

/**
 * Registers a local account: its password is kept under "user_" + its name.
 */
public class RegisterActivityss extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountlayout);
        final EditText name = findViewById(R.id.name_et);
        final EditText password = findViewById(R.id.password_et);
        Button submit = findViewById(R.id.submit_btn);
        submit.setText(getTitle());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = name.getText().toString().trim();
                // The password is not trimmed, so leading and trailing spaces count as part of it;
                // only the name is trimmed.
                String secret = password.getText().toString();
                if (user.isEmpty() || secret.isEmpty()) {
                    toast("请输入用户名和密码");
                } else {
                    submit(user, secret);
                }
            }
        });
    }

    protected void submit(String name, String password) {
        // A stored empty string counts as unregistered; this form never stores one, because it
        // refuses empty passwords.
        if (!MySharedPreferences.getParam(this, "user_" + name, "").equals("")) {
            toast("该用户名已注册");
            return;
        }
        MySharedPreferences.setParam(this, "user_" + name, password);
        toast("注册成功");
        finish();
    }

    /**
     * Shared with the subclass for its own messages.
     */
    protected void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
