package com.elneria.international.utils.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.io.File;

/**
 * Takes a picture with the camera or picks one from the gallery, optionally crops it to a square,
 * and hands the resulting uri to the callback:
 * {@code PictureSelectUtil.with(activity).camera().crop().setCallback(cb).selectCamera()}.
 * The answers arrive through a small fragment added to the activity.
 */
public class PictureSelectUtil {

    /**
     * Gets the chosen picture; not called when the user backs out.
     */
    public interface OnCallback {
        void onCallback(Uri uri);
    }

    private static final String TAG = "PictureSelectUtil";
    private static final int REQUEST_CAMERA = 0x51;
    private static final int REQUEST_GALLERY = 0x52;
    private static final int REQUEST_CROP = 0x53;
    private static final int CROP_SIZE = 250;

    private final FragmentActivity activity;
    private boolean crop;
    private OnCallback callback;

    private PictureSelectUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelectUtil with(FragmentActivity activity) {
        return new PictureSelectUtil(activity);
    }

    /**
     * The picture comes from the camera.
     */
    public PictureSelectUtil camera() {
        return this;
    }

    /**
     * The picture comes from the gallery.
     */
    public PictureSelectUtil gallery() {
        return this;
    }

    /**
     * The picture is cropped to a square before it is handed on.
     */
    public PictureSelectUtil crop() {
        this.crop = true;
        return this;
    }

    public PictureSelectUtil setCallback(OnCallback callback) {
        this.callback = callback;
        return this;
    }

    public void selectCamera() {
        ResultFragment fragment = attach();
        if (fragment != null) {
            fragment.startCamera();
        }
    }

    public void selectGallery() {
        ResultFragment fragment = attach();
        if (fragment != null) {
            fragment.startGallery();
        }
    }

    private ResultFragment attach() {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.crop = crop;
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Starts the camera, gallery and crop screens and routes their answers.
     */
    public static class ResultFragment extends Fragment {

        boolean crop;
        OnCallback callback;
        private Uri cameraUri;
        private Uri cropUri;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        private File pictureFile(String name) {
            File dir = requireContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = requireContext().getFilesDir();
            }
            dir.mkdirs();
            return new File(dir, name);
        }

        void startCamera() {
            cameraUri = ElneriaFileUtils.getUriForFile(requireContext(), pictureFile("camera_" + System.currentTimeMillis() + ".jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        }

        void startGallery() {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        }

        private void startCrop(Uri source) {
            File target = pictureFile("crop_" + System.currentTimeMillis() + ".jpg");
            cropUri = Uri.fromFile(target);
            Uri output = ElneriaFileUtils.getUriForFile(requireContext(), target);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(null, output));
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", CROP_SIZE);
            intent.putExtra("outputY", CROP_SIZE);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CROP);
            } else {
                deliver(source);
            }
        }

        private void deliver(Uri uri) {
            if (callback != null && uri != null) {
                callback.onCallback(uri);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Uri picked = null;
            if (requestCode == REQUEST_CAMERA) {
                picked = cameraUri;
            } else if (requestCode == REQUEST_GALLERY) {
                picked = data != null ? data.getData() : null;
            } else if (requestCode == REQUEST_CROP) {
                deliver(cropUri);
                return;
            }
            if (picked == null) {
                return;
            }
            if (crop) {
                startCrop(picked);
            } else {
                deliver(picked);
            }
        }
    }
}
