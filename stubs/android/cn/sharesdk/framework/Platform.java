// Stand-in for ShareSDK, which is not served: a sign-in platform; its client counts as installed only once a test gave it an identity.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null, null, null);

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Sign-in never goes through a client app here. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return ShareSDK.getIdentity(name) != null;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(null, null, null, null);
    }

    /** Answers the listener on a background thread, as the real service does. */
    public void showUser(String account) {
        new Thread(() -> {
            PlatformDb identity = ShareSDK.getIdentity(name);
            if (listener == null) {
                return;
            }
            if (identity == null) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
                return;
            }
            db = identity;
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", identity.getUserId());
            res.put("nickname", identity.getUserName());
            res.put("icon", identity.getUserIcon());
            res.put("gender", identity.getUserGender());
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }).start();
    }
}
