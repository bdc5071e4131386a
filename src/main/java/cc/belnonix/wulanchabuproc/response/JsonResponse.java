package cc.belnonix.wulanchabuproc.response;

/**
 * The answer of every server call. fastjson stores whatever array or object comes in "data" as its
 * JSON text, so callers parse getData() again into their own beans.
 */
public class JsonResponse {
    private int code;               //0失败 1成功 (jeep_api.php)
    private int status;             //0失败 1成功 (短信、注册)
    private String msg;             //提示信息
    private String data;            //返回的数据(JSON文本)

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
