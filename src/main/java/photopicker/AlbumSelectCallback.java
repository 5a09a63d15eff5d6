package photopicker;

public class AlbumSelectCallback implements AlbumPanel.AlbumSelectListener {
    public final PhotoPickerView view;

    public AlbumSelectCallback(PhotoPickerView v) {
        view = v;
    }

    @Override
    public void onAlbumSelected(PhotoItem albumItem) {
        // The grid shows the picked album; photos already selected keep their marks.
        view.selectedAlbum = albumItem.albumId;
        view.loadPhotos(false, albumItem.albumId);
    }
}
