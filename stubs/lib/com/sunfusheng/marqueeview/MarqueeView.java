// Stand-in for MarqueeView (library not served): only the members this app calls.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** A flipper over one-line notices: one TextView per notice, a new one every 3 seconds. */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_MS = 500;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the notices, each entering from below and leaving upwards. */
    public void startWithList(List<String> notices) {
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        show(notices);
    }

    /** Shows the notices with the given enter and exit animation resources. */
    public void startWithList(List<String> notices, int inAnimRes, int outAnimRes) {
        setInAnimation(getContext(), inAnimRes);
        setOutAnimation(getContext(), outAnimRes);
        show(notices);
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_MS);
        return a;
    }

    private void show(List<String> notices) {
        stopFlipping();
        removeAllViews();
        if (notices == null || notices.isEmpty()) {
            return;
        }
        for (String notice : notices) {
            TextView tv = new TextView(getContext());
            tv.setText(notice);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            tv.setTextColor(Color.DKGRAY);
            tv.setTextSize(14f);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setFlipInterval(INTERVAL);
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
