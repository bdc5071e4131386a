package cc.belnonix.wulanchabuproc.model;

public class QueryLetter {
    private String status;          //状态 0新件 1办理中 2已办结 3不予受理

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
