// Stand-in for the youth Banner library's ImageLoader (library not served): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Fills one banner page's ImageView from one item given to Banner.setImages. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
