/*
 * Stand-in for the sharing service's platform. The service cannot be had here: a share is kept as
 * the last one sent, where a run or a test can see what would have gone out.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static ShareParams lastShared;
    private final String mName;

    public static class ShareParams extends HashMap<String, Object> {
        public final String platform;

        ShareParams(String platform, HashMap<String, Object> params) {
            super(params);
            this.platform = platform;
        }

        public ShareParams(HashMap<String, Object> params) {
            this(null, params);
        }
    }

    Platform(String name) {
        mName = name;
    }

    public void share(ShareParams params) {
        lastShared = new ShareParams(mName, params);
    }
}
