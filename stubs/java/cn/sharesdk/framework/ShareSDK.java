/*
 * Stand-in for the sharing service's entry: hands out the platform of the given name.
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
