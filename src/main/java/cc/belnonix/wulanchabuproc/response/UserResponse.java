/*
 * A server reply to a login-type call: code, message and the token. Unlike JsonResponse, the token
 * sits at top level rather than inside a data text.
 */
package cc.belnonix.wulanchabuproc.response;

public class UserResponse {
    private int code;               //0失败 1成功
    private String msg;             //失败原因
    private String token;           //登录令牌

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
