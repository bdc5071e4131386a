/*
 * One service item of a category; WorkThreeAdapter shows its subject and passes tid and subject to
 * WorkDetailActivity.
 */
package cc.belnonix.wulanchabuproc.model;

public class WorkThreeBean {
    private String tid;             //事项id
    private String subject;         //事项名称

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

}
