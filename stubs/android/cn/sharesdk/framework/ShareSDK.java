// Stand-in for ShareSDK, which is not served: hands out platforms; no client app is installed, so only an identity a test gives lets a sign-in succeed.
package cn.sharesdk.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareSDK {
    private static final Map<String, PlatformDb> IDENTITIES = new ConcurrentHashMap<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** For tests: the user the named platform signs in as from now on; a null userId takes it away again. */
    public static void setTestIdentity(String platformName, String userId, String userName, String icon, String gender) {
        if (userId == null) {
            IDENTITIES.remove(platformName);
        } else {
            IDENTITIES.put(platformName, new PlatformDb(userId, userName, icon, gender));
        }
    }

    static PlatformDb getIdentity(String platformName) {
        return IDENTITIES.get(platformName);
    }
}
