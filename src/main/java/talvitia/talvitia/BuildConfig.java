package talvitia.talvitia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "talvitia.talvitia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "springboot";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.16";
  public static final String MAIN_URL = "http://wx.school.example/";
}
