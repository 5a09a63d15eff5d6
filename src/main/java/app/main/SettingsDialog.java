/*
 * Builds a scrolling list of settings inside the base dialog and keeps each control in step with
 * ButterflyPrefs. The constructor calls initLayout, which creates the pickers, before loadSettings
 * writes stored values into them; swapping those calls would hit null fields. Changes arrive
 * through small listener classes that call back into the setters, each of which saves the value,
 * sends a broadcast through app.main.AppUtils and sets dirty, so a REFRESH message goes out when
 * the dialog reaches state 4. Background images are picked by posting an IMAGE_PICK message whose
 * task calls applyImagePath with the result.
 */
package app.main;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.cache.ButterflyPrefs;
import app.imagepick.ImagePickTask;
import app.popup.PermissionGuideView;
import app.main.popup.PermissionHelper;
import app.resources.BaseDialog;
import app.resources.EventListener;
import app.resources.constants.MessageCodes;
import app.tracking.ButterflyTracker;
import app.ui.settings.RadioSettingGroup;
import app.ui.settings.SettingItem;
import app.ui.settings2.BgSettingItem;
import app.ui.settings2.SeekBarSettingItem;
import app.util.AppUtils;
import app.util.ResourceUtils;

import com.galreria.ads.AdsHelper;
import com.galreria.umeng.R;

public class SettingsDialog extends BaseDialog implements SettingItem.ItemChangeListener {

  /**
   * Set by every setter and by the background delete action; onStateChanged reads it to decide
   * whether to send REFRESH.
   */
  public boolean dirty = false;
  public RadioSettingGroup delayPicker;
  public RadioSettingGroup butterflyNumPicker;
  public SeekBarSettingItem sizeBar;
  public BgSettingItem bgItem;

  public SettingsDialog(Context context, EventListener listener) {
    super(context, listener);

    setTitle(ResourceUtils.getString(R.string.settings));

    initLayout();
    loadSettings();

    ButterflyTracker.reportSettingsOpened();
  }

  /**
   * The ids match those passed to addArrowItem in fillContent; type and value are ignored, and any
   * other id does nothing.
   */
  @Override
  public void onItemChanged(int id, int type, Object value) {
    if (id == 3) {
      // about ad
      AdsHelper.showAdsDialog(getContext());
    } else if (id == 4) {
      // rate app
      AppUtils.rateApp(getContext());
    } else if (id == 2) {
      // privacy policy
      AppUtils.showPrivacyPolicy();
    } else if(id == 5){
      // auto start
      PermissionHelper.showPermissionTips(getContext(),false);
    }
  }

  @Override
  public void onStateChanged(int state) {
    super.onStateChanged(state);

    // Only state 4 with at least one saved change sends REFRESH; any other state, or no change
    // yet, sends nothing.
    if (state == 4 && dirty) {
      sendMessage(MessageCodes.REFRESH);
    }
  }

  /**
   * Fills the controls created by initLayout from storage; the size bar is left out because
   * addButterflySizeItem reads its stored value when creating it.
   */
  public final void loadSettings() {
    int delay = ButterflyPrefs.getDelayTime(getContext());
    delayPicker.setSelect(delay);

    int butterflyNum = ButterflyPrefs.getAnimalNum(getContext());
    butterflyNumPicker.setSelect(butterflyNum);

    String bgPath = ButterflyPrefs.getBackgroundPath(getContext());
    bgItem.setImagePath(bgPath);
  }

  /**
   * Wraps a vertical LinearLayout in a ScrollView with scroll bars and over-scroll off, attaches
   * it to the base layer, then fills it; the fields loadSettings uses are assigned during
   * fillContent.
   */
  public final void initLayout() {
    ScrollView scrollView = new ScrollView(getContext());

    scrollView.setHorizontalScrollBarEnabled(false);
    scrollView.setVerticalScrollBarEnabled(false);
    AppUtils.disableOverScroll(scrollView);

    LinearLayout container = new LinearLayout(getContext());
    container.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(container);
    getBaseLayer().addView(scrollView, getContentLPForBaseLayer());

    fillContent(container);
  }

  /**
   * Adds rows top to bottom with a spacer before each and none after the last; the ids given to
   * addArrowItem here are the ones onItemChanged tests, so changing one needs the same change
   * there.
   */
  public final void fillContent(LinearLayout container) {
    addSpace(container);

    // auto start
    addArrowItem(container, 5, 4, PermissionGuideView.getPermissionText(), null);
    addSpace(container);

    // delay setting
    addDelayItem(container);
    addSpace(container);

    // butterfly num
    addButterflyNumItem(container);
    addSpace(container);

    // size setting
    addButterflySizeItem(container);
    addSpace(container);

    // background
    addBgItem(container);
    addSpace(container);

    // rate app
    addArrowItem(container, 4, 4, ResourceUtils.getString(R.string.ratting_app), null);
    addSpace(container);

    // privacy policy
    addArrowItem(container, 2, 4, ResourceUtils.getString(R.string.privacy_policy), null);
    addSpace(container);

    // about ad
    addArrowItem(container, 3, 4, ResourceUtils.getString(R.string.settings_ad), null);
  }

