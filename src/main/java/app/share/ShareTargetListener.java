/*
 * Callback through which the list dialog and the grid sheet report a tapped target together with
 * its share intent.
 */
package app.share;

import android.content.Intent;

public interface ShareTargetListener {
    void onTargetSelected(ShareTarget target, Intent intent);
}
