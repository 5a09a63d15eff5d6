/*
 * Supplies the crop panel's source image path and receives the saved crop's path.
 */
package photopicker;

public interface ImagePathProvider {
    void setPath(String path);

    String getPath();
}
