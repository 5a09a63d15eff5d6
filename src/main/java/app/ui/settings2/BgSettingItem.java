/*
 * Builds a settings row that shows either a default background summary or, once an image path
 * loads, a thumbnail with edit and delete buttons. getContentView supplies the FrameLayout that
 * initViews fills, and setImagePath switches between the two states. The thumbnail and each button
 * get a small listener class that forwards the tap to the ItemActionListener given to setListener.
 */
package app.ui.settings2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.settings.SettingGroup;
import app.util.BitmapUtil;
import app.util.ResourceUtils;
import app.util.file.PathUtils;

import com.galreria.umeng.R;
import com.galreria.widget.AlphaImageView;

public class BgSettingItem extends SettingGroup {
    public FrameLayout editPanel;

    public ImageView imageView;
    public FrameLayout contentLayout;
    public TextView subtitleView;
    /**
     * Read by ImageClickListener, EditClickListener and DeleteClickListener at tap time; while it
     * is null, taps do nothing.
     */
    public ItemActionListener listener;

    public BgSettingItem(Context context) {
        super(context);
        // initViews adds to contentLayout, which only getContentView assigns, so getContentView
        // must already have run, that is, during super(context).
        initViews();
        setBackground(ResourceUtils.getPressedColorDrawable(R.color.setting_item_bg_color, R.color.setting_item_bg_pressed_color));
    }

    public final void initViews() {
        Context context = getContext();
        subtitleView = new TextView(context);
        subtitleView.setTextColor(ResourceUtils.getColor(R.color.setting_item_subtitle_color));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.setting_item_summery_text));
        subtitleView.setText(com.galreria.funny.animals.R.string.default_bg_summary);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // The subtitle and the edit panel share the same top-left spot; setImagePath leaves
        // exactly one of them visible.
        contentLayout.addView(subtitleView, params);

        editPanel = new FrameLayout(context);
        // Hidden until setImagePath loads a bitmap, so a fresh row shows only the default summary.
        editPanel.setVisibility(View.GONE);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        contentLayout.addView(editPanel, params);

        imageView = new AlphaImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new ImageClickListener(this));

        int size = ResourceUtils.getDimension(R.dimen.space_80);
        params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = ResourceUtils.getDimension(R.dimen.space_20);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // The thumbnail sits at the left, vertically centred; the button column is anchored to the
        // right with its own margin.
        editPanel.addView(imageView, params);

        LinearLayout editButtonsLayout = new LinearLayout(context);
        editButtonsLayout.setOrientation(LinearLayout.VERTICAL);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ResourceUtils.getDimension(R.dimen.space_40);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        editPanel.addView(editButtonsLayout, params);

        int pad = ResourceUtils.getDimension(R.dimen.space_8);
        ImageView editButton = new ImageView(context);
        editButton.setPadding(pad, pad, pad, pad);
        editButton.setBackgroundResource(R.drawable.round_bg_black);
        editButton.setImageResource(com.galreria.funny.animals.R.drawable.bg_edit_button);
        editButton.setOnClickListener(new EditClickListener(this));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Edit and delete buttons stack vertically in this order, sharing the same padding and
        // round black background.
        editButtonsLayout.addView(editButton, buttonParams);

        ImageView deleteButton = new ImageView(context);
        deleteButton.setPadding(pad, pad, pad, pad);
        deleteButton.setImageResource(com.galreria.funny.animals.R.drawable.bg_delete_button);
        deleteButton.setBackgroundResource(R.drawable.round_bg_black);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        editButtonsLayout.addView(deleteButton, buttonParams);
    }

    @Override
    public View getContentView() {
        contentLayout = new FrameLayout(getContext());
        return contentLayout;
    }

    public void setImagePath(String path) {
        // A missing file and a bitmap that fails to load end the same way: the default summary
        // shows and the edit panel hides.
        if (!PathUtils.exists(path)) {
            subtitleView.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
            return;
        }
        // Bounds of 150 by 150 are passed to the loader; a null result is handled like a missing
        // file.
        Bitmap bitmap = BitmapUtil.loadBitmap(path, 150, 150);
        if (bitmap == null) {
            subtitleView.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the thumbnail, delete and edit taps; each is invoked only while a listener is
     * set.
     */
    public interface ItemActionListener {
        void onDeleteClick();

        void onImageClick();

        void onEditClick();
    }
}
