// Stand-in for the WeChat SDK (a billing service is not rebuilt here): the pay request. c_4 appId,
// d partnerId, e prepayId, f nonceStr, g timeStamp, h packageValue, i sign; a() checks they are given.
package c.f.c.a.e;

public class b_2 {
    public String c_4;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;

    public boolean a() {
        for (String field : new String[]{c_4, d, e, f, g, h, i}) {
            if (field == null || field.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
