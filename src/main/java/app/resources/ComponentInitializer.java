/*
 * Builds one instance of each of five app components and keeps none of them, so any effect comes
 * only from their constructors.
 */
package app.resources;

import apprec.MoreAppsHandler;
import app.share.ShareController;
import app.net.NetworkHelper;
import app.music.MusicPermissionHandler;
import app.photo.picker.PhotoPicker;

public class ComponentInitializer {

    public ComponentInitializer() {
        new MoreAppsHandler();
        new ShareController();
        new NetworkHelper();
        new PhotoPicker();
        new MusicPermissionHandler();
    }
}
