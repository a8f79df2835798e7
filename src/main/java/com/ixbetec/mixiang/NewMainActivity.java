package com.ixbetec.mixiang;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ixbetec.mixiang.untils.LoginEvent;
import com.ixbetec.mixiang.untils.MySharedPreferences;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The start: four tabs in a bottom bar. Each fragment is made once; a tab switch shows it and hides
 * the others, so no fragment's view is made twice.
 */
public class NewMainActivity extends FragmentActivity {
    /** The app's id at QQ Connect; the stand-in in stubs/ needs none. */
    private static final String QQ_APP_ID = "";
    private final Fragment[] fragments = {new HomePageFragment(), new HomeNightFragment(), new HomeEndFragment(), new HomeFiveFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set on a device; null under Robolectric, where SoLoader needs a path.
        ApplicationInfo info = getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = info.dataDir + "/lib";
        }
        // Once per process, so a recreated activity keeps the pipeline and its caches.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext(), ImagePipelineConfig.newBuilder(getApplicationContext()).experiment().setNativeCodeDisabled(true).build());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmainlayout);
        RadioGroup tabBar = findViewById(R.id.tab_bar);
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        tabBar.check(R.id.tab_home);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index && !fragments[i].isAdded()) {
                transaction.add(R.id.main_content, fragments[i]);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
    }

    /**
     * Signs in with QQ and keeps the account's nickname and avatar as the logged-in account.
     */
    public void gainUserQQData() {
        final Tencent tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        tencent.login(this, "all", new QQListener() {
            @Override
            public void onComplete(Object response) {
                new UserInfo(NewMainActivity.this, tencent.getQQToken()).getUserInfo(new QQListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject user = (JSONObject) response;
                        MySharedPreferences.setParam(NewMainActivity.this, "islogin", "1");
                        MySharedPreferences.setParam(NewMainActivity.this, "logintype", "1");
                        MySharedPreferences.setParam(NewMainActivity.this, "uasename", user.optString("nickname"));
                        MySharedPreferences.setParam(NewMainActivity.this, "avtarurl", user.optString("figureurl_qq_2"));
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
            }
        });
    }

    /** On an error or cancel a toast shows and nothing is stored. */
    private abstract class QQListener implements IUiListener {
        @Override
        public void onError(UiError error) {
            Toast.makeText(NewMainActivity.this, "QQ登录失败：" + error.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(NewMainActivity.this, "QQ登录已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
