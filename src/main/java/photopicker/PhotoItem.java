/*
 * Mutable record used for both photos and albums: path, name, time, count, album id and a
 * selection flag changed by the lists.
 */
package photopicker;

public class PhotoItem {
    public String path;
    public String name;
    public long timestamp;
    public int count;
    public int albumId = 0;
    public boolean selected = false;
}
