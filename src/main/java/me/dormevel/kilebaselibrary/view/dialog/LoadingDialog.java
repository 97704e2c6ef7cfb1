/*
 * Builds a modal loading dialog entirely in code: a vertical box with a spinner above a fixed text
 * label on a rounded dark background, set into an untitled window whose own background is made
 * transparent so only the box shows. LoadingDialog adds nothing to Dialog itself. Builder.create
 * constructs and configures one, and the caller shows and dismisses it.
 */
package me.dormevel.kilebaselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "加载中..." dialog with a spinner. Built through {@link Builder}.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext);
            // Window features must be requested before setContentView, which comes later in this
            // method; requesting one after content has been added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Sizes are written in dp and multiplied by the screen density, with the cast
            // truncating. For example, at density 3.0 the padding is 60 px, the minimum width 360
            // px, the spinner 120 by 120 px and the corner radius 24 px.
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (20 * density);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth((int) (120 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#CC000000"));
            bg.setCornerRadius(8 * density);
            box.setBackground(bg);

            ProgressBar progressBar = new ProgressBar(mContext);
            box.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

            TextView text = new TextView(mContext);
            text.setText("加载中...");
            text.setTextColor(Color.WHITE);
            text.setTextSize(14);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (10 * density);
            box.addView(text, lp);

            dialog.setContentView(box);
            Window window = dialog.getWindow();
            if (window != null) {
                // Without a transparent window background, the dialog theme's default frame would
                // show around the rounded box.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Back may cancel it; a tap outside does not.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
