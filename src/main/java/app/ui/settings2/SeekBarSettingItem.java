/*
 * Builds a settings row with a value label, a seek bar fixed at 0 to 100 progress and an optional
 * summary, and maps progress linearly onto a float range from minValue to maxValue. setCurValue
 * converts a value to progress through valueToProgress. SeekBarChangeListener converts back
 * through progressToValue and notifies the ValueChangeListener when the thumb is released.
 */
package app.ui.settings2;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.settings.SettingGroup;
import app.util.ResourceUtils;

import com.galreria.umeng.R;

public class SeekBarSettingItem extends SettingGroup {

    public com.galreria.funny.widget.SeekBar seekBar;
    /**
     * Bounds of the mapped range. Either conversion resets a range of zero or less to 0..100,
     * writing both fields.
     */
    public float minValue = 0;
    public float maxValue = 100;
    public TextView summaryView;
    public ValueChangeListener listener;
    public LinearLayout contentLayout;
    public TextView valueView;

    public SeekBarSettingItem(Context context) {
        super(context);
        // initViews adds to contentLayout, which only getContentView assigns, so it relies on
        // getContentView having run during super(context).
        initViews();
    }

    @Override
    public View getContentView() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        return contentLayout;
    }

    public final void initViews() {
        int margin = ResourceUtils.getDimension(R.dimen.group_marginHorizontal);

        valueView = new TextView(getContext());
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.space_24));
        valueView.setTextColor(ResourceUtils.getColor(R.color.group_title_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = margin;
        params.rightMargin = margin;
        contentLayout.addView(valueView, params);

        seekBar = (com.galreria.funny.widget.SeekBar) View.inflate(getContext(), com.galreria.funny.animals.R.layout.seek_bar, null);
        // A maximum of 100 matches the 100 used by both conversion methods.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = ResourceUtils.getDimension(R.dimen.space_20);
        contentLayout.addView(seekBar, params);

        summaryView = new TextView(getContext());
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.space_14));
        summaryView.setTextColor(ResourceUtils.getColor(R.color.group_title_color));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = ResourceUtils.getDimension(R.dimen.space_20);
        summaryView.setVisibility(View.GONE);
        contentLayout.addView(summaryView, params);
    }

    /**
     * Clamps only above maxValue; a value below minValue is shown as given while valueToProgress
     * puts the thumb at 0.
     */
    public void setCurValue(float value) {
        if (value > maxValue)
            value = maxValue;
        updateValueText(value);
        seekBar.setProgress(valueToProgress(value));
    }

    /**
     * Example with min 10 and max 30: value 25 gives (25 - 10) / 20 * 100 = 75. The float is
     * truncated, so with min 0 and max 3 a value of 1 gives 33.
     */
    public final int valueToProgress(float value) {
        float range = maxValue - minValue;
        if (range <= 0) {
            minValue = 0;
            maxValue = 100;
            range = 100;
        }
        // A value above maxValue returns 100 directly, and one below minValue is clamped, so
        // progress is never negative.
        if (value > maxValue)
            return 100;
        if (value < minValue)
            value = minValue;
        float fProgress = (value - minValue) / range * 100;
        return (int) fProgress;
    }

    public final float progressToValue(int progress) {
        float range = maxValue - minValue;
        if (range <= 0) {
            minValue = 0;
            maxValue = 100;
            range = 100;
        }
        // Inverse of valueToProgress: progress 75 with min 10 and max 30 gives 20 * 75 / 100 + 10
        // = 25. The earlier truncation loses a little, so a value of 1 in 0..3 comes back as 0.99.
        return range * progress / 100f + minValue;
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Changing a bound doesn't move the thumb; a later setCurValue recomputes its position with
     * the new range.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setSummaryVisiblity(int visiblity) {
        summaryView.setVisibility(visiblity);
    }

    public void setSummaryText(String summaryText) {
        summaryView.setText(summaryText);
    }

    public void updateValueText(float value) {
        // One decimal place in the default locale, so 25 shows as 25.0 and 0.99 as 1.0.
        String text = String.format("%1.1f", value);
        valueView.setText(text);
    }

    public interface ValueChangeListener {
        void onValueChanged(float value);
    }
}
