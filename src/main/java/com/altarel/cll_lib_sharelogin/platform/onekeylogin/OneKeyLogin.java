/*
 * Configures and runs the SDK's one-key phone-number login page in two layouts and reports results
 * to a NetworkListenerManager. The full-screen layout is built once in the constructor, and
 * login() shows it. The dialog layout is built on each call to initDialogLogin, which also shows
 * it. The constructor also registers custom views and an auth-page listener on the GYManager
 * singleton. Both entry points skip ePreLogin when a cached pre-login result is still valid,
 * otherwise pre-fetch with the shared timeout, and both end in loginWithNumber. Each entry point
 * sets dialogMode, which the shared listener reads when the auth activity is created.
 */
package com.altarel.cll_lib_sharelogin.platform.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.cta.AuthPageListener;
import com.g.gysdk.cta.ELoginThemeConfig;
import com.altarel.cll_lib_sharelogin.R;

import org.json.JSONObject;

public class OneKeyLogin {

    /**
     * Full-screen theme built once by the constructor and reused by every login() call.
     */
    private ELoginThemeConfig themeConfig;
    /**
     * Listener used by login() and the full-screen other-login button, set through setCallback.
     * Every use is null-checked, so results are dropped if it was never set. initDialogLogin uses
     * its own parameter instead.
     */
    private NetworkListenerManager<GYResponse> callback;
    /**
     * login() sets this to false and initDialogLogin sets it to true, before the page opens. The
     * auth-page listener reads it when the activity is created, so the entry point called last
     * decides the theme.
     */
    private boolean dialogMode;
    private AuthRegisterViewConfig otherLoginConfig;
    /**
     * GONE placeholders that login() registers under the dialog's close and title keys, so the
     * full-screen page does not show the dialog's views registered there.
     */
    private AuthRegisterViewConfig hiddenCloseConfig;
    private AuthRegisterViewConfig hiddenTitleConfig;
    /**
     * Pre-login timeout passed to ePreLogin. It is static, so all instances share it.
     */
    private static int timeout=5000;
    private static boolean enabled=true;
    private static boolean checked;
    /**
     * Goes only from false to true in this class, so once markFinished runs, isFinished stays true
     * for the life of the process.
     */
    private static boolean finished;
    public static void setTimeout(int timeout1){
        // Non-positive values are ignored: with the default in place, setTimeout(0) or
        // setTimeout(-5) leaves it at 5000.
        timeout=timeout1<=0?timeout:timeout1;
    }
    public static void setEnabled(boolean enabled1){
        enabled=enabled1;
    }
    public static void setChecked(boolean checked1){
        checked=checked1;
    }
    public static boolean isChecked(){
        return checked;
    }

    public static boolean isFinished(){
        return finished;
    }
    public static void markFinished(){
        finished=true;
    }

