package me.dormevel.kilebaselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.dormevel.kilebaselibrary.R;

/**
 * The screens' title bar: back button at the start, centred title, and at the end two optional
 * images and an optional text button (hidden until used). Inner ids are prefixed "titleBar_" so
 * they never shadow the screens' own ids.
 */
public class TitleBar extends FrameLayout {

    private ImageView mBack;
    private TextView mTitle;
    private ImageView mRightLeftImage;
    private ImageView mRightImage;
    private TextView mRightTv;
    private float mBackgroundAlpha = 1f;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mBack = findViewById(R.id.titleBar_back);
        mTitle = findViewById(R.id.titleBar_title);
        mRightLeftImage = findViewById(R.id.titleBar_rightLeftImage);
        mRightImage = findViewById(R.id.titleBar_rightImage);
        mRightTv = findViewById(R.id.titleBar_rightTv);
        // Default look unless the layout gives its own background.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /** Tapping back finishes the given activity. */
    public void setBackClickListener(final Activity activity) {
        mBack.setVisibility(VISIBLE);
        mBack.setOnClickListener(v -> activity.finish());
    }

    public void setBackBtnResource(int resId) {
        mBack.setImageResource(resId);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public String getTitleText() {
        return mTitle.getText().toString();
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public int getTitleTextColor() {
        return mTitle.getCurrentTextColor();
    }

    /** Alpha of the background only (0 = transparent, 1 = opaque); the content stays opaque. */
    public void setBackgroundAlpha(float alpha) {
        mBackgroundAlpha = alpha;
        Drawable bg = getBackground();
        if (bg != null) {
            bg.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    /** Shows the end image with the given drawable. */
    public void setRightImageResource(int resId) {
        mRightImage.setImageResource(resId);
        mRightImage.setVisibility(VISIBLE);
    }

    public void setRightImageListener(View.OnClickListener listener) {
        mRightImage.setOnClickListener(listener);
    }

    /** The end image (gone until shown). */
    public ImageView getRightImage() {
        return mRightImage;
    }

    /** The image left of the end image (gone until shown). */
    public ImageView getRightLeftImage() {
        return mRightLeftImage;
    }

    /** The end text button (gone until shown). */
    public TextView getRightTv() {
        return mRightTv;
    }
}
