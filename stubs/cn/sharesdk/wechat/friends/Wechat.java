// Stand-in for ShareSDK's Wechat platform (cn.sharesdk): its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
