// Stand-in for ZBLibrary's AlertDialog (library not served): only its listener interface is used.
package zuo.biao.library.ui;

public class AlertDialog {
    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int requestCode, boolean isPositive);
    }
}
