/*
 * Builds the modal dialog shown before the system permission prompt. showDialog inflates the
 * layout and wires the confirm button and the close icon through reportOnClick. It styles two
 * fixed ranges of the notice text as links via link(), sizes the window from the screen width,
 * then tells the callback the dialog is showing. openURL is a separate entry point: it opens a
 * link in an external viewer through the activity remembered by the latest showDialog, falling
 * back to the in-app page.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.migupopstar.oppo.R;

import java.lang.ref.WeakReference;

public class PermissionConfirmDialog {
    private static final String TAG = "PrivacyDialogBuilder";
    /**
     * Targets of the two links placed in data; each opens in the in-app page through link().
     */
    static final String TERMS_URL = "https://www.popgames.example/zh/terms-of-service-2/";
    static final String PRIVACY_URL = "https://www.popgames.example/zh/privacy-policy-2/";
    /**
     * Notice text shown in the dialog. The span offsets in showDialog are character indices into
     * this exact string, so editing it moves or breaks the links.
     */
    private static final String data =
            "　　欢迎您使用本游戏。在您开始接受我们的服务前，请您务必审慎阅读、充分理解《隐私政策》和《服务协议》全部条款，以帮助您充分了解我们收集、使用、存储和共享个人信息的情况。\n"
                    + "　　我们的游戏会在复活、获取代币等场景中为您提供广告服务，为了给您提供更精确的广告推送，我们合作的第三方广告SDK会需要：\n"
                    + "　　手机/电话权限\n"
                    + "　　存储权限\n"
                    + "　　游戏将以弹窗的形式向您请求权限，您可以选择授予或拒绝权限。授予或拒绝权限后，您可以随时在设置界面进行修改。\n"
                    + "　　此外，您还能了解到您所享有的相关权利及实现途径，以及我们为保护好您的个人信息所采用的安全技术。\n";

    public static void showDialog(
            final Activity mActivity, final GalrovelPrivacyPolicyCallback callback) {
        // Kept weakly for openURL, so a finished activity is not held. Each call replaces it.
        mAct = new WeakReference<Activity>(mActivity);
        final Dialog dialog = new Dialog(mActivity, R.style.galrovelDialogWindow);
        // Not cancelable, so back presses and outside taps do nothing. The dialog ends only
        // through one of the two controls, and a non-null callback hears a choice.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.galrovel_dialog_permission_confirm, null);
        LinearLayout.LayoutParams mLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Button btn_confirm = view.findViewById(R.id.permission_confirm_ok);
        // Confirm reports agreement and close reports disagreement; the splash screen calls
        // CheckAppPermission for either.
        reportOnClick(btn_confirm, dialog, callback, true);
        ImageView iv_cancel = view.findViewById(R.id.permission_confirm_close_iv);

        reportOnClick(iv_cancel, dialog, callback, false);

        TextView tv_content = view.findViewById(R.id.permission_confirm_content_tv);

        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(data);
        // The end index 270 must not exceed the length of data, or setSpan throws
        // IndexOutOfBoundsException. A scale of 1.0 leaves the text size unchanged.
        mSpannableString.setSpan(new RelativeSizeSpan(1.0f), 0, 270, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#0099CC"));
        // Characters 44 up to 50 (end exclusive) get the link colour and the terms link;
        // characters 37 up to 43 below get the privacy link. Both ranges must stay apart and
        // inside data.
        mSpannableString.setSpan(foregroundColorSpan1, 44, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(
                link(mActivity, TERMS_URL),
                44,
                50,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#0099CC"));
        mSpannableString.setSpan(foregroundColorSpan2, 37, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(
                link(mActivity, PRIVACY_URL),
                37,
                43,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(mSpannableString);

        dialog.setContentView(view, mLayoutParams);

        Display defaultDisplay =
                dialog.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        // The window is 100 px narrower than the screen, and its height is scaled by 643/597 in
        // integer arithmetic. For example, a 1080 px wide screen gives width 980 and height
        // 980*643/597 = 1055.
        int width = size.x - 100;
        int height = width * 643 / 597;
        WindowManager.LayoutParams mLayoutParams2 = dialog.getWindow().getAttributes();
        mLayoutParams2.width = width;
        mLayoutParams2.height = height;
        dialog.getWindow().setAttributes(mLayoutParams2);
        dialog.show();
        if (callback != null) {
            callback.privacyPolicyShown();
        }
    }

    /**
     * On a click the dialog is dismissed first, so the callback can open the next dialog or the
     * system prompt; then the callback hears agree or disagree.
     */
    static void reportOnClick(
            View control, final Dialog dialog, final GalrovelPrivacyPolicyCallback callback, final boolean agrees) {
        control.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // With a null callback the controls only dismiss the dialog.
                        if (callback == null) {
                            return;
                        }
                        if (agrees) {
                            callback.userAgreesToPrivacyPolicy();
                        } else {
                            callback.userDisagreesWithPrivacyPolicy();
                        }
                    }
                });
    }

    /**
     * A link, coloured and not underlined, that opens url in the in-app page.
     */
    static ClickableSpan link(final Activity mActivity, final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GalrovelLockyMoneyAdmitPrompt.launch(mActivity, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The draw state is set here as well, so the link keeps the same colour as the
                // ForegroundColorSpan and shows no underline.
                ds.setColor(Color.parseColor("#0099CC"));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Starts empty, so openURL called before any showDialog finds no activity and returns early.
     */
    private static WeakReference<Activity> mAct = new WeakReference<Activity>(null);
    private static boolean hasPrivacyDialogShowing;

    /**
     * Launches the link through the activity stored by showDialog. A null url, or no such activity
     * left, does nothing. If no activity can open the link, the in-app page opens it.
     */
    public static void openURL(String url) {
        Activity activity = mAct.get();
        if (url == null || activity == null) {
            return;
        }

        Uri link = Uri.parse(url);

        Intent i = new Intent(Intent.ACTION_VIEW, link);
        // The count of matching activities is only logged; the launch is tried regardless.
        Log.i(
                TAG,
                "总共有"
                        + activity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size()
                        + "个打浏览器可以打开 ");
        try {
            activity.startActivity(i);
        } catch (Exception e) {
            Log.i(TAG, "无法找到系统浏览器，使用内置浏览器");
            GalrovelLockyMoneyAdmitPrompt.launch(activity, url);
        }
    }
}
