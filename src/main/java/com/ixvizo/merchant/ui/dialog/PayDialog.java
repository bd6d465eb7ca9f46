/*
 * Bottom-of-screen payment chooser with a balance row, two other payment rows and a close button,
 * each tap reported through OnSelectPayClick. Both constructors run init to inflate the layout and
 * wire the rows. They then adjust the balance row from isf. The first constructor hides the row
 * when isf is false. The second shows the balance amount and, when isf is false, greys the row out
 * and makes it unclickable. Taps only take effect once setSelectItemClick has supplied a listener.
 */
package com.ixvizo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.utils.Utils;

public class PayDialog extends Dialog {
    /**
     * Kept after init so the second constructor can look up the balance icon and label.
     */
    private View view;
    private Context context;
    private ImageView ivClose;
    private LinearLayout lyBalance, lyWechat, lyAlipay;
    private OnSelectPayClick selectPayClick;
    private TextView txtBalance;

    public void setSelectItemClick(OnSelectPayClick selectPayClick) {
        this.selectPayClick = selectPayClick;
    }

    public PayDialog(Context context, int themeResId, boolean isf) {
        super(context, themeResId);
        this.context = context;
        init();
        if (!isf) {
            lyBalance.setVisibility(View.GONE);
        }
    }

    /**
     * money must be non-null, since it is unboxed for the balance text.
     */
    public PayDialog(Context context, int themeResId, Float money, boolean isf) {
        super(context, themeResId);
        this.context = context;
        init();
        txtBalance.setText(Utils.getDecimal(money.floatValue()));
        if (!isf) {
            ImageView ivIoc = (ImageView) view.findViewById(R.id.dialog_pay_ly_ioc);
            TextView txtLable = (TextView) view.findViewById(R.id.dialog_pay_ly_txt_lable);
            ivIoc.setImageResource(R.mipmap.ioc_balance_not);
            txtLable.setTextColor(ContextCompat.getColor(context, R.color.alpha_3));
            txtBalance.setTextColor(ContextCompat.getColor(context, R.color.alpha_3));
            // Must come after init: setOnClickListener there makes the row clickable, and this
            // call turns that off so taps on the greyed row do nothing.
            lyBalance.setClickable(false);
        }
    }

    private void init() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        this.setContentView(view);
        ivClose = (ImageView) view.findViewById(R.id.dialog_pay_iv_close);
        lyBalance = (LinearLayout) view.findViewById(R.id.dialog_pay_ly_balance);
        lyWechat = (LinearLayout) view.findViewById(R.id.dialog_pay_ly_wechat);
        lyAlipay = (LinearLayout) view.findViewById(R.id.dialog_pay_ly_alipay);
        txtBalance = (TextView) view.findViewById(R.id.dialog_pay_txt_balance);
        lyBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row calls its listener method and then closes; with no listener set, the
                // tap neither reports nor closes the dialog.
                if (selectPayClick != null) {
                    selectPayClick.onSelectBalance();
                    dismiss();
                }
            }
        });
        lyWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPayClick != null) {
                    selectPayClick.onSelectWechat();
                    dismiss();
                }
            }
        });
        lyAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPayClick != null) {
                    selectPayClick.onSelectAlipay();
                    dismiss();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even the close button only closes the dialog when a listener is set.
                if (selectPayClick != null) {
                    selectPayClick.onDismiss();
                    dismiss();
                }
            }
        });

    }

    @Override
    public void show() {
        // Outside taps no longer close it, so it ends through a row, the close button or the back
        // key; a back-key cancel does not call onDismiss.
        setCanceledOnTouchOutside(false);
        super.show();
    }

    public interface OnSelectPayClick {
        void onSelectBalance();

        void onSelectWechat();

        void onSelectAlipay();

        void onDismiss();
    }
}