  /**
   * The spacer is an empty full-width View whose height is the group_vertical_gap dimension.
   */
  public final void addSpace(LinearLayout container) {
    int height = ResourceUtils.getDimension(R.dimen.group_vertical_gap);
    container.addView(new View(getContext()),
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
  }

  /**
   * Arrow rows are plain items with no switch; each caller passes type 4 and a null summary.
   */
  public final SettingItem addArrowItem(ViewGroup container, int id, int type, String title, String summary) {
    return addItem(container, id, type, title, summary, false);
  }

  /**
   * Each item reports to this dialog's onItemChanged and takes the fixed setting_item_height
   * dimension as its height.
   */
  public final SettingItem addItem(ViewGroup container, int id, int type, String title, String summary, boolean useSwitch) {
    SettingItem item = new SettingItem(getContext(), id, type, title, summary);
    item.setListener(this);

    if(useSwitch){
      item.showSwitch();
    }

    // hide divider
    item.setEnableDivider(false);
    container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        ResourceUtils.getDimension(R.dimen.setting_item_height)));
    return item;
  }

  /**
   * The bar spans 0.5 to 1.5 and starts at the stored size; ButterflySizeListener routes moves to
   * setButterflySize.
   */
  public final void addButterflySizeItem(LinearLayout container) {
    sizeBar = new SeekBarSettingItem(getContext());
    // This title comes from another R class, named in full because the imported R is a different
    // one.
    sizeBar.setTitle(ResourceUtils.getString(com.galreria.funny.animals.R.string.setting_butterfly_size));
    sizeBar.setMinValue(0.5f);
    sizeBar.setMaxValue(1.5f);
    sizeBar.setCurValue(ButterflyPrefs.getAnimalSize(getContext()));
    sizeBar.setListener(new ButterflySizeListener(this));

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(sizeBar, lp);
  }

  /**
   * A click on the whole row and the item's own edit and image actions all lead to
   * requestImagePick; delete goes to BgPickListener.onDeleteClick.
   */
  public final void addBgItem(LinearLayout container) {
    bgItem = new BgSettingItem(getContext());
    bgItem.setOnClickListener(new BgClickListener(this));
    bgItem.setTitle(ResourceUtils.getString(com.galreria.funny.animals.R.string.default_bg));

    bgItem.setListener(new BgPickListener(this));

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(bgItem, lp);
  }

  public final void addDelayItem(LinearLayout container) {
    // Labels and values are parallel arrays: label i pairs with delayValues[i], which runs 1, 5,
    // 10, 30.
    String[] supportDelays = new String[4];
    supportDelays[0] = ResourceUtils.getString(com.galreria.funny.animals.R.string.delay_0s);
    supportDelays[1] = ResourceUtils.getString(com.galreria.funny.animals.R.string.delay_5s);
    supportDelays[2] = ResourceUtils.getString(com.galreria.funny.animals.R.string.delay_10s);
    supportDelays[3] = ResourceUtils.getString(com.galreria.funny.animals.R.string.delay_30s);

    int[] delayValues = new int[4];
    delayValues[0] = 1;
    delayValues[1] = 5;
    delayValues[2] = 10;
    delayValues[3] = 30;

    delayPicker = new RadioSettingGroup(getContext(), supportDelays, delayValues, 0);
    delayPicker.setTitle(ResourceUtils.getString(com.galreria.funny.animals.R.string.setting_delay_show));
    delayPicker.setRadioGroupListener(new DelayListener(this));

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(delayPicker, lp);
  }

  public final void addButterflyNumItem(LinearLayout container) {
    // The labels are the numbers themselves, so the four options show 2, 4, 8 and 12 and carry the
    // same values.
    String[] numbers = new String[4];
    numbers[0] = String.valueOf(2);
    numbers[1] = String.valueOf(4);
    numbers[2] = String.valueOf(8);
    numbers[3] = String.valueOf(12);

    int[] numberValues = new int[4];
    numberValues[0] = 2;
    numberValues[1] = 4;
    numberValues[2] = 8;
    numberValues[3] = 12;

    butterflyNumPicker = new RadioSettingGroup(getContext(), numbers, numberValues, 0);
    butterflyNumPicker.setTitle(ResourceUtils.getString(com.galreria.funny.animals.R.string.setting_butterfly_num));
    butterflyNumPicker.setRadioGroupListener(new ButterflyNumListener(this));

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(butterflyNumPicker, lp);
  }

  /**
   * Seeds the task with the stored path and an ImagePickListener, then posts it as the obj of an
   * IMAGE_PICK message; the result comes back later through applyImagePath.
   */
  public final void requestImagePick() {
    ImagePickTask task = new ImagePickTask();
    task.path = ButterflyPrefs.getBackgroundPath(getContext());
    task.callback = new ImagePickListener(this);

    Message msg = Message.obtain();
    msg.obj = task;
    msg.what = MessageCodes.IMAGE_PICK;
    postMessage(msg);
  }

  /**
   * Each setter saves to ButterflyPrefs first, then broadcasts, then marks the dialog dirty.
   */
  public final void setButterflySize(float size) {
    ButterflyPrefs.setAnimalSize(getContext(), size);
    // app.main.AppUtils is written in full because the single-type import of app.util.AppUtils
    // shadows the same-package class for the simple name.
    app.main.AppUtils.sendSizeBroadcast(getContext());

    dirty = true;
  }

  public final void setAnimalNum(int num) {
    ButterflyPrefs.setAnimalNum(getContext(), num);
    app.main.AppUtils.sendNumberBroadcast(getContext());

    dirty = true;
  }

  public final void setDelayTime(int delay) {
    ButterflyPrefs.setDelayTime(getContext(), delay);
    app.main.AppUtils.sendTimeBroadcast(getContext());

    dirty = true;
  }

  /**
   * BgPickListener.onDeleteClick runs these same steps with a null path.
   */
  public final void applyImagePath(String path) {
    dirty = true;
    bgItem.setImagePath(path);

    ButterflyPrefs.setBackgroundPath(getContext(), path);
    app.main.AppUtils.sendBackgroundBroadcast(getContext());
  }
}
