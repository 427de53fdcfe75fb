package com.torritor.sy.sdk.core.http;

/**
 * The platform server's answer: ret 1 is success, msg tells why not, content is the data.
 */
public class SyResp<T> {
    private Integer ret;
    private String msg;
    private T content;

    public Integer getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SyResp{ret=" + ret + ", msg=" + msg + "}";
    }
}
