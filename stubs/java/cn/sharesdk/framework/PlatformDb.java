package cn.sharesdk.framework;

/** Stand-in for ShareSDK's signed-in user record (see {@link ShareSDK}): read from the settings file. */
public class PlatformDb {
    private final String name;

    PlatformDb(String name) {
        this.name = name;
    }

    private String get(String field) {
        return ShareSDK.profiles.getProperty(name + "." + field);
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserIcon() {
        return get("userIcon");
    }

    /** "m", "f" or empty. */
    public String getUserGender() {
        return get("userGender");
    }
}
