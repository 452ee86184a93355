// Stand-in for the Kakao SDK (not served by any registry): the checked exception a Kakao share
// throws when its message parameters are not valid.
package com.kakao.util;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
