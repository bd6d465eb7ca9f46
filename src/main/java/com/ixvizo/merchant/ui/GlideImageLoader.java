/*
 * Banner image loader that treats each banner item as a BannersBean.Banner and loads its imagesrc
 * into the given ImageView with Glide.
 */
package com.ixvizo.merchant.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvizo.merchant.bean.BannersBean;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        BannersBean.Banner bean = (BannersBean.Banner) path;
        Glide.with(context).load(bean.imagesrc).into(imageView);
    }

}
