package app.imagepick;

import photopicker.ImagePathProvider;

/**
 * A request for a picture: path is the picture in hand (the current one when the request is made),
 * and callback hears the path that the request ends with.
 */
public class ImagePickTask implements ImagePathProvider {
    public String path;
    public ImagePickCallback callback;

    @Override
    public String getPath() {
        return path;
    }

    /**
     * The path the request ends with goes to the callback.
     */
    @Override
    public void setPath(String path) {
        this.path = path;
        if (callback != null) {
            callback.onImagePicked(path);
        }
    }

    public interface ImagePickCallback {
        void onImagePicked(String path);
    }
}
