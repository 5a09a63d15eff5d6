package apprec;

/**
 * Told when an app of the recommended grid is tapped.
 */
public interface AppRecListener {
    void onAppClicked(AppRecInfo info);
}
