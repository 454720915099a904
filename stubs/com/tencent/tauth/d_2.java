// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here): an error; b is its message.
package com.tencent.tauth;

public class d_2 {
    public final int a;
    public final String b;

    public d_2(int code, String message) {
        a = code;
        b = message;
    }

    @Override
    public String toString() {
        return "QQ error " + a + ": " + b;
    }
}
