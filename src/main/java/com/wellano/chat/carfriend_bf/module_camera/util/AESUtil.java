package com.wellano.chat.carfriend_bf.module_camera.util;

/**
 * The credentials of the face comparison service (AESDecode), which FaceVerifyActivity reads
 * encrypted through decryptDES. They are not part of this build and are not to be decoded, so both
 * are empty and decryptDES hands its text back unchanged: the stand-in of the service needs no
 * credentials.
 */
public class AESUtil {
    public static final String asKey = "";
    public static final String asKeySecret = "";

    /**
     * Returns its argument as it is, null included.
     */
    public static String decryptDES(String text) {
        return text;
    }
}
