/*
 * Wraps Glide to load a drawable resource, or an image path or URL, into a view, with fallback
 * drawables for failures. Every method casts the view to ImageView, so any other view type throws
 * ClassCastException.
 */
package com.ralbenex.videopro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.videopro.inapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void loadResource(Context context, int pic,View imageView){
         Glide.with(context).load(pic).error(R.drawable.image_placeholder_icon).into((ImageView) imageView);
    }

    /**
     * Crops to fill the view first, then rounds the corners by pix converted from dp to pixels, so
     * the corners follow the cropped shape.
     */
    public static void loadRounded(Context context,String pic, View imageView,int pix){

        RequestBuilder<Drawable> request = Glide.with(context).load(pic).placeholder(R.drawable.image_placeholder_icon).error(R.drawable.image_placeholder_icon);
        RequestOptions options = new RequestOptions()
        .transform(new CenterCrop(),
        new RoundedCorners(DisplayUtil.dpToPx(context, pix)));
        request.apply(options).into((ImageView) imageView);
    }
    /**
     * Crops the image into a circle and shows ic_head while loading and on failure.
     */
    public static void loadHead(Context context, String pic, View imageView){
        RequestBuilder<Drawable> request = Glide.with(context).load(pic).placeholder(R.drawable.ic_head).error(R.drawable.ic_head);
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        request.apply(options).into((ImageView) imageView);
     }

    /**
     * Shows the error drawable on failure but sets no placeholder for loading.
     */
    public static void loadPlaceholder(Context context, String pic, View imageView){
        RequestBuilder<Drawable> request = Glide.with(context).load(pic).error(R.drawable.image_placeholder_icon);
        request.into((ImageView) imageView);
    }

    /**
     * override makes Glide decode at width by height pixels instead of the view's size.
     */
    public static void loadResized(Context context, String pic, View imageView, int width, int height){
        RequestBuilder<Drawable> request = Glide.with(context).load(pic).override(width, height).error(R.drawable.image_placeholder_icon);
        request.into((ImageView) imageView);
    }

}
