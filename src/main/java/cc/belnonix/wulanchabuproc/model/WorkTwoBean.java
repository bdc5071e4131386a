/*
 * One category; WorkTwoAdapter shows its title and passes fid and title on to WorkThreeActivity.
 */
package cc.belnonix.wulanchabuproc.model;

public class WorkTwoBean {
    private String fid;             //分类id(bs_list的fid)
    private String title;           //分类名称

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
