// Stand-in for ShareSDK's PlatformDb (cn.sharesdk): the signed-in user of a platform on this device.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final String platform;

    PlatformDb(String platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return platform.toLowerCase() + "-local";
    }

    public String getUserName() {
        return platform + " user";
    }

    public String getUserIcon() {
        return "";
    }

    /** The profile fields under the names the platform gives them. */
    HashMap<String, Object> profile() {
        HashMap<String, Object> res = new HashMap<String, Object>();
        if (platform.equals("Wechat")) {
            res.put("nickname", getUserName());
            res.put("sex", 1);
        } else if (platform.equals("SinaWeibo")) {
            res.put("name", getUserName());
            res.put("gender", "m");
        } else {
            res.put("nickname", getUserName());
            res.put("gender", "男");
        }
        return res;
    }
}
