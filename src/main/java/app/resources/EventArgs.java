package app.resources;

/**
 * What a window hands to its EventListener about itself: BaseDialog is one, so a listener can
 * compare it with the current window.
 */
public interface EventArgs {

    /**
     * Which layers a window draws into. Windows have only their base layer.
     */
    enum LayerMode {
        ONLY_USE_BASE_LAYER
    }
}
