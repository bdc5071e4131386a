/*
 * One law-enforcement entry as ExcuteLawPublicActivity parses it from the data array. Same three
 * string fields as DataPublicBean, but the unit noted for releasetime differs between the two
 * classes.
 */
package cc.belnonix.wulanchabuproc.model;

public class ExcuteLawPublicBean {
    private String tid;             //文章id
    private String subject;         //标题
    private String releasetime;     //发布时间(毫秒)

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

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

}
