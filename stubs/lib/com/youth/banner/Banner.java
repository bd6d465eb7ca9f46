// Stand-in for the youth Banner library's Banner view (library not served): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: a ViewPager with one ImageView per item, each filled through the
 * ImageLoader; auto-play advances one page every delay and wraps to the first. No indicator.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private final List<Object> images = new ArrayList<>();
    private boolean autoPlay = true;
    private int delayTime = 2000;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                int next = pager.getCurrentItem() + 1;
                // Past the last page this jumps straight back to page 0 with no scroll animation,
                // while the library's Banner keeps extra copies of the first and last pages so
                // looping scrolls on seamlessly.
                pager.setCurrentItem(next % count, next < count);
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + transformer, e);
        }
        return this;
    }

    /** Whether start() begins auto-play. */
    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Accepted and ignored: this stand-in draws no page indicator. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    /** Builds the pages from the images, shows the first and, if auto-play is on, starts it. */
    public Banner start() {
        pager.setAdapter(new ImagePagerAdapter(new ArrayList<>(images)));
        pager.setCurrentItem(0, false);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * Auto-play here runs only on this timer and keeps going while the user drags a page, unlike
     * the library's Banner, which pauses auto-play during a touch and resumes it when the finger
     * lifts.
     */
    public void startAutoPlay() {
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final List<Object> items;

        ImagePagerAdapter(List<Object> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), items.get(position), iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
