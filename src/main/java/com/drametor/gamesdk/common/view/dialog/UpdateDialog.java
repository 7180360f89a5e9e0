/*
 * Shows the update message from the game config in a dialog that cannot be cancelled. Its button
 * opens the update URL in a viewer and never dismisses the dialog, so the dialog keeps blocking
 * the game.
 */
package com.drametor.gamesdk.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

/**
 * 强制更新：不可关闭，按钮打开更新地址
 */
public class UpdateDialog extends Dialog {
    private final Context mContext;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(MappingDerUtil.getResource(context, "layout", "yw_update_dialog"));
        setCancelable(false);
    }

    public void show(final GameConfigResult gameConfigResult) {
        ((TextView) findViewById(MappingDerUtil.getResource(mContext, "id", "tv_update_msg"))).setText(gameConfigResult.getUpdate_msg());
        View update = findViewById(MappingDerUtil.getResource(mContext, "id", "btn_update"));
        update.setBackground(ThemeConfig.getConfirmButtonBackground(mContext));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL makes the button do nothing.
                if (!TextUtils.isEmpty(gameConfigResult.getUpdate_url())) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameConfigResult.getUpdate_url())));
                }
            }
        });
        show();
    }
}
