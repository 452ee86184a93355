package com.elneria.international.thirdPart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.kakao.util.KakaoParameterException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Map;

/**
 * Sign-in with a social platform (Facebook) and shares of a picture or a link to the platforms,
 * through the Umeng social SDK. Sign-in answers go to the ThirdPartLoginListener; every share's
 * end goes to the CallBackLister with its channel and is counted in the analytics.
 */
public class ThirdPartLogin {

    /**
     * The account type the server knows a Facebook sign-in by.
     */
    public static final int TYPE_FACEBOOK = 9;

    /**
     * The share channels as the analytics count them (SuperPropertiesUtils.getShareChannel).
     */
    public static final int CHANNEL_FACEBOOK = 1;
    public static final int CHANNEL_TWITTER = 2;
    public static final int CHANNEL_INSTAGRAM = 3;
    public static final int CHANNEL_KAKAO = 5;
    public static final int CHANNEL_LINE = 6;
    public static final int CHANNEL_MESSENGER = 8;
    public static final int CHANNEL_WHATSAPP = 9;

    /**
     * Which share apps are installed ("facebook", "twitter", "instagram", "line", "kakao",
     * "Messenger", "whatsapp"), as the share screens found them.
     */
    public static Map<String, Boolean> map;

    /**
     * Hears how a sign-in went.
     */
    public interface ThirdPartLoginListener {
        /**
         * The platform's user id and token, and the account type (an Integer, e.g. 9 for Facebook).
         */
        void thirdPartLoginSuccess(String id, String token, Object type);

        void thirdPartGetUserInfoSuccess(String name, String iconUrl);

        void thirdPartError();

        void thirdPartCancel();
    }

    /**
     * Hears that a share ended (done, failed or cancelled), with its channel.
     */
    public interface CallBackLister {
        void shareCallBack(int channel);
    }

    private final Activity activity;
    private ThirdPartLoginListener thirdPartLoginListener;
    private CallBackLister lister;
    private int shareContentIndex;
    private int shareParentType;

    public ThirdPartLogin(Activity activity) {
        this.activity = activity;
    }

    public void setThirdPartLoginListener(ThirdPartLoginListener listener) {
        this.thirdPartLoginListener = listener;
    }

    public void setLister(CallBackLister lister) {
        this.lister = lister;
    }

    /**
     * What is shared, one of SuperPropertiesUtils.SensorsShareContent_*.
     */
    public void setShareContentIndex(int shareContentIndex) {
        this.shareContentIndex = shareContentIndex;
    }

    /**
     * The screen the share was started from.
     */
    public void setShareParentType(int shareParentType) {
        this.shareParentType = shareParentType;
    }

    private static int typeOf(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.FACEBOOK ? TYPE_FACEBOOK : 0;
    }

