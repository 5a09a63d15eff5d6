/*
 * Dialog for choosing photos in single or multi select mode, set by PickerOptions. Photos come
 * from a PhotoModel and show in a PhotoRecycleView backed by a ThumbnailCache. The album panel
 * chooses which album is listed, and cell taps arrive in onPhotoSelected. In single mode a tap
 * returns that photo at once. In multi mode taps toggle selection up to maxCount, the title item
 * shows the count, and the send flow checks minCount. Results go to the options' ResultCallback,
 * after which the dialog closes.
 */
package photopicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.BaseDialog;
import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.EventListener;
import app.resources.IdRes;
import app.resources.LaunchRequest;
import app.resources.LayoutRes;
import app.resources.ListenerBus;
import app.resources.StringRes;
import app.resources.codes.EventCode;
import app.ui.settings.TitleBar;
import app.util.AppUtils;
import app.util.ResourceUtils;
import app.util.StringUtils;
import app.util.TextViewUtils;
import app.util.ThumbnailCache;
import app.util.ToastUtils;

import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.photo.picker.PhotoRecycleView;

import java.util.ArrayList;

public class PhotoPickerView extends BaseDialog implements PhotoModel.RefreshListener, PhotoRecycleView.Listener {
    public ThumbnailCache cacheManager;
    /**
     * Album id passed to queryPhotos on refresh and given to the album panel as its selection.
     */
    public int selectedAlbum = 0;
    public TextView emptyView;
    /**
     * Null while no panel exists. PanelDismissListener clears it.
     */
    public AlbumPanel albumPanel;
    public PhotoModel photoModel;
    public PickerOptions options;
    public ResultCallback resultCallback;
    public PhotoRecycleView recyclerView;
    public TitleBarActionItem titleItem;

    public PhotoPickerView(Context context, EventListener listener, PickerOptions picker) {
        super(context, listener);
        options = picker;
        setTitle(StringRes.photo_picker_title);
        // initViews reads options.isMultiSelect, so options must be set before it runs.
        initTitleBar(context);
        initViews();
        resultCallback = picker.resultCallback;
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // Requests a reload. The model later calls ReloadCallback, which lists album 0 and
        // re-marks the paths in options.selectedPaths.
        if (state == 1) {
            photoModel.requestReload(getContext(), new ReloadCallback(this));
        } else if (state == 13) {
            photoModel.clearCache(getContext());
            photoModel.unregister(this);
            cacheManager.clear();
            options.resultCallback = null;
            ListenerBus.getInstance().removeListener(this, EventCode.PHOTO_PICKER_CLOSE);
        } else if (state == 12) {
            photoModel.loadCache(getContext());
            photoModel.register(this);
        }
    }

    /**
     * On RESULT_OK with data, resolves the URI to a path and sends a one-item selection through
     * confirmSelection. In multi mode that selection still faces the minCount check.
     */
    public void onActivityResult(LaunchRequest request) {
        if (request.resultCode == Activity.RESULT_OK) {
            Intent intent = request.intent;
            if (intent != null) {
                Uri imageUri = intent.getData();
                String path = AppUtils.getPathFromUri(getContext(), imageUri);
                if (StringUtils.isNotEmpty(path)) {
                    PhotoItem item = new PhotoItem();
                    item.path = path;
                    item.selected = true;
                    ArrayList<PhotoItem> results = new ArrayList<PhotoItem>();
                    results.add(item);
                    confirmSelection(results);
                }
            }
        }
    }

