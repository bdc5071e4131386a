/*
 * Province and city as two separate strings with no combined form; a caller joins them for one
 * address line.
 */
package cc.belnonix.wulanchabuproc.model;

public class MyAddress {
    private String province;        //省
    private String city;            //市

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
