// Stand-in for ZBLibrary's OnBottomDragListener (library not served): only the members this app calls.
package zuo.biao.library.interfaces;

public interface OnBottomDragListener {
    void onDragBottom(boolean rightToLeft);
}
