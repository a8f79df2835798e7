/*
 * Builds the account page: a header that shows the login state, and rows that each open an
 * activity or a web page. Login state is the MySharedPreferences key islogin, read again at each
 * use, with "1" meaning logged in. logintinfo() fills the name and avatar from it. It runs when
 * the view is created and again whenever EventBus delivers a LoginEvent or LogoutEvent. Rows that
 * need an account go through jumpNodata, which opens MoreNodataActivity when logged in and
 * otherwise shows the login popup from showPopwindow. Registration with EventBus happens in
 * onCreateView and is undone in onDestroyView, so the two must stay paired.
 */
package com.ixbetec.mixiang;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixbetec.mixiang.untils.FrescoLoadUntil;
import com.ixbetec.mixiang.untils.LoginEvent;
import com.ixbetec.mixiang.untils.LogoutEvent;
import com.ixbetec.mixiang.untils.MySharedPreferences;

import de.greenrobot.event.EventBus;

public class HomeFiveFragment extends Fragment {
    SimpleDraweeView head;
    RelativeLayout loginrl;
    TextView uasename;

    /**
     * Holds the last value read from preferences. Any value other than "1", including the default
     * "0", counts as logged out.
     */
    String islogin="0";
    /**
     * Overwritten by logintinfo with the stored name, or with "0" when none is saved.
     */
    String usernames ="0";
    LinearLayout lslsll, gzscll, jlll;
    RelativeLayout rl_message, rl_wdfx, rl_setup,rl_gywom,rl_tx,rl_yjfk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefivelayout, container, false);
        // Registered each time the view is created and unregistered in onDestroyView. The
        // onEventMainThread handlers refresh the header on login and logout.
        EventBus.getDefault().register(this);
        head= view.findViewById(R.id.head);
        lslsll = view.findViewById(R.id.lslsll);
        gzscll = view.findViewById(R.id.gzscll);
        jlll = view.findViewById(R.id.jlll);
        rl_message = view.findViewById(R.id.rl_message);
        rl_wdfx = view.findViewById(R.id.rl_wdfx);
        rl_tx = view.findViewById(R.id.rl_tx);
        rl_gywom = view.findViewById(R.id.rl_gywom);
        rl_setup = view.findViewById(R.id.rl_setup);
        uasename= view.findViewById(R.id.uasename);
        loginrl= view.findViewById(R.id.loginrl);
        rl_yjfk= view.findViewById(R.id.rl_yjfk);
        // The default avatar shows first; logintinfo() then sets a logged-in account's avatar.
        FrescoLoadUntil.displayImage(head,"res://com.fadlemr.hgty/" + R.mipmap.head,FrescoLoadUntil.getRoundOptions(getActivity()));
        // Called after every findViewById, since it writes to uasename and head.
        logintinfo();
        // This row and gzscll open fixed pages in WebviewOneActivity with no login check, unlike
        // the rows routed through jumpNodata.
        lslsll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewOneActivity.class);
                intent.putExtra("url", "http://db.m.auto.sohu.com/photo");
                startActivity(intent);
            }
        });
        gzscll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewOneActivity.class);
                intent.putExtra("url", "http://db.m.auto.sohu.com/rank/newcar.shtml");
                startActivity(intent);
            }
        });
        // The string passed to jumpNodata becomes the "title" extra of MoreNodataActivity.
        jlll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNodata("记录");
            }
        });
        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNodata("我的消息");
            }
        });
        rl_wdfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNodata("我的攻略");
            }
        });
        rl_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNodata("提醒");
            }
        });
        // The about, settings and feedback rows open their activities whatever the login state.
        rl_gywom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AboutOurActivity.class));

            }
        });
        rl_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));

            }
        });
        rl_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        loginrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time instead of using the field, because login can change while
                // this page stays open.
                islogin= (String) MySharedPreferences.getParam(getActivity(),"islogin","0");
                if (islogin.equals("1")){//已经登录了
                    startActivity(new Intent(getActivity(),ComplateInfoActivity.class));
                }else {
                    showPopwindow();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the register call in onCreateView, so a rebuilt view does not register twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * When logged in, the name comes from key uasename. If logintype is "1", the avatar comes from
     * avtarurl; any other logintype shows the bundled head image. When logged out, only the text
     * changes and the avatar is left as it was.
     */
    private void logintinfo() {
        islogin= (String) MySharedPreferences.getParam(getActivity(),"islogin","0");
        if (islogin.equals("1")) {
            usernames= (String) MySharedPreferences.getParam(getActivity(),"uasename","0");
            String localAvtar;
            uasename.setText(usernames);
            String loginType = (String) MySharedPreferences.getParam(getActivity(), "logintype", "0");
            if (loginType.equals("1")) {
                //QQ账号
                localAvtar = (String) MySharedPreferences.getParam(getActivity(), "avtarurl", "0");
                FrescoLoadUntil.displayImage(head, localAvtar, FrescoLoadUntil.getRoundOptions(getActivity()));
            }else {
                //本地账号
                FrescoLoadUntil.displayImage(head,"res://com.merchant.cn/" + R.mipmap.head,FrescoLoadUntil.getRoundOptions(getActivity()));
            }
        }else {
            uasename.setText("点击登录!");
            //未登录
        }

    }
    /**
     * 记录  我的消息 我的攻略  提醒  这几个等 跳转
     * @param title 我的攻略  记录   提醒
     */
    private void jumpNodata(String title) {
        islogin= (String) MySharedPreferences.getParam(getActivity(),"islogin","0");
        if (islogin.equals("1")){
            Intent intent = new Intent();
            intent.setClass(getActivity(), MoreNodataActivity.class);
            intent.putExtra("title",title);
            startActivity(intent);
        }else {
            showPopwindow();
        }
    }

    /**
     * EventBus finds handlers by the method name onEventMainThread and the event's parameter type,
     * and calls them on the main thread. Both the name and public access must stay.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        logintinfo();

    }

    public void onEventMainThread(LogoutEvent logoutEvent) {
        logintinfo();

    }

    /**
     * Shows a full-width login sheet at the bottom of the screen. Every button in it closes the
     * sheet after acting.
     */
    private void showPopwindow() {
        // Used only as the anchor view for showAtLocation below.
        final View parent = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0); //这个根布局可以用来定位popWindow显示的位置
        View view = View.inflate(getActivity(), R.layout.loginpopwid, null);
        TextView registertv= view.findViewById(R.id.registertv);
        TextView logintv= view.findViewById(R.id.logintv);
        LinearLayout qqview= view.findViewById(R.id.qqdlll);
        LinearLayout wxview= view.findViewById(R.id.wxdlll);
        View outside= view.findViewById(R.id.outsideview);
        // The screen width in pixels makes the popup span the display. WRAP_CONTENT sets its
        // height from the layout.
        int width = getResources().getDisplayMetrics().widthPixels;
        final PopupWindow popWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable so the popup takes input while shown. Taps outside its content are not
        // dismissed by the window; the outsideview inside the layout handles them through the
        // shared listener.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // One listener serves every view. The tapped view's case runs, then the popup is
        // dismissed. outsideview matches no case, so tapping it only dismisses.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) { //让popWindow消失


                switch (v.getId()) {
                    case R.id.registertv:
                        startActivity(new Intent(getActivity(),RegisterActivityss.class));
                        break;
                    case R.id.logintv:
                        startActivity(new Intent(getActivity(),LoginActivityss.class));
                        break;
                    case R.id.qqdlll:
                            ((NewMainActivity)getActivity()).gainUserQQData();
                        break;
                    case R.id.wxdlll:
                        Toast.makeText(getActivity(), "功能还在开发中敬请期待!!", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.wbdlll:
                        Toast.makeText(getActivity(), "功能还在开发中敬请期待!!", Toast.LENGTH_SHORT).show();
                        break;

                }
                popWindow.dismiss();
            }
        };
        outside.setOnClickListener(clickListener);
        registertv.setOnClickListener(clickListener);
        logintv.setOnClickListener(clickListener);
        qqview.setOnClickListener(clickListener);
        wxview.setOnClickListener(clickListener);

        // A translucent black backdrop, set before showing.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // Placed at the bottom, centered horizontally, with zero offsets.
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

    }

}
