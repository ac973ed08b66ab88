// Host stand-in for the tests, not app code: Robolectric's wallpaper shadow names this Android 16
// class, which the Android 15 jar lacks. Nothing in it is called.
package android.app.wallpaper;

/**
 * This class is empty here, whereas the real Android class holds wallpaper description data.
 */
public final class WallpaperDescription {
}
