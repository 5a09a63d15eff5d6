/*
 * Shows the butterfly category as a three-column grid inside a BaseDialog. Tapping an unlocked
 * entry flips its selection, and tapping a locked one opens an unlock panel. On state 1,
 * loadButterflies shows the spinner, and ButterflyDataListener later refills the animals list that
 * the inner adapter reads. Toggles and clears update the title-bar count, ButterflyPrefs and
 * AppUtils, and they set changed so that state 4 sends DATA_CHANGED. Unlocking runs through
 * ButterflyUnlockListener to showAd, whose request code 200 is matched when the ADS_REWARD event
 * reaches onRewardResult.
 */
package app.butterfly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.info.AppInfo;
import app.main.AppUtils;
import app.cache.AnimalCategory;
import app.cache.AnimalRepository;
import app.cache.ButterflyPrefs;
import app.ui.settings2.UnlockPanelDialog;
import app.tracking.ButterflyTracker;
import app.resources.BaseDialog;
import app.resources.Event;
import app.resources.EventListener;
import app.resources.codes.EventCode;
import app.resources.constants.MessageCodes;
import app.ui.settings.TitleBar;
import app.util.ResourceUtils;
import app.util.SystemInfo;
import app.util.ToastUtils;

import com.galreria.ads.AdsHelper;
import com.galreria.ads.AdsReward;
import com.galreria.ads.AppAdsInfo;
import com.galreria.ads.AppAdsManager;
import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.funny.animals.R;
import com.galreria.funny.model.AnimalInfo;
import com.galreria.funny.widget.LoadingLayout;

import java.util.ArrayList;

public class ButterflyWindow extends BaseDialog {
    /**
     * Backing list that the adapter reads on every bind and count; ButterflyDataListener clears
     * and refills it on each load.
     */
    public ArrayList<AnimalInfo> animals;
    public TitleBarActionItem countItem;
    public RecyclerView recyclerView;
    public ButterflyAdapter adapter;
    public LoadingLayout loadingLayout;
    /**
     * Set by any toggle or clear; at state 4, onStateChanged sends DATA_CHANGED only when it is
     * true.
     */
    public boolean changed;
    public LayoutInflater inflater;
    /**
     * The list must exist before setupRecyclerView creates the adapter that reads it, and
     * ADS_REWARD is registered so that ad results reach onEventReceived.
     */
    public ButterflyWindow(Context context, EventListener eventListener) {
        super(context, eventListener, false);
        this.animals = new ArrayList<>();
        setTitle(R.string.main_butterfly);
        setupTitleBar(context);
        setupRecyclerView(context);
        this.registerMessage(EventCode.ADS_REWARD);
    }

    /**
     * The selected butterflies are read before clearSelected runs so they can still go to
     * AppUtils.sendAnimalList afterwards; the count label is set directly to 0.
     */
    public final void clearSelection() {
        this.changed = true;
        this.countItem.setText(String.valueOf(0));
        ArrayList<AnimalInfo> oldSelected = AnimalRepository.getSelected(AnimalCategory.Butterfly);
        AnimalRepository.clearSelected(this.getContext(), AnimalCategory.Butterfly);
        this.adapter.notifyDataSetChanged();
        AppUtils.sendAnimalList(this.getContext(), oldSelected);
    }

    /**
     * Shown when a locked entry is tapped, and reports false to ButterflyTracker; confirming it
     * leads to showAd through ButterflyUnlockListener.
     */
    public final void showUnlockDialog() {
        UnlockPanelDialog dialog = new UnlockPanelDialog(this.getContext());
        dialog.setListener(new ButterflyUnlockListener(this));
        dialog.showPanel();
        ButterflyTracker.report(false);
    }

    /**
     * Runs on every state 1, so the grid reloads each time; ButterflyDataListener hides the
     * spinner once the results arrive.
     */
    public final void loadButterflies() {
        this.loadingLayout.showSpinning();
        AnimalRepository.load(this.getContext(), new ButterflyDataListener(this), AnimalCategory.Butterfly);
    }

