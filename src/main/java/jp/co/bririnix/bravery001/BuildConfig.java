package jp.co.bririnix.bravery001;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "jp.co.bririnix.bravery001";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ReleaseServer";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
