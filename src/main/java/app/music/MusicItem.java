/*
 * One audio file row read from the media store, with its selection state.
 */
package app.music;

public class MusicItem {
    public String title;
    public String path;
    public String artist;
    public long duration;
    public long size;
    public boolean selected; // chosen in the picker
}
