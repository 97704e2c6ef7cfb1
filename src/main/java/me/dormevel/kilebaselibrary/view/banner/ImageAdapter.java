package me.dormevel.kilebaselibrary.view.banner;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;

/**
 * Banner pages showing images loaded from URLs with Glide. Data is given later through
 * Banner.setDatas.
 */
public class ImageAdapter extends BannerImageAdapter<String> {

    public ImageAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
        Glide.with(holder.itemView)
                .load(data)
                .into(holder.imageView);
    }
}
