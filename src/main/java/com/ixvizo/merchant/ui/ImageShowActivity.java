/*
 * Builds the full list of photo addresses once in onCreate and serves it to a ViewPager whose
 * adapter makes a fresh ImageView for each page and loads it with Glide. A page change listener
 * keeps the title showing the position as "n/total".
 */
package com.ixvizo.merchant.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvizo.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over an order's photos. Extras: "imgUrls" (';'-separated relative paths,
 * empty segments skipped), "website" (their prefix) and "index" (the photo shown first).
 */
public class ImageShowActivity extends FragmentActivity {

    ViewPager imageshow_pager;
    ImageButton universalBack;
    TextView universalExternal;
    AppCompatTextView universalTitle;
    Toolbar universalTitlebar;

    /**
     * Filled only in onCreate; its size is both the page count and the denominator of the title.
     */
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ButterKnife.bind(this);

        String website = getIntent().getStringExtra("website");
        String imgUrls = getIntent().getStringExtra("imgUrls");
        int index = getIntent().getIntExtra("index", 0);
        // With prefix W, "a.jpg; ;b.jpg" yields W+"a.jpg" and W+"b.jpg", since the blank middle
        // segment trims to nothing; kept segments are added untrimmed, and the start index counts
        // over this filtered list rather than over the raw segments.
        for (String path : imgUrls.split(";")) {
            if (path.trim().length() > 0) {
                urls.add(website + path);
            }
        }

        imageshow_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so key and view
                // are compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImageShowActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(ImageShowActivity.this).load(urls.get(position)).into(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's window are removed here and rebuilt, with a fresh
                // Glide load, when they come back.
                container.removeView((View) object);
            }
        });
        imageshow_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        imageshow_pager.setCurrentItem(index, false);
        // Called directly as well, because the listener is not fired when the pager is already on
        // the start page, as with index 0.
        showTitle(index);
    }

    private void showTitle(int position) {
        // For position 2 of five photos this shows "3/5".
        universalTitle.setText((position + 1) + "/" + urls.size());
    }

    void onClick(View view) {
        // Only the back button finishes; any other view passed here is ignored.
        if (view.getId() == R.id.universal_back) {
            finish();
        }
    }
}