    /**
     * Request code 200 marks the ad as this window's, so onRewardResult can ignore the animal
     * screen's 100. Nothing is shown without an AppAdsManager instance, or when permission is
     * missing and AdsHelper.requestPermissions returns false. The context must be an Activity for
     * the cast.
     */
    public final void showAd() {
        AppAdsInfo appAdsInfo = new AppAdsInfo();
        appAdsInfo.requestCode = 200;
        appAdsInfo.showImmediately = true;
        appAdsInfo.fallbackEnabled = true;
        AppAdsManager appAdsManager = AppAdsManager.getInstance();
        if (appAdsManager != null) {
            if (!AppInfo.isPermissionGranted() && !AdsHelper.requestPermissions((Activity) this.getContext(), false)) {
                return;
            }
            // A ready rewarded ad is preferred; otherwise the same request goes to an
            // interstitial.
            if (appAdsManager.isRewardReady()) {
                appAdsManager.showReward(appAdsInfo);
            } else {
                appAdsManager.showInterstitial(appAdsInfo);
            }
        }
    }

    /**
     * A locked entry only opens the unlock panel and keeps its selection. For an unlocked entry,
     * selected is flipped before the redraw and before the count is read from AnimalRepository, so
     * both show the new state; AppUtils, ButterflyPrefs and ButterflyTracker are then told of the
     * change.
     */
    public final void toggleButterfly(AnimalInfo animalInfo) {
        if (animalInfo.locked) {
            this.showUnlockDialog();
        } else {
            this.changed = true;
            animalInfo.selected = !animalInfo.selected;
            this.adapter.notifyDataSetChanged();
            int countSelected = AnimalRepository.countSelected(AnimalCategory.Butterfly);
            this.countItem.setText(String.valueOf(countSelected));
            AppUtils.sendAnimalInfo(this.getContext(), animalInfo);
            ButterflyPrefs.togglePicked(this.getContext(), animalInfo, AnimalCategory.Butterfly);
            ButterflyTracker.report(animalInfo.name);
        }
    }

    /**
     * Rewards with any request code other than 200 return at once. On failure, unlock_failed is
     * shown and unlock is not called.
     */
    public final void onRewardResult(AdsReward adsReward) {
        if (adsReward.requestCode != 200) return;
        if (!adsReward.success) {
            ToastUtils.show(R.string.unlock_failed);
            ButterflyTracker.reportReward(false);
        } else {
            ToastUtils.show(R.string.unlock_success);
            // On success, unlocks the butterflies' entries, saves them unlocked and redraws.
            AnimalRepository.unlock(getContext(), AnimalCategory.Butterfly);
            this.adapter.notifyDataSetChanged();
            ButterflyTracker.reportReward(true);
        }
    }


    /**
     * Adds a count label starting at "0", which is rewritten after each load, toggle and clear,
     * and a clear icon whose item id 101 onActionClicked maps to clearSelection. If
     * getTitleBarInner returns null, neither item is created.
     */
    public final void setupTitleBar(Context context) {
        LinearLayout.LayoutParams lp;
        TitleBar titleBar = this.getTitleBarInner();
        if (titleBar == null) return;
        this.countItem = new TitleBarActionItem(context);
        this.countItem.setShouldRipple(false);
        this.countItem.setTouchFeedbackEnabled(false);
        this.countItem.setTextColor(ResourceUtils.getColor(com.galreria.umeng.R.color.black_light));
        this.countItem.setTextSize(ResourceUtils.getDimension(com.galreria.umeng.R.dimen.space_16));
        this.countItem.setText("0");
        titleBar.addActionItem(this.countItem);
        TitleBarActionItem deleteItem = new TitleBarActionItem(context);
        deleteItem.setTouchFeedbackEnabled(false);
        deleteItem.setShouldRipple(true);
        deleteItem.setItemId(101);
        deleteItem.setDrawable(ResourceUtils.getDrawable(R.drawable.icon_clear));
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = ResourceUtils.getDimension(com.galreria.umeng.R.dimen.space_10);
        deleteItem.setItemLayoutParams(lp);
        titleBar.addActionItem(deleteItem);
    }

