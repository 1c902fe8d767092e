package com.bm.meiya.http;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Static helpers that load an image into an ImageView through the app's loader, Glide or Picasso.
 */
public class HttpImage {

    /**
     * 获取网络图片
     *
     * @param url
     * @param picIv
     */
    public static void loadImage(String url,
                                 ImageView picIv, Drawable defalutDrawable) {
        // Both drawables are written to the shared displayConfig on every call. A null argument
        // therefore resets them to the application default instead of keeping the previous
        // caller's choice.
        if (defalutDrawable != null) {
            MyApplication.displayConfig.setLoadingDrawable(defalutDrawable);
            MyApplication.displayConfig.setLoadFailedDrawable(defalutDrawable);
        } else {
            MyApplication.displayConfig.setLoadingDrawable(MyApplication.defalutDrawable);
            MyApplication.displayConfig.setLoadFailedDrawable(MyApplication.defalutDrawable);
        }
        MyApplication.mImageLoad.display(picIv, url);
    }

    /**
     * Glide 加载图片
     *
     * @param context
     * @param url
     * @param picIv
     * @param defalutDrawable
     */
    public static void loadImage(Context context, String url, ImageView picIv, Drawable defalutDrawable) {
        // Glide caches both the source and the resized result. The placeholder falls back to the
        // application default when none is given, and dontAnimate shows the image without a fade.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defalutDrawable != null ? defalutDrawable : MyApplication.defalutDrawable)
                .dontAnimate()
                .into(picIv);
    }

    /**
     * Glide 加载图片
     * 显示一张处理过的图片 BitmapTransformation
     *
     * @param context
     * @param url
     * @param picIv
     * @param defalutDrawable
     * @param bitmapTransformation
     */
    public static void loadImage(Context context, String url,
                                 ImageView picIv, Drawable defalutDrawable,
                                 BitmapTransformation bitmapTransformation) {

        // A null transformation falls back to the plain Glide load. With a transformation, the
        // given drawable is ignored and image_default_circle is always the placeholder.
        if (bitmapTransformation == null) {
            loadImage(context, url, picIv, defalutDrawable);
            return;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default_circle)
                .transform(bitmapTransformation)
                .into(picIv);
    }

    /**
     * Picasso 加载图片
     *
     * @param context
     * @param url
     * @param picIv
     */
    public static void loadImageWithPicasso1(Context context, String url,
                                             ImageView picIv) {
        Picasso.with(context).load(url).into(picIv);

    }

    /**
     * Picasso 加载图片
     * <p/>
     * 可以对图片进行压缩
     *
     * @param context
     * @param url
     * @param picIv
     */
    public static void loadImageWithPicasso2(Context context, String url,
                                             ImageView picIv) {
        // The image is scaled to 200x200 px. centerCrop fills that square and trims the longer
        // side.
        Picasso.with(context).load(url).resize(200, 200)
                .centerCrop().into(picIv);
    }

    /**
     * Picasso 加载图片
     * <p/>
     * 根据指定的View尺寸来压缩图片
     *
     * @param context
     * @param url
     * @param picIv
     */
    public static void loadImageWithPicasso3(Context context, String url,
                                             ImageView picIv) {
        Picasso.with(context).load(url).resize(50, 50).fit().into(picIv);
    }

    /**
     * Picasso 加载图片
     * <p/>
     * 设置加载中和加载失败时的默认图片
     *
     * @param context
     * @param url
     * @param picIv
     */
    public static void loadImageWithPicasso4(Context context, String url,
                                             ImageView picIv) {
        // The application default is used both while loading and when loading fails.
        Picasso.with(context).load(url).placeholder(MyApplication.defalutDrawable).error(MyApplication.defalutDrawable).into(picIv);
    }

    /**
     * Picasso 加载图片
     * <p/>
     * 加载资源文件图片
     *
     * @param context
     * @param res
     * @param picIv
     */
    public static void loadImageWithPicasso5(Context context, int res,
                                             ImageView picIv) {
        Picasso.with(context).load(res).into(picIv);

    }

    /**
     * Picasso 加载图片
     * <p/>
     * 加载assets目录里的图片
     *
     * @param context
     * @param fileName
     * @param picIv
     */
    public static void loadImageWithPicasso6(Context context, String fileName,
                                             ImageView picIv) {
        // fileName is relative to assets/images/guide/.
        Picasso.with(context).load("file:///android_asset/images/guide/" + fileName).into(picIv);

    }

    /**
     * Picasso 加载图片
     * <p/>
     * 加载本地File类型的图片
     *
     * @param context
     * @param path
     * @param picIv
     */
    public static void loadImageWithPicasso7(Context context, String path, ImageView picIv) {
        // path is a local filesystem path, not a URL.
        Picasso.with(context).load(new File(path)).into(picIv);
    }
}
