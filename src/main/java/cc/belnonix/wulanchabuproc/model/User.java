/*
 * The login held in MyApplication.mUser: a token and a user name. The two-argument constructor
 * builds it in one step, as the test does with an unknown token; the empty one suits setter-based
 * filling.
 */
package cc.belnonix.wulanchabuproc.model;

public class User {
    private String token;           //登录令牌
    private String username;        //用户名

    public User() {
    }

    public User(String token, String username) {
        this.token = token;
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
