package android.app.wallpaper;

/**
 * Test-only stand-in. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which
 * the SDK 35 android-all lacks; without it WallpaperManager cannot load under the test host.
 */
public final class WallpaperDescription {
}
