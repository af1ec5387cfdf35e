/*
 * Holds a user name, password and domain, trims them when constructed, and hands them out as a
 * LoginInfo whose fourth argument is Long.MAX_VALUE.
 */
package cn.belvotor.chat.recovery.manager;

public class Credentials implements LoginInfoProvider {
  public String userName, password, domain;

  /**
   * Each argument is trimmed, so a null one throws NullPointerException at its trim call.
   */
  public Credentials(String xmppUserName, String xmppPassword, String domain) {
    this.setUserName(xmppUserName.trim());
    this.setPassword(xmppPassword.trim());
    this.setDomain(domain.trim());
  }

  /**
   * Copies and trims the three values of an existing LoginInfo, so creds and each of its values
   * must be non-null.
   */
  public Credentials(LoginInfo creds) {
    this.setUserName(creds.getUserName().trim());
    this.setPassword(creds.getPassword().trim());
    this.setDomain(creds.getDomain().trim());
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

  @Override
  public LoginInfo getLoginInfo() {
    // A new LoginInfo is built from the current fields on each call, so setter changes show up,
    // and setters store values untrimmed.
    return new LoginInfo(userName, password, domain, Long.MAX_VALUE);
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }
}