    public static boolean isEnabled(){
        return enabled;
    }
    /**
     * context must be non-null, because screenWidth dereferences it without a guard. The extra
     * explanation text is added only when showShecked is true and checkedText is non-empty.
     */
    public OneKeyLogin(Context context,boolean showShecked,String checkedText){
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        //授权页状态栏
        builder.setStatusBar(Color.TRANSPARENT,Color.TRANSPARENT, true);
        builder.setAuthNavLayout(Color.WHITE,58,false,false);
        builder.setNavText("登录");
        builder.setNavTextColor(Color.BLACK);
        builder.setNavTextSize(18);
        builder.setAuthNavReturnImgView("topbar_back_ic",24,24,false,16);
        //APP图标控件
        builder.setLogoImgView("",0,0,true,0,0,0);

        //号码栏控件与title底部偏移
        builder.setNumFieldOffsetY(113);
        //标语与title底部偏移
        builder.setSloganOffsetY(162);
        //登录按钮 距离title底部偏移
        builder.setLogBtnOffsetY(230);
        //隐藏授权页自带的切换账号按钮
        builder.setSwitchAccHidden(true);
        //设置授权按钮高
        builder.setLogBtnHeight(48);
        //设置授权按钮文字
        builder.setLoginButtonText("本机号码一键登录");
        // Converts the screen width to dp so the button is 22 dp narrower on each side. At 1080 px
        // and density 3 this gives 360 dp, so the button is 316 dp wide.
        int width=pxToDp(context,screenWidth(context));
        //授权按钮宽
        builder.setLogBtnWidth(width-44);
        builder.setLoginImgPath("cll_gy_login_bg");
        Button mOtherLogin = new Button(context);
        mOtherLogin.setText("其他方式登录");
        mOtherLogin.setTextColor(0xff333333);
        mOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mOtherLogin.setBackgroundResource(R.drawable.cll_gy_other_login_bg);
        // This width is computed in pixels directly but matches the login button. At density 3,
        // 1080 - dpToPx(44) = 1080 - 132 = 948 px, which is the same 316 dp.
        RelativeLayout.LayoutParams mOtherLoginParams = new RelativeLayout.LayoutParams(screenWidth(context) - dpToPx(context,44), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mOtherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mOtherLoginParams.setMargins(0, dpToPx(context,292), 0, 0);
        mOtherLogin.setLayoutParams(mOtherLoginParams);
        otherLoginConfig = new AuthRegisterViewConfig.Builder()
                .setView(mOtherLogin).setRootViewId(0)
                .setCustomInterface(context1->onOtherLoginClick(context1)).build();
        // Registered now, and again by login() in case initDialogLogin replaced this key with its
        // own button.
        GYManager.getInstance().addRegisterViewConfig("other_login", otherLoginConfig);
        // Two separate View objects are needed, because an Android view can have only one parent.
        hiddenCloseConfig = hiddenViewConfig(context);
        hiddenTitleConfig = hiddenViewConfig(context);

        builder.setPrivacyUnCheckedToastText("请先勾选同意后再进行登录");
        builder.setPrivacyCheckBox("cll_login_check_unchoose", "cll_login_check_choose",false,15,15);
        builder.setPrivacyTextView("同意","和","以及","");
        builder.setPrivacyClauseText(" 用户协议 ","http://www.company.example/web/useragreementNew.html"," 隐私政策","http://www.company.example/web/privacyPolicy.html","","");
        builder.setPrivacyClauseView(0xff999999,0xff04498d,12);
        builder.setPrivacyLayout(256,351,0,0);
        if (showShecked){
            if (!TextUtils.isEmpty(checkedText)){
                TextView mPrivacyExpalain = new TextView(context);
                mPrivacyExpalain.setTextColor(0xff000000);
                mPrivacyExpalain.setTextSize(12);
                RelativeLayout.LayoutParams mPrivacyExpalainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mPrivacyExpalainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                mPrivacyExpalainParams.setMargins(dpToPx(context, 22),  dpToPx(context, 350), 0, 0);
                mPrivacyExpalain.setText(checkedText);
                mPrivacyExpalain.setLayoutParams(mPrivacyExpalainParams);
                GYManager.getInstance().addRegisterViewConfig("kgf_explain", new AuthRegisterViewConfig.Builder()
                    .setView(mPrivacyExpalain).setRootViewId(0).build());
            }
        }
        themeConfig  = builder.build();

        // One-element arrays let the anonymous listener store and reuse values, since captured
        // locals must be effectively final.
        final Activity[] mActivity = new Activity[1];
        final Animation[] mShakeAnimation = {new TranslateAnimation(0, dpToPx(context,6),    0,    0)};
        // CycleInterpolator(4) with a 200 ms duration swings the privacy row 6 dp back and forth
        // four times, about 50 ms per swing.
        mShakeAnimation[0].setInterpolator(new CycleInterpolator(4));
        mShakeAnimation[0].setRepeatCount(0);
        mShakeAnimation[0].setDuration(200);

        GYManager.getInstance().setAuthPageListener(new AuthPageListener() {
            @Override
            public void onAuthActivityCreate(Activity activity) {
                mActivity[0] =activity;
                // Only the full-screen page gets the Elogin_normal theme. The dialog page keeps
                // whatever theme the SDK applies.
                if (!dialogMode){
                    activity.setTheme(R.style.Elogin_normal);
                }

            }

            @Override
            public void onAuthWebActivityCreate(Activity activity) {

            }

            @Override
            public void onPrivacyClick(String url, String name) {
            }

            @Override
            public void onLoginButtonClick() {
                //未勾选隐私协议时抖动隐私栏
                if (!GYManager.getInstance().isPrivacyChecked()){
                    // mActivity[0] is null if no auth activity has been created yet, and
                    // findViewById returns null if the layout lacks that id. Either failure is
                    // printed and ignored, so the click itself is unaffected.
                    try {
                        mActivity[0].findViewById(R.id.gy_e_login_privacy_ll).startAnimation(mShakeAnimation[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPrivacyCheckBoxClick(boolean isChecked) {

            }
        });
    }

    /**
     * Reports "other_click" through onFailed, then closes the auth page.
     */
    private void onOtherLoginClick(Context context) {
        if (callback!=null){
            callback.onFailed("other_click");
        }
        //关闭授权页
        GYManager.getInstance().finishAuthActivity();
    }

    /**
     * Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, which becomes 17. A null context
     * yields 0.
     */
    public int dpToPx(Context context, int dp) {
        if (context==null){
            return 0;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics()));
    }
    public int screenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Each call returns a fresh invisible view that takes no layout space.
     */
    private static AuthRegisterViewConfig hiddenViewConfig(Context context){
        View view = new View(context);
        view.setVisibility(View.GONE);
        return new AuthRegisterViewConfig.Builder().setView(view).setRootViewId(0).build();
    }
    /**
     * Adds 0.5 before truncating, which rounds positive values half up: 1080 px at density 2.75 is
     * 392.7, giving 393. A null context yields 0.
     */
    public int pxToDp(Context context,int px){
        if (context==null){
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


    /**
     * Calls onStart, then opens the auth page with the given theme. The number is merged into the
     * success message. It is an empty string when a cached pre-login result was used.
     */
    private void loginWithNumber(final String number, final NetworkListenerManager<GYResponse> callback, ELoginThemeConfig config) {
        if (callback!=null){
            callback.onStart();
        }
        GYManager.getInstance().eAccountLogin(config, new GyCallBack() {

            @Override
            public void onSuccess(GYResponse yDToken) {
                try {
                    // If the message is not a JSON object, it is left unchanged and success is
                    // still reported.
                    JSONObject jsonObject=new JSONObject(yDToken.getMsg());
                    jsonObject.put("number",number);
                    yDToken.setMsg(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback!=null){
                    callback.onSuccess(yDToken);
                }
            }

            @Override
            public void onFailed(GYResponse yDToken) {
                // Tags the failure message with cllTag. If the message cannot be parsed or lacks
                // errorCode, it stays untagged and is reported as an ordinary failure.
                boolean accountError=false;
                try {
                    JSONObject data=new JSONObject(yDToken.getMsg());
                    String errorCode=data.getString("errorCode");
                    // These two codes go to onAccountError instead of onFailed, so the tagged
                    // message is not passed on for them.
                    if ("-20302".equals(errorCode)||"-20301".equals(errorCode)){
                        accountError=true;
                    }
                    data.put("cllTag","eAccountError");
                    yDToken.setMsg(data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback!=null){
                    if (accountError){
                        callback.onAccountError();
                    }else {
                        // Passes the whole response's toString(), not just getMsg(), so the text a
                        // caller receives depends on GYResponse.toString.
                        callback.onFailed(yDToken.toString());
                    }
                }

            }
        });
    }


    /**
     * Call setCallback first, because callbacks read the field when they fire. The three
     * registrations come before the SDK call so the full-screen page uses the full-screen views
     * for those keys.
     */
    public void login() {
        dialogMode=false;
        GYManager.getInstance().addRegisterViewConfig("other_login", otherLoginConfig);
        GYManager.getInstance().addRegisterViewConfig("dialog_close", hiddenCloseConfig);
        GYManager.getInstance().addRegisterViewConfig("dialog_title", hiddenTitleConfig);
        // A still-valid cached pre-login result lets the page open at once, without pre-fetching
        // again.
        if (GYManager.getInstance().isPreLoginResultValid()) {
            loginWithNumber("",callback,themeConfig);
        } else {
            //预取号
            GYManager.getInstance().ePreLogin(timeout, new GyCallBack() {

                @Override
                public void onSuccess(GYResponse yDToken) {
                    // Validity is checked again after the pre-fetch. A successful call that still
                    // leaves no valid result is reported as a failure.
                    if (GYManager.getInstance().isPreLoginResultValid()){
                        String number="";
                        try {
                            // If the response has no "number", the exception is printed and the
                            // number stays an empty string, and the login still goes ahead.
                            number=new JSONObject(yDToken.getMsg()).getString("number");
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        loginWithNumber(number,callback,themeConfig);
                    }else{
                        if (callback!=null){
                            callback.onFailed(yDToken.toString());
                        }
                    }

                }
                @Override
                public void onFailed(GYResponse yDToken) {
                    if (callback!=null){
                        callback.onFailed(yDToken.toString());
                    }
                }
            });
        }
    }
    public void setCallback(NetworkListenerManager<GYResponse> callback){
        this.callback=callback;
    }

    /**
     * Builds a new dialog theme and new views on every call, and opens the dialog right away. Its
     * results go to the callback parameter, not the field set by setCallback.
     */
    public void initDialogLogin(Context context, final NetworkListenerManager<GYResponse> callback){
        dialogMode=true;
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        //弹窗模式
        builder.setDialogTheme(true,290,281,0,0,false,false);

        //设置导航条布局参数，高度、颜色、是否隐藏等
        builder.setAuthNavLayout(Color.WHITE,0, false,false);

        //Logo图标的宽高和边距
        builder.setLogoImgView("",0, 0, true,0, 0,0);

        //设置号码栏相对于标题栏下边缘y偏移
        builder.setNumFieldOffsetY(76);

        //设置slogan相对于标题栏下边缘y偏移
        builder.setSloganOffsetY(-100);

        //设置切换账号按钮隐藏
        builder.setSwitchAccHidden(true);

        //设置登录按钮文字
        builder.setLoginButtonText("本机号码一键登录");

        //设置登录按钮宽度、高度
        builder.setLogBtnWidth(230);
        builder.setLogBtnHeight(44);

        //设置登录按钮相对于标题栏下边缘y偏移
        builder.setLogBtnOffsetY(130);

        //设置登录按钮背景图片
        builder.setLoginImgPath("cll_gy_login_bg");

        Button mOtherLogin = new Button (context);
        mOtherLogin.setText("其他方式登录");
        mOtherLogin.setTextColor(0xff666666);
        mOtherLogin.setBackground(null);
        mOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 230 x 44 dp, the same size as the dialog's login button set above.
        RelativeLayout.LayoutParams mOtherLoginParams = new RelativeLayout.LayoutParams(dpToPx(context,230), dpToPx(context,44));
        mOtherLoginParams.addRule( RelativeLayout.CENTER_HORIZONTAL,-1);
        mOtherLoginParams.setMargins(0, dpToPx(context, 174), 0, 0);
        mOtherLogin.setLayoutParams(mOtherLoginParams);
        // Replaces the full-screen "other_login" registration. login() re-registers its own button
        // before showing the full-screen page.
        GYManager.getInstance().addRegisterViewConfig("other_login", new AuthRegisterViewConfig.Builder().setView(mOtherLogin)
                .setRootViewId(0).setCustomInterface(
                        (context1)->handleOtherClick(callback,context1)).build());
        ImageView cancel=new ImageView(context);
        RelativeLayout.LayoutParams cancelParams=new RelativeLayout.LayoutParams(dpToPx(context,20),dpToPx(context,20));
        cancel.setBackgroundResource(R.drawable.cll_dialog_login_close);
        cancel.setScaleType(ImageView.ScaleType.CENTER);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        cancelParams.setMargins(0,dpToPx(context,10),dpToPx(context,10),0);
        cancel.setLayoutParams(cancelParams);
        // A 20 dp close icon 10 dp in from the top-right corner. Tapping it reports "dialog_close"
        // and closes the page.
        GYManager.getInstance().addRegisterViewConfig("dialog_close", new AuthRegisterViewConfig.Builder()
                .setView(cancel).setRootViewId(0)
                .setCustomInterface((context1)->handleDialogClose(callback,context1)).build());
        TextView title=new TextView(context);
        title.setText("登录后同步数据，以防丢失");
        title.setTextSize(15);
        title.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams titleParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        titleParams.setMargins(0,dpToPx(context,27),0,0);
        title.setLayoutParams(titleParams);
        GYManager.getInstance().addRegisterViewConfig("dialog_title", new AuthRegisterViewConfig.Builder().setView(title)
                .setRootViewId(0)
                .setCustomInterface((context1)->onDialogTitle(context1)).build());
        //勾选框未选中状态图片、勾选框选中状态图片、是否隐藏勾选框、勾选框宽高
        builder.setPrivacyUnCheckedToastText("请先勾选同意后再进行登录");
        builder.setPrivacyCheckBox("cll_login_check_unchoose", "cll_login_check_choose",false,15,15);
        builder.setPrivacyTextView("同意","、","和","");

        //设置协议1名称：协议1URL
        //设置协议2名称：协议2URL
        //前置字段展示与后续字段
        builder.setPrivacyClauseText("用户协议","http://www.company.example/web/useragreementNew.html","隐私政策","http://www.company.example/web/privacyPolicy.html","","");
        //设置隐私栏内容颜色、字体大小
        builder.setPrivacyClauseView(0xff999999,0xff04498d,12);

        // This local theme is captured by the pre-login callback, so each call opens the dialog
        // with the theme built in that call.
        ELoginThemeConfig config = builder.build();
        if (GYManager.getInstance().isPreLoginResultValid()) {
            loginWithNumber("",callback,config);
        } else {
            //预取号
            GYManager.getInstance().ePreLogin(timeout, new GyCallBack() {

                @Override
                public void onSuccess(GYResponse yDToken) {
                    if (GYManager.getInstance().isPreLoginResultValid()){
                        String number="";
                        try {
                            number=new JSONObject(yDToken.getMsg()).getString("number");
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        loginWithNumber(number,callback,config);
                    }else{
                        if (callback!=null){
                            callback.onFailed(yDToken.toString());
                        }
                    }
                }
                @Override
                public void onFailed(GYResponse yDToken) {
                    if (callback!=null){
                        callback.onFailed(yDToken.toString());
                    }

                }
            });
        }
    }
    /**
     * Unlike onOtherLoginClick, this does not call finishAuthActivity, so the dialog stays open
     * after reporting "other_click".
     */
    private static void handleOtherClick(NetworkListenerManager<GYResponse> callback,Context context){
        if (callback!=null){
            callback.onFailed("other_click");
        }
    }
    /**
     * Reports "dialog_close" before closing, so the listener hears about it even though the page
     * then goes away.
     */
    private static void handleDialogClose(NetworkListenerManager<GYResponse> callback,Context context){
        if (callback!=null){
            callback.onFailed("dialog_close");
        }
        GYManager.getInstance().finishAuthActivity();
    }
    private static void onDialogTitle(Context context){

    }
}
