package lk.bhasha.mobitv.config;

/**
 * Links built on URL_SCHEME name the screen by their host, such as "radio".
 */
public class Constant {
    /** The app's own link scheme, which NavigatorActivity handles. */
    public static final String URL_SCHEME = "mobitvapp://";
}
