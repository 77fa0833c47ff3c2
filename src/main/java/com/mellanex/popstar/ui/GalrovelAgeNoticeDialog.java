/*
 * The constructor sets a fixed title, a three-line notice and one button, but does not show the
 * dialog; the caller calls show().
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The age-appropriateness notice; its button closes it.
 */
public class GalrovelAgeNoticeDialog extends AlertDialog {
    private static final String NOTICE =
            "1. 本游戏是一款休闲消除类游戏，适用于年满8周岁及以上的用户。\n"
                    + "2. 游戏中无暴力、恐怖等不良内容，请合理安排游戏时间，注意休息。\n"
                    + "3. 未满18周岁的用户需在监护人的陪同下进行游戏内购买。";

    public GalrovelAgeNoticeDialog(Activity activity) {
        super(activity);
        setTitle("适龄提示");
        setMessage(NOTICE);
        // A null listener still closes the dialog, since AlertDialog dismisses itself after any
        // button press.
        setButton(DialogInterface.BUTTON_POSITIVE, "我知道了", (DialogInterface.OnClickListener) null);
    }
}