    /**
     * With no callback, nothing happens and the dialog stays open.
     */
    public final void returnSingleResult(PhotoItem item) {
        if (resultCallback != null) {
            ArrayList<PhotoItem> results = new ArrayList<PhotoItem>(1);
            results.add(item);
            resultCallback.onResult(results);
            dialogManager.close(this, true);
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the current album and does not re-mark the preselected paths.
        loadPhotos(false, selectedAlbum);
    }

    // Opens the album panel unless it is already showing.
    public final void showAlbumPanel() {
        app.ui.widget.BaseDialog panel = albumPanel;
        if (panel != null && panel.isShowing()) {
            return;
        }
        // Builds a new panel each time, replacing any dismissed one.
        albumPanel = new AlbumPanel(getContext());
        albumPanel.setPhotoModel(photoModel);
        albumPanel.setCacheManager(cacheManager);
        albumPanel.setSelectListener(new AlbumSelectCallback(this));
        albumPanel.setPanelListener(new PanelDismissListener(this));
        albumPanel.setSelectedIndex(selectedAlbum);
        albumPanel.showPanel();
    }

    public final void loadPhotos(boolean chooseSelection, int selectAlbum) {
        ArrayList<PhotoItem> photos = photoModel.queryPhotos(getContext(), selectAlbum);
        // INVISIBLE keeps the grid's layout space while the empty view shows.
        if (photos.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        if (chooseSelection) {
            // Each preselected path is compared with every listed photo, so the cost is paths
            // times photos. Matches are marked and added to the model selection.
            for (String s : options.selectedPaths) {
                for (PhotoItem p : photos) {
                    if (s.equals(p.path)) {
                        p.selected = true;
                        photoModel.select(getContext(), p, false);
                    }
                }
            }
        }
        recyclerView.setPhotos(photos);
    }

    public final void initViews() {
        photoModel = new PhotoModel();
        cacheManager = new ThumbnailCache(getContext());
        @SuppressLint("InflateParams") final View view = View.inflate(getContext(), LayoutRes.photo_picker_layout, null);
        getBaseLayer().addView(view, getContentLPForBaseLayer());
        recyclerView = view.findViewById(IdRes.photo_picker_recycler_view);
        recyclerView.setCacheHelper(cacheManager);
        recyclerView.setListener(this);
        emptyView = view.findViewById(IdRes.photo_picker_empty);
        TextView selectAlbumButton = view.findViewById(IdRes.photo_picker_select_album);
        TextViewUtils.applyStyle(selectAlbumButton);
        TextView allPhotoButton = view.findViewById(IdRes.photo_picker_all_photos);
        TextViewUtils.applyStyle(allPhotoButton);
        selectAlbumButton.setOnClickListener(new AlbumButtonListener(this));
        allPhotoButton.setOnClickListener(new AllPhotosButtonListener(this));
        View sendButton = view.findViewById(IdRes.photo_picker_send);
        Drawable gradientDrawable = ResourceUtils.createGradientBackground(Color.parseColor("#fc1255"), Color.parseColor("#c70e43"), ResourceUtils.getDimension(DimenRes.space_2));
        sendButton.setBackground(gradientDrawable);
        sendButton.setOnClickListener(new SendButtonListener(this));
        // Multi mode shows send and the action bar and hides all-photos. Single mode does the
        // reverse, keeping the action bar's space.
        if (options.isMultiSelect()) {
            sendButton.setVisibility(View.VISIBLE);
            allPhotoButton.setVisibility(View.GONE);
            getActionBar().setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            allPhotoButton.setVisibility(View.VISIBLE);
            getActionBar().setVisibility(View.INVISIBLE);
        }
    }

    public final void initTitleBar(Context context) {
        TitleBar titleBar = getTitleBarInner();
        if (titleBar == null) {
            return;
        }
        // Counter starting at "0". It is updated in onPhotoSelected and reset in onActionClicked.
        titleItem = new TitleBarActionItem(context);
        titleItem.setShouldRipple(false);
        titleItem.setTouchFeedbackEnabled(false);
        titleItem.setTextColor(ResourceUtils.getColor(ColorRes.black_light));
        titleItem.setTextSize(ResourceUtils.getDimension(DimenRes.space_16));
        titleItem.setText("0");
        titleBar.addActionItem(titleItem);
        TitleBarActionItem clearItem = new TitleBarActionItem(context);
        clearItem.setTouchFeedbackEnabled(false);
        // 100 is the id of the clear-selection item, handled in onActionClicked
        clearItem.setItemId(100);
        clearItem.setDrawable(ResourceUtils.getDrawable(DrawableIds.action_clear_icon));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = ResourceUtils.getDimension(DimenRes.space_10);
        clearItem.setItemLayoutParams(layoutParams);
        titleBar.addActionItem(clearItem);
    }

    @Override
    public void onActionClicked(int itemId) {
        if (itemId == 100) {
            // Resets the counter, clears the model selection, and redraws the grid.
            titleItem.setText("0");
            photoModel.clearSelection();
            recyclerView.refresh();
        }
    }

    @Override
    public void onPhotoSelected(PhotoItem item) {
        if (item.selected) {
            // Deselecting falls through to the count update below.
            photoModel.deselect(getContext(), item, false);
        } else {
            if (!options.isMultiSelect()) {
                // Single mode returns at once, so the counter is not updated.
                item.selected = true;
                returnSingleResult(item);
                return;
            } else {
                int size = photoModel.getSelected(getContext()).size();
                // For example, with maxCount 9 and 9 selected, a tenth tap is refused and the
                // toast text has #photo_num# replaced by 9.
                if (size >= options.maxCount) {
                    item.selected = false;
                    String f = ResourceUtils.getString(StringRes.photo_picker_max_limit);
                    f = f != null ? f.replace("#photo_num#", String.valueOf(options.maxCount)) : null;
                    ToastUtils.show(f);
                    return;
                } else {
                    item.selected = true;
                    photoModel.select(getContext(), item, false);
                }
            }
        }
        // Re-read from the model after the change.
        int size = photoModel.getSelected(getContext()).size();
        titleItem.setText(String.valueOf(size));
        recyclerView.refresh();
    }

    public final void confirmSelection(ArrayList<PhotoItem> photos) {
        // Checked only in multi mode. For example, with minCount 2, one photo shows a toast and
        // the dialog stays open.
        if (options.isMultiSelect() && photos.size() < options.minCount) {
            String f = ResourceUtils.getString(StringRes.photo_picker_min_limit);
            f = f != null ? f.replaceAll("#photo_num#", String.valueOf(options.minCount)) : null;
            ToastUtils.show(f);
        } else {
            if (resultCallback != null) {
                resultCallback.onResult(photos);
                dialogManager.close(this, true);
            }
        }
    }
}
