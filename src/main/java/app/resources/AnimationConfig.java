/*
 * Holds one window's presentation settings: up to four animations (enter, show, back and hide)
 * plus flags and codes that other code reads back through the getters. Every field is public and
 * mutable with no validation, so calling a setter and writing the field directly have the same
 * effect.
 */
package app.resources;

import android.view.animation.Animation;

public class AnimationConfig {

    /**
     * Each animation stays null until its setter runs, and its getter then returns null, so
     * readers must handle a missing animation.
     */
    public Animation enterAnimation;
    public Animation showAnimation;
    public Animation backAnimation;
    public Animation hideAnimation;
    /**
     * With these defaults a new config is enabled, opaque, interactive, unlocked and not sticky.
     */
    public boolean enabled = true;
    public boolean transparent = false;
    public boolean interactive = true;
    public boolean locked = false;
    /**
     * Starts on the base layer only until setLayerMode replaces it.
     */
    public EventArgs.LayerMode layerMode = EventArgs.LayerMode.ONLY_USE_BASE_LAYER;
    /**
     * Starts at -1 until setWindowType is called.
     */
    public int windowType = -1;
    /**
     * Starts at 0 and is stored and returned exactly as given, with no range check.
     */
    public int stateCode = 0;
    public boolean sticky = false;

    public void setLayerMode(EventArgs.LayerMode layerMode) {
        this.layerMode = layerMode;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public Animation getShowAnimation() {
        return showAnimation;
    }

    public EventArgs.LayerMode getLayerMode() {
        return layerMode;
    }

    public int getWindowType() {
        return windowType;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Animation getEnterAnimation() {
        return this.enterAnimation;
    }

    public Animation getHideAnimation() {
        return this.hideAnimation;
    }

    public void setBackAnimation(Animation backAnimation) {
        this.backAnimation = backAnimation;
    }

    public void setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
    }

    public void setHideAnimation(Animation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public Animation getBackAnimation() {
        return this.backAnimation;
    }

    public int getStateCode() {
        return stateCode;
    }
}
