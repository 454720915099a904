// Stand-in for the WeChat SDK (a sign-in service is not rebuilt here): the auth request.
// c_4 is the scope, d the state.
package c.f.c.a.d;

public class c_2 {
    public String c_4;
    public String d;

    public boolean a() {
        return c_4 != null && !c_4.isEmpty() && c_4.length() <= 1024 && (d == null || d.length() <= 1024);
    }
}