    /**
     * Signs in with the platform; the user id and token go to thirdPartLoginSuccess.
     */
    public void oauthVerify(Activity activity, final SHARE_MEDIA platform) {
        UMShareAPI.get(activity).doOauthVerify(activity, platform, new AuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (thirdPartLoginListener == null) {
                    return;
                }
                String id = data != null ? data.get("uid") : null;
                String token = data != null ? data.get("accessToken") : null;
                thirdPartLoginListener.thirdPartLoginSuccess(id, token, typeOf(platform));
            }
        });
    }

    /**
     * Reads the signed-in user's name and picture; they go to thirdPartGetUserInfoSuccess.
     */
    public void getUserInfor(Activity activity, SHARE_MEDIA platform, int type) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new AuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (thirdPartLoginListener == null) {
                    return;
                }
                String name = data != null ? data.get("name") : null;
                String icon = data != null ? data.get("iconurl") : null;
                thirdPartLoginListener.thirdPartGetUserInfoSuccess(name, icon);
            }
        });
    }

    private abstract class AuthListener implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (thirdPartLoginListener != null) {
                thirdPartLoginListener.thirdPartError();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (thirdPartLoginListener != null) {
                thirdPartLoginListener.thirdPartCancel();
            }
        }
    }

    private UMShareListener shareListener(final int channel) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                finish(true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                finish(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                finish(false);
            }

            private void finish(boolean result) {
                SuperPropertiesUtils.staticsResultOfShare(result, channel, shareContentIndex, false, false);
                if (lister != null) {
                    lister.shareCallBack(channel);
                }
            }
        };
    }

    private UMImage image(Bitmap bitmap, String path) {
        if (bitmap != null) {
            return new UMImage(activity, bitmap);
        }
        if (!TextUtils.isEmpty(path)) {
            return new UMImage(activity, new File(path));
        }
        return null;
    }

    private void sharePicture(SHARE_MEDIA platform, int channel, UMImage image) {
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(shareListener(channel));
        if (image != null) {
            action.withMedia(image);
        }
        action.share();
    }

    private void shareLink(SHARE_MEDIA platform, int channel, String url, Bitmap thumb, String title) {
        UMWeb web = new UMWeb(url);
        if (title != null) {
            web.setTitle(title);
        }
        if (thumb != null) {
            web.setThumb(new UMImage(activity, thumb));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener(channel)).share();
    }

    public void shareFaceBook(Bitmap bitmap, String path) {
        sharePicture(SHARE_MEDIA.FACEBOOK, CHANNEL_FACEBOOK, image(bitmap, path));
    }

    public void shareFaceBookurl(String url, Bitmap thumb) {
        shareLink(SHARE_MEDIA.FACEBOOK, CHANNEL_FACEBOOK, url, thumb, null);
    }

    public void shareTritter(Bitmap bitmap, String path) {
        sharePicture(SHARE_MEDIA.TWITTER, CHANNEL_TWITTER, image(bitmap, path));
    }

    public void shareTritterUrl(Bitmap thumb, String url) {
        shareLink(SHARE_MEDIA.TWITTER, CHANNEL_TWITTER, url, thumb, null);
    }

    public void shareInstagram(String path) {
        sharePicture(SHARE_MEDIA.INSTAGRAM, CHANNEL_INSTAGRAM, image(null, path));
    }

    public void shareInstagram(Bitmap bitmap) {
        sharePicture(SHARE_MEDIA.INSTAGRAM, CHANNEL_INSTAGRAM, image(bitmap, null));
    }

    public void shareWhatsApp(Bitmap bitmap) {
        sharePicture(SHARE_MEDIA.WHATSAPP, CHANNEL_WHATSAPP, image(bitmap, null));
    }

    /**
     * Through the messenger (the SDK's message platform).
     */
    public void shareMessage(Bitmap bitmap) {
        sharePicture(SHARE_MEDIA.SMS, CHANNEL_MESSENGER, image(bitmap, null));
    }

    public void shareLine(Bitmap bitmap) {
        sharePicture(SHARE_MEDIA.LINE, CHANNEL_LINE, image(bitmap, null));
    }

    public void shareLine(String url) {
        shareLink(SHARE_MEDIA.LINE, CHANNEL_LINE, url, null, null);
    }

    /**
     * Throws when there is neither a picture nor a file to send.
     */
    public void shareKaKao(String path, Bitmap bitmap) throws KakaoParameterException {
        UMImage image = image(bitmap, path);
        if (image == null) {
            throw new KakaoParameterException("no image to share");
        }
        sharePicture(SHARE_MEDIA.KAKAO, CHANNEL_KAKAO, image);
    }

    /**
     * Throws when there is no link to send.
     */
    public void shareKaKaoUrl(String url, Bitmap thumb, String title) throws KakaoParameterException {
        if (TextUtils.isEmpty(url)) {
            throw new KakaoParameterException("no link to share");
        }
        shareLink(SHARE_MEDIA.KAKAO, CHANNEL_KAKAO, url, thumb, title);
    }
}
