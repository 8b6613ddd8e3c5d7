// Stand-in for ShareSDK's Platform (cn.sharesdk): a third-party sign-in. There is no third-party
// service here: showUser authorizes this device's own user of the platform and answers through the
// same PlatformActionListener callbacks the SDK uses (onComplete with ACTION_USER_INFOR and the
// user's profile fields), on a thread of its own as the SDK does.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean valid;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return valid;
    }

    public void removeAccount(boolean removeCookie) {
        valid = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Authorizes the device's user and reports the profile of `account` (null: the user). */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                valid = true;
                HashMap<String, Object> res = db.profile();
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        }).start();
    }
}
