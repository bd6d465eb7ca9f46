// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (library not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title whose text colour is the selected colour while its page is selected. */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.BLACK;
    private boolean selected;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setTextColor(normalColor);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setTextColor(selected ? selectedColor : normalColor);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        setTextColor(selected ? selectedColor : normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selected = true;
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selected = false;
        setTextColor(normalColor);
    }
}
