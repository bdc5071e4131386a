/*
 * Holds the text fields of one item as private Strings, each with a plain getter and setter and no
 * checks. Callers read back exactly what they stored.
 */
package cc.belnonix.wulanchabuproc.model;

/**
 * There is no declared constructor, so the implicit no-argument one leaves every field null. A
 * filled bean is built by calling the setters one at a time, and any field never set stays null.
 */
public class WorkDetailBean {
    private String sxmc;            //事项名称
    private String fwdx;            //服务对象
    private String bldd;            //办理地点
    private String flyj;            //法律依据
    private String blcx;            //办理程序
    private String sbcl;            //申报材料
    private String sfbz;            //收费标准
    private String blsx;            //办理时限
    private String lxdh;            //联系电话
    private String tsdh;            //投诉电话
    private String xgsm;            //相关说明
    /**
     * Stored as a String rather than a boolean, so whatever text the source supplies is kept
     * unchanged and callers must compare that text themselves.
     */
    private String ifonline;        //是否在线办理

    public String getSxmc() {
        return sxmc;
    }

    public void setSxmc(String sxmc) {
        this.sxmc = sxmc;
    }

    public String getFwdx() {
        return fwdx;
    }

    public void setFwdx(String fwdx) {
        this.fwdx = fwdx;
    }

    public String getBldd() {
        return bldd;
    }

    public void setBldd(String bldd) {
        this.bldd = bldd;
    }

    public String getFlyj() {
        return flyj;
    }

    public void setFlyj(String flyj) {
        this.flyj = flyj;
    }

    public String getBlcx() {
        return blcx;
    }

    public void setBlcx(String blcx) {
        this.blcx = blcx;
    }

    public String getSbcl() {
        return sbcl;
    }

    public void setSbcl(String sbcl) {
        this.sbcl = sbcl;
    }

    public String getSfbz() {
        return sfbz;
    }

    public void setSfbz(String sfbz) {
        this.sfbz = sfbz;
    }

    public String getBlsx() {
        return blsx;
    }

    public void setBlsx(String blsx) {
        this.blsx = blsx;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getTsdh() {
        return tsdh;
    }

    public void setTsdh(String tsdh) {
        this.tsdh = tsdh;
    }

    public String getXgsm() {
        return xgsm;
    }

    public void setXgsm(String xgsm) {
        this.xgsm = xgsm;
    }

    /**
     * Returns null if setIfonline was never called, so a caller testing the value should compare
     * with a constant on the left or check for null first.
     */
    public String getIfonline() {
        return ifonline;
    }

    public void setIfonline(String ifonline) {
        this.ifonline = ifonline;
    }

}
