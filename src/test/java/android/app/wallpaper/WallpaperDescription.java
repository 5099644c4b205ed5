// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
// which SDK 35 lacks, so WallpaperManager cannot load under the host without it.
package android.app.wallpaper;

/**
 * An empty body is enough, because the class only has to resolve.
 */
public final class WallpaperDescription {
}
