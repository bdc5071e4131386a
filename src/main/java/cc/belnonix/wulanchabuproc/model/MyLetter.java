/*
 * One submitted letter: subject, submission time and status, all strings. fastjson maps the
 * property oho_var1 through getOho_var1 and setOho_var1, so renaming those accessors changes which
 * JSON key fills it.
 */
package cc.belnonix.wulanchabuproc.model;

public class MyLetter {
    private String oho_var1;        //信件主题
    private String releasetime;     //提交时间
    private String status;          //状态

    public String getOho_var1() {
        return oho_var1;
    }

    public void setOho_var1(String oho_var1) {
        this.oho_var1 = oho_var1;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
