/*
 * Dialog that shows an announcement text with a single OK button that dismisses it.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

/**
 * 登录公告
 */
public class AnnouncementDialog extends Dialog {
    private final Activity mActivity;

    public AnnouncementDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
    }

    /**
     * Builds the content on every call: sets the layout, fills in the text and wires OK to
     * dismiss. It then registers itself in DialogManagePool under its class simple name before
     * showing. Every instance uses that same key.
     */
    public void show(String announcement) {
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "yw_announcement_dialog"));
        // Views are found through the window's decor view after setContentView. Their ids are
        // resolved by name at run time.
        View view = getWindow().getDecorView();
        ((TextView) view.findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_announcement_content"))).setText(announcement);
        view.findViewById(MappingDerUtil.getResource(mActivity, "id", "btn_announcement_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogManagePool.getInstance().put(AnnouncementDialog.class.getSimpleName(), this);
        show();
    }
}
