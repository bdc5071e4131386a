/*
 * One mobile number, kept as a string with a getter and setter.
 */
package cc.belnonix.wulanchabuproc.model;

public class MyPhone {
    private String mobile;          //手机号

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
