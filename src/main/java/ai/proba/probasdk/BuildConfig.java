package ai.proba.probasdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ai.proba.probasdk";
  public static final String BUILD_TYPE = "release";
  public static final String API_HOST = "https://api.sdk-vendor.example";
  public static final String VERSION_NAME = "0.1.2";
}
