/*
 * Picks theme resources for the SDK UI according to the SDK type that BundleUtils reports for the
 * given context. Most lookups have two variants: a name with an "_xs" suffix for the XS type and a
 * base name for every other type. Three visibility helpers instead show an element only for the
 * YW, XS and TEST types. Resources are found by name at run time through
 * MappingDerUtil.getResource. Methods return either a loaded Drawable, color or ColorStateList, or
 * just the resource id, depending on the method. No state is kept, so the type and orientation are
 * read again on each call.
 */
package com.drametor.gamesdk.common.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drametor.gamesdk.common.utils.BundleUtils;
import com.drametor.gamesdk.common.utils.CommonUtils;
import com.drametor.gamesdk.common.utils.DensityUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

public class ThemeConfig {

    /**
     * Returns the loaded Drawable. getTitleBarViewLogo and getAutoLoginBackground return only the
     * resource id and leave loading to the caller.
     */
    public static Drawable getLogo(Context context) {
        // For example, type XS resolves "yw_ic_flow_logo_xs", and any other type value, known or
        // not, resolves "yw_ic_flow_logo".
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getDrawable(MappingDerUtil.getResource(context, "mipmap", "yw_ic_flow_logo")) : context.getDrawable(MappingDerUtil.getResource(context, "mipmap", "yw_ic_flow_logo_xs"));
    }

    public static int getTitleBarViewLogo(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? MappingDerUtil.getResource(context, "mipmap", "yw_ic_title_logo") : MappingDerUtil.getResource(context, "mipmap", "yw_ic_title_logo_xs");
    }

    public static int getAutoLoginBackground(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? MappingDerUtil.getResource(context, "mipmap", "yw_bg_new_autologin") : MappingDerUtil.getResource(context, "mipmap", "yw_bg_new_autologin_xs");
    }

    /**
     * Returns VISIBLE only when the type is YW, XS or TEST, and GONE for every other value.
     */
    public static int getTitleBarViewLogoVis(Context context) {
        int sdkType = BundleUtils.getSDKType(context);
        return sdkType != BundleUtils.SDK_TYPE_YW && sdkType != BundleUtils.SDK_TYPE_XS && sdkType != BundleUtils.SDK_TYPE_TEST ? View.GONE : View.VISIBLE;
    }

    /**
     * Same three-type rule as getTitleBarViewLogoVis, applied to the UID line of the floating
     * detail view.
     */
    public static int getFloatDetailUIDVis(Context context) {
        int sdkType = BundleUtils.getSDKType(context);
        return sdkType != BundleUtils.SDK_TYPE_YW && sdkType != BundleUtils.SDK_TYPE_XS && sdkType != BundleUtils.SDK_TYPE_TEST ? View.GONE : View.VISIBLE;
    }

    /**
     * Same three-type rule again, for the logo on the exit screen.
     */
    public static int getExitLogoVis(Context context) {
        int sdkType = BundleUtils.getSDKType(context);
        return sdkType != BundleUtils.SDK_TYPE_YW && sdkType != BundleUtils.SDK_TYPE_XS && sdkType != BundleUtils.SDK_TYPE_TEST ? View.GONE : View.VISIBLE;
    }

