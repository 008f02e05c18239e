/*
 * Supplies the image binding adapter used from layouts. An ImageView gets its picture from the
 * src, defaultImage, errorImage and defaultImageId attributes, any of which may be omitted. An
 * empty source shows a local drawable directly. Any other source is loaded through Glide with a
 * 10% thumbnail, the default image as placeholder and the error image on failure.
 */
package com.prilaren.model.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.prilaren.model.R;
import com.prilaren.model.utils.ConverterUtil;
import com.prilaren.model.utils.RegularUtil;

public class BindingAdapters {

    @BindingAdapter(value = {"src", "defaultImage", "errorImage", "defaultImageId"}, requireAll = false)
    public static void setImage(ImageView imageView, String imageUrl, Drawable defaultImage, Drawable errorImage, int defaultImageId) {
        Context context = imageView.getRootView().getContext();
        try {
            System.gc();
            // Without a supplied error image the error_default drawable is used, so both branches
            // below have an error drawable to fall back on.
            if (errorImage == null) errorImage = ContextCompat.getDrawable(context, R.drawable.error_default);
            if (TextUtils.isEmpty(imageUrl)) {
                if (defaultImage != null)
                    imageView.setImageDrawable(defaultImage);
                else
                    imageView.setImageDrawable(errorImage);
                // A nonzero defaultImageId overrides defaultImage because it is applied last; an
                // omitted int attribute arrives as 0.
                if (defaultImageId != 0)
                    imageView.setImageDrawable(context.getResources().getDrawable(defaultImageId));
            } else {
                // Numeric sources are treated as resource ids
                if (RegularUtil.isNumeric(imageUrl)) {
                    if (defaultImage == null)
                        Glide.with(context).load(Integer.valueOf(ConverterUtil.getInteger(imageUrl))).thumbnail(0.1f).error(errorImage).into(imageView);
                    else
                        Glide.with(context).load(Integer.valueOf(ConverterUtil.getInteger(imageUrl))).thumbnail(0.1f).placeholder(defaultImage).error(errorImage).into(imageView);
                } else {
                    if (defaultImage == null)
                        Glide.with(context).load(imageUrl).thumbnail(0.1f).error(errorImage).into(imageView);
                    else
                        Glide.with(context).load(imageUrl).thumbnail(0.1f).placeholder(defaultImage).error(errorImage).into(imageView);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failing image does not propagate out of
            // the binding pass.
            e.printStackTrace();
        }
    }

}
