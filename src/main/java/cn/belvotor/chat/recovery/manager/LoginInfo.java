/*
 * Immutable credentials. expiresAt has no getter and is read from the field, and nothing here
 * compares it with the current time.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A user name, password and domain, valid until expiresAt.
 */
public class LoginInfo {
    public final String userName;
    public final String password;
    public final String domain;
    public final long expiresAt;

    public LoginInfo(String userName, String password, String domain, long expiresAt) {
        this.userName = userName;
        this.password = password;
        this.domain = domain;
        this.expiresAt = expiresAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }
}
