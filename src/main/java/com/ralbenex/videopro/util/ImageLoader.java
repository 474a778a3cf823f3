package com.ralbenex.videopro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.videopro.inapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.q.d.e0;
import com.bumptech.glide.load.q.d.l;
import com.bumptech.glide.load.q.d.n;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void loadResource(Context context, int pic,View imageView){
         Glide.with(context).load(pic).z(R.drawable.image_placeholder_icon).into((ImageView) imageView);
    }

    public static void loadRounded(Context context,String pic, View imageView,int pix){

        RequestBuilder<Drawable> request = Glide.with(context).load(pic).K0(R.drawable.image_placeholder_icon).z(R.drawable.image_placeholder_icon);
        RequestOptions options = new RequestOptions()
        .i1(new l(),
        new e0(DisplayUtil.dpToPx(context, pix)));
        request.apply(options).into((ImageView) imageView);
    }
    public static void loadHead(Context context, String pic, View imageView){
        RequestBuilder<Drawable> request = Glide.with(context).load(pic).K0(R.drawable.ic_head).z(R.drawable.ic_head);
        RequestOptions options = RequestOptions.bitmapTransform(new n());
        request.apply(options).into((ImageView) imageView);
     }

    public static void loadPlaceholder(Context context, String pic, View imageView){
        RequestBuilder<Drawable> request = Glide.with(context).load(pic).z(R.drawable.image_placeholder_icon);
        request.into((ImageView) imageView);
    }

    public static void loadResized(Context context, String pic, View imageView, int width, int height){
        RequestBuilder<Drawable> request = Glide.with(context).load(pic).override(width, height).z(R.drawable.image_placeholder_icon);
        request.into((ImageView) imageView);
    }

}
