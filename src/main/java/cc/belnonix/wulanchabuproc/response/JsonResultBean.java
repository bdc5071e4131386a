/*
 * Carries a result code, a message, a result list and a count, as public fields.
 */
package cc.belnonix.wulanchabuproc.response;

import java.util.List;

public class JsonResultBean {
    public int codeNum;             //错误的代码
    public String msg;              //错误信息
    public List<?> result;          //返回值
    public int successNum;
}
