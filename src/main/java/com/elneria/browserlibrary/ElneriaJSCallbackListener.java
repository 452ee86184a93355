/*
 * Callback contract that a host screen implements to react to web page events and page-driven
 * requests. These cover loading progress, title, start and finish, URL overrides and downloads,
 * title-bar left, right and title control, dialogs, clipboard, image saving and upload, payment,
 * account deletion and navigation to other screens. Only signatures are defined here; what each
 * argument means is fixed by the implementer and the caller.
 */
package com.elneria.browserlibrary;

import java.util.ArrayList;

public interface ElneriaJSCallbackListener {
    void deleteAccountCancel(boolean show);

    void deleteAccountDialogShow(boolean show);

    void deleteAccountSuccess(boolean success);

    void changeInfo(String infoJSON, String accessToken);

    void deleteHistory(int reportId, int personId, boolean isFamily);

    void setTitleShow(boolean isShow);

    void goPay(String productId, String xDeviceId, double fixedPrice, boolean isSubscription, String customerNameOrEmail);

    void gotoHuanXin();

    void gotoWeiXin();

    void markedRefresh();

    void lockStatuRefresh();

    void commentStatusCallback(String tel);

    void needShowRedPoint(int redPointNumber, String groupChatUrl);

    void onProgressChanged(int progress);

    void onItemClick(int itemId, RightIconItem item);

    void onReceivedTitle(String title, String baseUrl);

    void addWaist(long startTime, long endTime, String detailInfoJSON, long menologyDate);

    void forBigLink(boolean enabled);

    void shouldOverrideUrlLoading(String url);

    void keyBack(boolean isReload, String isBackOffBottomNavigation);

    void keyBoardChange(boolean isClose, String onBtnpress);

    void copyContent(String copyContent);

    void openWebView(String personIds, int inType);

    void jumpFriend(String targetUserId, boolean canComment, String targetNickName, String droidNickOrHeadUrl, String googleNick, int personIds);

    /**
     * Describes the right side of the title bar as one text item plus a list of icon items, with
     * itemSize passed as a separate count.
     */
    void controlRight(int itemSize, RightTextItem rightTextItem, ArrayList<RightIconItem> iconItems);

    void uploadImg(int reportId, String chartNumber);

    void controlLeft(int isReloadTitle, int RiconUrl, int RiconViewShow, boolean isbackMainActivity, boolean isShowLeftIcon, String leftIconUrl, boolean isShowLeftText);

    void controlTitle(String titleName, String source, String leftText, String leftIconUrl, String rightText);

    void modifyRight(int index);

    void onDownloadStart(String urlContent);

    /**
     * Takes every popup field as a separate parameter, so each call must supply all twelve, using
     * whatever placeholder the caller chooses for unused ones.
     */
    void popUp(int type, String cancelBtnTxt, String title, String okBtnTxt, String content, String ver, String description,
               String url, String type1, String versionString, String infoString, String urlString);

    void onPageStarted(String url);

    void onPageFinished();

    void saveImgToAlbum(String path);

    void openBrowser(String url);
}
