/*
 * Compile-time constants for the ad library's debug flag, package and build type.
 */
package ads.mopub;

public final class AdConfig {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.movie.mopublib";
    public static final String BUILD_TYPE = "release";
}
