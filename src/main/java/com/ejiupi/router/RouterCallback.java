/*
 * Callback for a routed call's outcome; Result bundles an int code, a message and an arbitrary
 * data object.
 */
package com.ejiupi.router;

/**
 * 路由调用的结果回调
 */
public interface RouterCallback<T> {
    void callback(Result result);

    class Result {
        public int code;
        public String msg;
        public Object data;

        public Result(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }
}
