// Stand-in for the card OCR SDK's Devcode (com.kernal.passport.sdk.utils): the developer code the
// vendor issues for the app. None was issued here, so the stand-in engine refuses the licence.
package com.kernal.passport.sdk.utils;

public class Devcode {

    public static final String devcode = "";
}
