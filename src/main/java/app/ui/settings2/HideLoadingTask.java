/*
 * A Runnable that hides a LoadingLayout, stops its progress wheel and then calls the layout's
 * finish listener once.
 */
package app.ui.settings2;

import android.view.View;

import com.galreria.funny.widget.LoadingLayout;

public class HideLoadingTask implements Runnable {
    public final LoadingLayout loadingLayout;

    public HideLoadingTask(LoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void run() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.progressWheel.stopSpinning();
        if (loadingLayout.listener != null) {
            loadingLayout.listener.onFinish();
        }
        // Because the listener is cleared, a repeated run still hides the layout but won't call
        // onFinish again.
        loadingLayout.listener = null;
    }
}
