package config;

/**
 * Audience Network placement ids.
 */
public class facebookAudienceNetwork {
    public static String fbBannerID_HOME = "banner_home";
    public static String fbNAtive_HOME = "native_home";
}
