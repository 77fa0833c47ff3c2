/*
 * Inflates the consent layout into a non-cancelable dialog and hands its agree and disagree views
 * to PermissionConfirmDialog.reportOnClick. It then turns the two bracketed titles in the text
 * into link spans from PermissionConfirmDialog.link. After show(), the callback hears
 * privacyPolicyShown, unless it is null.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrovel.migupopstar.oppo.R;

/**
 * The privacy consent dialog: the user reads 《隐私政策》 and 《服务协议》 (both open the in-app page) and
 * agrees or disagrees. Back and outside taps do not close it.
 */
public class PrivacyDialogBuilder {
    private static final String PRIVACY = "《隐私政策》";
    private static final String TERMS = "《服务协议》";
    /**
     * Each title appears once here, so indexOf below finds its range; a title missing from this
     * text would give -1, and setSpan would throw.
     */
    private static final String data =
            "　　欢迎您使用本游戏！我们非常重视您的个人信息和隐私保护。在您开始游戏前，请您务必仔细阅读并充分理解"
                    + PRIVACY + "和" + TERMS
                    + "的全部条款。点击“同意”即表示您已阅读并同意上述条款，我们将严格按照其约定保护您的个人信息。";

    public static void showPrivacyDialog(final Activity activity, final GalrovelPrivacyPolicyCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.galrovelDialogWindow);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.galrovel_dialog_privacy, null);
        PermissionConfirmDialog.reportOnClick(view.findViewById(R.id.privacy_agree), dialog, callback, true);
        PermissionConfirmDialog.reportOnClick(view.findViewById(R.id.privacy_disagree), dialog, callback, false);

        SpannableStringBuilder text = new SpannableStringBuilder(data);
        int privacy = data.indexOf(PRIVACY);
        // The span runs from the opening 《 to just past the closing 》, and each title is six
        // chars, so a title at index i is covered by [i, i+6).
        text.setSpan(PermissionConfirmDialog.link(activity, PermissionConfirmDialog.PRIVACY_URL),
                privacy, privacy + PRIVACY.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int terms = data.indexOf(TERMS);
        text.setSpan(PermissionConfirmDialog.link(activity, PermissionConfirmDialog.TERMS_URL),
                terms, terms + TERMS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView content = view.findViewById(R.id.privacy_content_tv);
        // Without LinkMovementMethod the titles would still show as links, but taps would not
        // reach their ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(text);

        dialog.setContentView(view);
        dialog.show();
        if (callback != null) {
            callback.privacyPolicyShown();
        }
    }
}
