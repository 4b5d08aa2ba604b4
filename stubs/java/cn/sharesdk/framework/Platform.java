/*
 * Imitates a ShareSDK platform with no network access, and its listener callbacks run at once on
 * the calling thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for a ShareSDK platform (see {@link ShareSDK}). */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return new PlatformDb(name);
    }

    /** Signs in and answers the platform's profile from the settings file. */
    public void showUser(String account) {
        // Unlike ShareSDK, no sign-in happens: the profile comes from the settings file.
        PlatformDb db = getDb();
        if (db.getUserId() == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no profile for " + name));
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("nickname", db.getUserName());
        res.put("figureurl", db.getUserIcon());
        res.put("gender", db.getUserGender());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    /**
     * Nothing is posted anywhere.
     */
    public void share(ShareParams params) {
        if (params.imageUrl == null && params.url == null) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        String title, text, imageUrl, url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
