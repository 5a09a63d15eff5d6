/*
 * Links a seek bar to its SeekBarSettingItem: every progress change refreshes the value text, and
 * releasing the thumb reports the final value.
 */
package app.ui.settings2;

import android.widget.SeekBar;

public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final SeekBarSettingItem owner;

    public SeekBarChangeListener(SeekBarSettingItem owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set from code, as in setCurValue, rewrites the text
        // too.
        float value = owner.progressToValue(progress);
        owner.updateValueText(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The listener hears one value per drag, on release, not each step; with no listener
        // nothing happens here.
        if (owner.listener != null) {
            int progress = seekBar.getProgress();
            float value = owner.progressToValue(progress);
            owner.updateValueText(value);
            owner.listener.onValueChanged(value);
        }
    }
}
