/*
 * A code and result pair; unlike JsonResponse and UserResponse, code is a String here, so it
 * compares against text, not ints.
 */
package cc.belnonix.wulanchabuproc.model;

public class JsResponse {
    private String code;            //0失败 1成功
    private String result;          //查询码

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
