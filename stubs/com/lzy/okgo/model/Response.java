package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response: the status code and body of an answer.
 */
public class Response {
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }
}