    /**
     * A null view returns at once. Otherwise the method writes width and height into the
     * LayoutParams object the view currently holds, without creating new ones.
     */
    public static void setTitleBarViewLogoSize(Context context, ImageView imageView) {
        if (imageView == null) return;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS) {
            // Non-XS types get a 40 dp square and XS gets 38 dp, each turned into pixels for the
            // device by DensityUtil.dp2px.
            layoutParams.height = DensityUtil.dp2px(context, 40);
            layoutParams.width = DensityUtil.dp2px(context, 40);
        }else {
            layoutParams.height = DensityUtil.dp2px(context, 38);
            layoutParams.width = DensityUtil.dp2px(context, 38);
        }
    }

    /**
     * Returns the resolved color value, not a resource id, so it can go straight to setTextColor.
     */
    public static int getTitleBarViewTitleColor(Context context){
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_title_bar_text_color")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_title_bar_text_color_xs"));
    }

    public static int getAutoLoginCountDownTextColor(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_auto_login_count_down_text")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_auto_login_count_down_text_xs"));
    }

    public static int getAutoLoginAccountTextColor(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_auto_login_account_text")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_auto_login_account_text_xs"));
    }

    /**
     * Returns a state list rather than one color, so the text color can change with view state as
     * defined in the color resource.
     */
    public static ColorStateList getAutoLoginSwitchTextColor(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColorStateList(MappingDerUtil.getResource(context,"color","yw_auto_login_switch_colors")) : context.getResources().getColorStateList(MappingDerUtil.getResource(context,"color","yw_auto_login_switch_colors_xs"));
    }

    public static ColorStateList getLoginClickTextColor(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColorStateList(MappingDerUtil.getResource(context,"color","yw_login_click_text_colors")) : context.getResources().getColorStateList(MappingDerUtil.getResource(context,"color","yw_login_click_text_colors_xs"));
    }

    public static ColorStateList getAccountLoginClickTextColor(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColorStateList(MappingDerUtil.getResource(context,"color","yw_account_login_click_text_colors")) : context.getResources().getColorStateList(MappingDerUtil.getResource(context,"color","yw_account_login_click_text_colors_xs"));
    }

    /**
     * Reuses the single login click color resource, not the yw_login_click_text_colors state list
     * used by getLoginClickTextColor.
     */
    public static int getPhoneAuthPrivacyText2(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_login_click_text_color")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_login_click_text_color_xs"));
    }

    /**
     * Has no XS variant, so every SDK type gets the same color.
     */
    public static int getPhoneAuthPrivacyText1(Context context) {
        return context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_agreement_view_text_color1"));
    }

    public static Drawable getConfirmButtonBackground(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getDrawable(MappingDerUtil.getResource(context,"drawable","yw_bg_commit_btn")) : context.getResources().getDrawable(MappingDerUtil.getResource(context,"drawable","yw_bg_commit_btn_xs"));
    }

    public static int getUpdateProgressColorNormal(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_update_progress_normal")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_update_progress_normal_xs"));
    }

    public static int getUpdateProgressColorProgress(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_update_progress_progress")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_update_progress_progress_xs"));
    }

    /**
     * Chooses among four drawables. The SDK type selects the base or "_xs" name, and
     * CommonUtils.isHorizontalScreen selects the "_land" form. For example, XS in landscape gives
     * yw_bg_floatview_detail_head_land_xs. Orientation is read at call time, so the result can
     * differ after rotation.
     */
    public static Drawable getFloatDetailHeadBackground(Context context) {
        if (BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS){
            return CommonUtils.isHorizontalScreen(context) ? context.getResources().getDrawable(MappingDerUtil.getResource(context,"drawable","yw_bg_floatview_detail_head_land")) : context.getResources().getDrawable(MappingDerUtil.getResource(context,"drawable","yw_bg_floatview_detail_head"));
        }else {
            return CommonUtils.isHorizontalScreen(context) ? context.getResources().getDrawable(MappingDerUtil.getResource(context,"drawable","yw_bg_floatview_detail_head_land_xs")) : context.getResources().getDrawable(MappingDerUtil.getResource(context,"drawable","yw_bg_floatview_detail_head_xs"));
        }
    }

    /**
     * First of two loading animation colors. getLoadingViewSecondColor follows the same XS rule
     * with the color2 names.
     */
    public static int getLoadingViewFirstColor(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_loading_view_color1")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_loading_view_color1_xs"));
    }

    public static int getLoadingViewSecondColor(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_loading_view_color2")) : context.getResources().getColor(MappingDerUtil.getResource(context,"color","yw_loading_view_color2_xs"));
    }

    /**
     * Returns the drawable resource id, not a Drawable, unlike getConfirmButtonBackground.
     */
    public static int getPayRoundBackground(Context context) {
        return BundleUtils.getSDKType(context) != BundleUtils.SDK_TYPE_XS ? MappingDerUtil.getResource(context,"drawable","yw_pay_font_round") : MappingDerUtil.getResource(context,"drawable","yw_pay_font_round_xs");
    }
}
