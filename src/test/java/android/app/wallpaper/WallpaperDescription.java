// Stand-in for the Android 16 (SDK 36) class that Robolectric 4.18.1's ShadowWallpaperManager names in
// its methods. The SDK 35 android-all that the tests run on lacks it, and without it every
// WallpaperManager call fails in the tests with NoClassDefFoundError. Those methods are for SDK 36
// only and never run here.
package android.app.wallpaper;

public final class WallpaperDescription {
}
