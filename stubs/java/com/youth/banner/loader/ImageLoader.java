/*
 * Stand-in for the Banner 1.x library's ImageLoader (com.youth.banner.loader), which no registry
 * serves (the served 2.x is another API): what the app's GlideImageLoader extends.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the picture at path in the ImageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
