// Stand-in for simple-fb's com.sromku.simple.fb.Permission (com.sromku:simple-fb is not served).
package com.sromku.simple.fb;

public enum Permission {
    USER_ABOUT_ME,
    EMAIL,
    PUBLIC_PROFILE
}
