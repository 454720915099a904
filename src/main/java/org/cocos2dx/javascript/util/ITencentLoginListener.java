/*
 * Declares a single no-argument hook for a successful login; implementations receive no login data
 * through it.
 */
package org.cocos2dx.javascript.util;

public interface ITencentLoginListener {
    void onLoginSuccess();
}
