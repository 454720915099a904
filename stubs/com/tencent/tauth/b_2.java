// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here): the listener of a
// QQ request. c: done, with the answer; b: error; a: cancelled.
package com.tencent.tauth;

public interface b_2 {
    void c(Object response);

    void b(d_2 error);

    void a();
}
