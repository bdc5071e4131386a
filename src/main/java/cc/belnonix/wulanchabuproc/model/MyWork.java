/*
 * One submitted application: subject, submission time and status, all strings. The status stays
 * raw; the personal-page test expects it shown as given, for example 状态：2.
 */
package cc.belnonix.wulanchabuproc.model;

public class MyWork {
    private String subject;         //办事主题
    private String releasetime;     //提交时间
    private String status;          //状态

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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
