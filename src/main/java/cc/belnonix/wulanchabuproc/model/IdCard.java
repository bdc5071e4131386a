/*
 * A name and an ID-card number, each a plain string with a getter and setter and no format or
 * length check.
 */
package cc.belnonix.wulanchabuproc.model;

public class IdCard {
    private String nickname;        //真实姓名
    private String idcard;          //身份证号

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

}
