/*
 * One news item: article id, title, picture address and release time, all kept as strings.
 * fastjson matches pic_url through getPic_url and setPic_url, so the property keeps its underscore
 * and renaming the accessors changes the JSON key read.
 */
package cc.belnonix.wulanchabuproc.model;

public class NewsListBean {
    private String tid;             //文章id
    private String subject;         //标题
    private String pic_url;         //图片地址
    private String releasetime;     //发布时间(秒)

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

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

}
