// Stand-in for ZBLibrary's BaseActivity (library not served): only the members this app calls.
package zuo.biao.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import zuo.biao.library.interfaces.OnBottomDragListener;

/** Base screen: toast, progress dialog and navigation helpers. Never relies on getActivity(). */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity context;
    private ProgressDialog progressDialog;

    public abstract Activity getActivity();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /** Sets the layout; the bottom-drag listener is ignored (no drag gesture in this stand-in). */
    public void setContentView(int layoutResID, OnBottomDragListener listener) {
        setContentView(layoutResID);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows one progress dialog with the message; a second call only updates the message. */
    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Safe when no dialog is showing. */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
