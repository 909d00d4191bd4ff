// Stand-in for xUtils3's org.xutils.ex.HttpException (not served by any registry): the error a
// request reports when the server answers with a status other than 2xx.
package org.xutils.ex;

import java.io.IOException;

public class HttpException extends IOException {

    private final int code;
    private final String result;

    public HttpException(int code, String message, String result) {
        super(message);
        this.code = code;
        this.result = result;
    }

    /**
     * The HTTP status code.
     */
    public int getCode() {
        return code;
    }

    /**
     * The body of the error answer.
     */
    public String getResult() {
        return result;
    }
}
