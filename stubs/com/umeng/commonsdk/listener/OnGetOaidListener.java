// Stand-in for the Umeng analytics SDK, which no registry reached here serves.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
