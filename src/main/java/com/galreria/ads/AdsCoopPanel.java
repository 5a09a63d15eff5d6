/*
 * Dialog that shows the coop ad image centered with side margins, dims what is behind it and
 * ignores outside touches. showBean loads the ad's image from the ads directory and falls back to
 * a bundled drawable. A tap on the image reports the bean to the listener before dismissing, while
 * the close button only dismisses.
 */
package com.galreria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.widget.BaseDialog;
import app.util.BitmapUtil;
import app.util.ResourceUtils;
import app.util.SystemInfo;
import app.util.file.PathUtils;

import com.galreria.ads.coop.R;
import com.galreria.bean.AdsBean;

public class AdsCoopPanel extends BaseDialog implements View.OnClickListener {
    public CoopPanelListener listener;
    public AdsBean bean;

    public ImageView imageView;

    public AdsCoopPanel(Context context) {
        super(context, false);
        setTouchOutsideCancelable(false);
        setAnimationStyle(R.style.ScaleAnim);
        setDimAmount(0.8f);
        initContent();
    }

    /**
     * Uses imageView, which createContentView assigns, so the content view must exist before this
     * call.
     */
    public void showBean(AdsBean bean) {
        this.bean = bean;
        Bitmap bitmap = null;
        String imageUrl = bean.imageUrl;
        int width;
        int height;

        // The do-while(false) is a breakable block: a null image URL skips decoding and leaves
        // bitmap null.
        do {
            if (imageUrl == null) {
                break;
            }
            String imageFileName = PathUtils.getFileName(imageUrl, true);
            width = SystemInfo.widthPx;
            height = SystemInfo.heightPx;
            // Decoded with the screen size as the bound; the name is taken from the URL the same
            // way AdsConfigManager.downloadImage names the saved file, so both refer to one file.
            bitmap = BitmapUtil.decodeFile(AdsCoopHelper.getAdsDir() + imageFileName, width, height, true);
        } while (false);

        if (bitmap == null) {
            imageView.setImageResource(R.drawable.ads_default_bg);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public FrameLayout.LayoutParams  createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ResourceUtils.getDimension(R.dimen.space_30);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.ads_coop_panel_layout, null);
        view.findViewById(R.id.ads_coop_panel_close).setOnClickListener(this);
        imageView = view.findViewById(R.id.ads_coop_panel_image);
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ads_coop_panel_close) {
            dismiss();
        } else if (id == R.id.ads_coop_panel_image) {
            if (listener != null) {
                listener.onClick(bean);
            }
            // Dismisses after notifying, so the listener runs while the dialog is still showing.
            dismiss();
        }
    }

    public void setListener(CoopPanelListener listener) {
        this.listener = listener;
    }

    public interface CoopPanelListener {
        void onClick(AdsBean bean);
    }
}
