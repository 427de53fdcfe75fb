package com.torritor.fx.sdk.core.api;

/** The fusion platform server's answer: ret 1 is success. */
public class Resp<T> {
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
}
