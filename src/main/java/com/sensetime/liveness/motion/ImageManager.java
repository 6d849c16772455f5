/*
 * Keeps the data from one liveness result in a single shared instance so that other code can read
 * it after the detecting screen has finished. cacheImages replaces two lists of raw byte content,
 * one for verified frames and one for cropped images. cacheLivenessData builds an H5Result with
 * the cloud codes and Base64 text of the protobuf payload, each frame and each cropped image, plus
 * their signatures. It then stores that H5Result as the latest one. The getters return the stored
 * list and object instances themselves, so callers see later updates and share any changes they
 * make.
 */
package com.sensetime.liveness.motion;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.interactive.CloudInfo;
import com.sensetime.senseid.sdk.liveness.interactive.LivenessResult;
import com.sensetime.senseid.sdk.liveness.interactive.SignedObject;
import com.sensetime.senseid.sdk.liveness.interactive.VerifiedFrame;

import java.util.ArrayList;
import java.util.List;

public class ImageManager {

    /**
     * The private constructor and the holder class allow only one instance, INSTANCE. The JVM
     * builds it when InstanceHolder is first used, which happens on the first getInstance call.
     */
    private ImageManager() {}

    public static ImageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private H5Result h5Result;

    /**
     * Both lists are cleared first, so a result with null or empty frame and crop lists leaves
     * empty lists rather than the previous result's images. The result itself must not be null.
     */
    public void cacheImages(LivenessResult result) {
        mImageListData.clear();
        mCroppedImages.clear();
        if (result.getFrameList() != null && !result.getFrameList().isEmpty()) {
            for (VerifiedFrame verifiedFrame : result.getFrameList()) {
                mImageListData.add(verifiedFrame.getImage().getContent());
            }
        }
        if (result.getCroppedImages() != null && !result.getCroppedImages().isEmpty()) {
            for (SignedObject signedObject : result.getCroppedImages()) {
                mCroppedImages.add(signedObject.getContent());
            }
        }
    }

    public List<byte[]> getImageResult() {
        return mImageListData;
    }

    public List<byte[]> getCroppedImages() {
        return mCroppedImages;
    }

    /**
     * The object is built in a local variable and assigned to the field only at the end. If any
     * step throws, getH5Result keeps returning the previous complete result. livenessResult,
     * cloudInfo and the protobuf object are all dereferenced without checks.
     */
    public void cacheLivenessData(LivenessResult livenessResult, CloudInfo cloudInfo) {
        H5Result h5Result = new H5Result();
        SignedObject signedObject = livenessResult.getProtobufData();
        h5Result.cloudInternalCode = cloudInfo.getCloudCode();
        h5Result.statusCode = cloudInfo.getStatusCode();
        h5Result.requestId = cloudInfo.getRequestId();
        h5Result.protobufData = android.util.Base64.encodeToString(signedObject.getContent(), android.util.Base64.DEFAULT);
        h5Result.protobufSign = signedObject.getSignature();
        if (livenessResult.getFrameList() != null && !livenessResult.getFrameList().isEmpty()) {
            // The index is the frame's position in the frame list, starting at 0. For example,
            // three frames get indexes 0, 1 and 2.
            int index = 0;
            for (VerifiedFrame verifiedFrame : livenessResult.getFrameList()) {
                H5Result.H5ImageResult frameBean = new H5Result.H5ImageResult();
                frameBean.imageData = android.util.Base64.encodeToString(verifiedFrame.getImage().getContent(), android.util.Base64.DEFAULT);
                frameBean.rect = verifiedFrame.getFaceRect();
                frameBean.index = index;
                frameBean.signInfo = verifiedFrame.getImage().getSignature();
                h5Result.images.add(frameBean);
                index++;
            }
        }
        if (livenessResult.getCroppedImages() != null && !livenessResult.getCroppedImages().isEmpty()) {
            // Cropped images are numbered from 0 again, separately from the frames. They get no
            // rect, so that field stays null for them.
            int index = 0;
            for (SignedObject signedObject1 : livenessResult.getCroppedImages()) {
                H5Result.H5ImageResult frameBean = new H5Result.H5ImageResult();
                frameBean.imageData = android.util.Base64.encodeToString(signedObject1.getContent(), android.util.Base64.DEFAULT);
                frameBean.index = index;
                frameBean.signInfo = signedObject1.getSignature();
                h5Result.croppedImages.add(frameBean);
                index++;
            }
        }
        this.h5Result = h5Result;
    }

    /**
     * Returns null until cacheLivenessData has run at least once.
     */
    public H5Result getH5Result() {
        return h5Result;
    }

    public static class H5Result {

        public String protobufData;
        public String protobufSign;
        public List<H5ImageResult> images = new ArrayList<>();
        public List<H5ImageResult> croppedImages = new ArrayList<>();
        public int cloudInternalCode;
        public int statusCode;
        public String requestId;

        public static class H5ImageResult {

            public String imageData;
            /**
             * Set only for frame entries; cropped-image entries leave it null.
             */
            public Rect rect;
            public int index;
            public String signInfo;

        }
    }

    private List<byte[]> mImageListData = new ArrayList<>();
    private List<byte[]> mCroppedImages = new ArrayList<>();

    public static class InstanceHolder {

        private static final ImageManager INSTANCE = new ImageManager();
    }
}
