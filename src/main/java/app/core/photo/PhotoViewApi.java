package app.core.photo;

/**
 * The zoomable photo view type (com.galreria.photo.PhotoView). Its zoom calls are the view's own;
 * nothing is called through this type.
 */
public interface PhotoViewApi {
}