    /**
     * The three grid columns must agree with the divisions by 3 here and with position % 3 in
     * ButterflySpacingDecoration.
     */
    public final void setupRecyclerView(Context context) {
        this.inflater = LayoutInflater.from(context);
        View contentView = this.inflater.inflate(R.layout.butterfly_window_layout, null);
        this.getBaseLayer().addView(contentView, this.getContentLPForBaseLayer());
        this.loadingLayout = contentView.findViewById(R.id.loading_layout);
        this.recyclerView = contentView.findViewById(R.id.butterfly_recycler_view);
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        int itemWidth = ResourceUtils.getDimension(R.dimen.animal_item_width);
        // Free width is split into four equal gaps and floored at 0 when three items don't fit.
        // Example: width 1080 and item width 300 give spacing (1080 - 900) / 4 = 45 and spacingLR
        // 360 - 300 = 60.
        int spacing = (SystemInfo.widthPx - itemWidth * 3) / 4;
        if (spacing < 0) spacing = 0;
        // Extra width per column, which is a screen third minus the item width; the decoration
        // shares it between the item's two sides.
        int spacingLR = SystemInfo.widthPx / 3 - itemWidth;
        this.recyclerView.addItemDecoration(new ButterflySpacingDecoration(spacingLR, spacing));
        this.adapter = new ButterflyAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * State 1 reloads the grid; state 4 sends DATA_CHANGED only when changed is set.
     */
    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == 1) {
            this.loadButterflies();
        } else if (state == 4 && this.changed) {
            this.sendMessage(MessageCodes.DATA_CHANGED);
        }
    }

    @Override
    public void onActionClicked(int itemId) {
        if (itemId == 101) {
            this.clearSelection();
        }
    }

    /**
     * ADS_REWARD, registered in the constructor, carries an AdsReward payload that is handed to
     * onRewardResult.
     */
    @Override
    public void onEventReceived(Event event) {
        super.onEventReceived(event);
        if (event.type == EventCode.ADS_REWARD) {
            this.onRewardResult((AdsReward) event.payload);
        }
    }

    private class ButterflyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView checkedView;
        public ImageView lockView;
        public ButterflyViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.animal_item_image_view);
            this.checkedView = view.findViewById(R.id.animal_item_checked_view);
            this.lockView = view.findViewById(R.id.animal_item_lock_view);
        }

        /**
         * All fields are rebound because holders are reused for different entries. The tag lets
         * onClick find the entry, and INVISIBLE keeps the icons' layout space where GONE would
         * not.
         */
        public void bind(AnimalInfo animalInfo, View.OnClickListener listener) {
            this.itemView.setTag(animalInfo);
            this.itemView.setOnClickListener(listener);
            this.imageView.setImageResource(animalInfo.imageRes);
            this.itemView.setSelected(animalInfo.selected);
            this.checkedView.setVisibility(animalInfo.selected ? View.VISIBLE : View.INVISIBLE);
            this.lockView.setVisibility(animalInfo.locked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Reads the outer animals list for positions and count, and serves as the click listener for
     * every cell.
     */
    class ButterflyAdapter extends RecyclerView.Adapter<ButterflyViewHolder> implements View.OnClickListener {

        public ButterflyAdapter() {}

        @Override
        public ButterflyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ButterflyViewHolder(inflater.inflate(R.layout.animal_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ButterflyViewHolder holder, int position) {
            holder.bind(animals.get(position), this);
        }

        @Override
        public int getItemCount() {
            return animals.size();
        }

        @Override
        public void onClick(View v) {
            // Only clicks from a view with id animal_item_layout toggle, using the entry stored in
            // the tag by bind.
            if (v.getId() == R.id.animal_item_layout) {
                toggleButterfly((AnimalInfo) v.getTag());
            }
        }
    }

    /**
     * Built with the extra width per column and the target gap, and turns that extra width into
     * equal gaps between cells.
     */
    public class ButterflySpacingDecoration extends RecyclerView.ItemDecoration {
        public int columnWidth;
        public int spacing;
        public int gap;

        public ButterflySpacingDecoration(int columnWidth, int spacing) {
            this.columnWidth = columnWidth;
            this.spacing = spacing;
            this.gap = ResourceUtils.getDimension(com.galreria.umeng.R.dimen.space_8);
            if (this.gap < spacing) this.gap = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int mod = position % 3;
            if (mod == 0) {
                outRect.left = this.spacing;
                outRect.right = this.columnWidth - outRect.left;
            } else if (mod == 2) {
                outRect.right = this.spacing;
                outRect.left = this.columnWidth - outRect.right;
            } else {
                if (mod % 2 == 1) {
                    outRect.left = 2 * this.spacing - this.columnWidth;
                    outRect.right = this.columnWidth - outRect.left;
                } else {
                    outRect.left = this.columnWidth - this.spacing;
                    outRect.right = this.columnWidth - outRect.left;
                }
            }
            // The vertical gap below each row matches the horizontal gap.
            outRect.bottom = this.spacing;
        }
    }
}
