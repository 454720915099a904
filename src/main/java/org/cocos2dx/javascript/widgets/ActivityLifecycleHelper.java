package org.cocos2dx.javascript.widgets;

// AppActivity 持有该类型的字段，但没有调用它
public class ActivityLifecycleHelper {
}
