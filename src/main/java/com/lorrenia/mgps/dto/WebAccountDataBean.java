package com.lorrenia.mgps.dto;

/** The account a web page asks for: whether the user is logged in, and the account. */
public class WebAccountDataBean {

    private boolean hasLogin;
    private AccountBean accountBean;

    public void setHasLogin(boolean hasLogin) { this.hasLogin = hasLogin; }
    public void setAccountBean(AccountBean accountBean) { this.accountBean = accountBean; }
}
