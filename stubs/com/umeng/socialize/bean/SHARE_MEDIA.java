// Stand-in for the Umeng share/sign-in SDK (not served by any registry): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    FACEBOOK, TWITTER, LINE, KAKAO, WHATSAPP, INSTAGRAM, SMS
}
