/*
 * Pop-up that shows the stored account name and the cached UID, with buttons to open the profile
 * dialog or switch account. Each button dismisses the pop-up before acting. The width comes from
 * the inflated layout's root. The pop-up is shown centred over the activity's window and closes on
 * outside touches.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.module.account.AccountModule;

/**
 * 悬浮球详情：账号、UID、修改资料、切换账号
 */
public class FloatViewDetailedPopupWindow extends PopupWindow {
    private final Activity mActivity;

    public FloatViewDetailedPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        //保留布局根的宽度
        View view = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "yw_float_view_detail"), new FrameLayout(activity), false);
        view.findViewById(id("v_detail_head")).setBackground(ThemeConfig.getFloatDetailHeadBackground(activity));
        ((TextView) view.findViewById(id("tv_detail_account"))).setText("账号：" + SharePreferencesCache.getAccount());
        LoginResult loginResult = MemoryCache.getInstance().getLoginResult();
        TextView uid = view.findViewById(id("tv_detail_uid"));
        // If no login result is cached, the UID label shows an empty value instead of failing.
        uid.setText("UID：" + (loginResult == null ? "" : loginResult.getUid()));
        uid.setVisibility(ThemeConfig.getFloatDetailUIDVis(activity));
        view.findViewById(id("btn_detail_modify")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new ModifyInformationDialog(mActivity, MappingDerUtil.getResource(mActivity, "style", "yw_common_dialog")).show();
            }
        });
        view.findViewById(id("btn_detail_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AccountModule.getInstance().switchAccount();
            }
        });
        setContentView(view);
        // Uses the width declared in the XML root, which may be a fixed size or a MATCH_PARENT or
        // WRAP_CONTENT constant.
        setWidth(view.getLayoutParams().width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being outside-touchable and focusable lets a tap outside the pop-up or Back close it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private int id(String name) {
        return MappingDerUtil.getResource(mActivity, "id", name);
    }

    public void show() {
        // Anchored on the activity's decor view at the centre, with no offset.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
