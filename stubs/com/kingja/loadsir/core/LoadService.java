// Stand-in for LoadSir's LoadService (the loading-view library is not served here): AppActivity
// holds a field of this type and never calls it.
package com.kingja.loadsir.core;

/**
 * This class is empty, unlike LoadSir's LoadService, which has methods such as showSuccess.
 */
public class LoadService {
}
