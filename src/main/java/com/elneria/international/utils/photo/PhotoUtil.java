package com.elneria.international.utils.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;

/**
 * Round head pictures of roles (adults, babies, pets), with the default picture for the sex while
 * there is none, and the system crop of a chosen picture.
 */
public class PhotoUtil {

    /**
     * The request code the crop answers with.
     */
    public static final int PHOTO_REQUEST_CUT = 9;

    /**
     * An adult's head: url, or the man's (sex 1) or woman's default.
     */
    public static void initHeadImage(Context context, SimpleDraweeView imageView, String url, int sex) {
        if (context == null || imageView == null) {
            return;
        }
        ModUtils.setHeadImage(context.getResources(), url, imageView, sex, true);
    }

    /**
     * A baby's head: url, or the boy's (sex 1) or girl's default.
     */
    public static void initBabyHeadImage(Context context, SimpleDraweeView imageView, String url, int sex) {
        setRoundHead(context, imageView, url, sex == 1 ? R.drawable.icon_baby_boy : R.drawable.icon_baby_girl);
    }

    /**
     * A pet's head: url, or the male (sex 1) or female pet default.
     */
    public static void initPetHeadImage(Context context, SimpleDraweeView imageView, String url, int sex) {
        setRoundHead(context, imageView, url, sex == 1 ? R.drawable.home_icon_pet_boy : R.drawable.home_icon_pet_girl);
    }

    private static void setRoundHead(Context context, SimpleDraweeView imageView, String url, int defaultRes) {
        if (context == null || imageView == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
        hierarchy.setPlaceholderImage(defaultRes);
        hierarchy.setFailureImage(defaultRes);
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageURI(Uri.parse(url));
        } else {
            imageView.setImageURI(Uri.parse("res:///" + defaultRes));
        }
    }

    /**
     * Asks the system to crop uri to a size x size square; the result comes to activity with
     * PHOTO_REQUEST_CUT, the picture in the "data" extra.
     */
    public static void startPhotoZoom(Activity activity, Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }
}
