/*
 * Shows a modal alert with a title, message and one confirm button.
 */
package com.ixvizo.merchant.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogUtils {

    /** 只有一个“确定”按钮的提示框，点击时回调 listener */
    public static void showDialog2(Context context, String title, String msg,
                                   DialogInterface.OnClickListener listener) {
        // setCancelable(false) stops the back key and outside taps from closing it, so the button
        // is the only way out. A null listener just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .show();
    }
}
