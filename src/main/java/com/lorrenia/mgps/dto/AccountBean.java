/*
 * Holds one user's account and profile as plain fields with getters and setters that do no checks,
 * and is Serializable so it can be stored or passed whole. Unset numbers read as 0, unset strings
 * as null, and tourist as false.
 */
package com.lorrenia.mgps.dto;

/**
 * The stored account of the app: uid and token of the logged-in user; tourist when no user is logged in.
 */
public class AccountBean implements java.io.Serializable {
    /**
     * An int here, while AccountUserInfoRequestBean takes the uid as a String, so passing it there
     * needs a conversion such as String.valueOf.
     */
    private int uid;
    private String token;
    private String account;
    private String nickname;
    private String avatarSrc;
    /**
     * Gender, level, papaMoney and both vip levels are plain ints stored as given, with no range
     * check.
     */
    private int gender;
    private int level;
    private int papaMoney;
    private int vip_level;
    private int svip_level;
    /**
     * Independent of uid and token: setting it leaves them as they are, so a caller switching
     * accounts must change those separately.
     */
    private boolean tourist;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarSrc() {
        return avatarSrc;
    }

    public void setAvatarSrc(String avatarSrc) {
        this.avatarSrc = avatarSrc;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPapaMoney() {
        return papaMoney;
    }

    public void setPapaMoney(int papaMoney) {
        this.papaMoney = papaMoney;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getSvip_level() {
        return svip_level;
    }

    public void setSvip_level(int svip_level) {
        this.svip_level = svip_level;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }
}
