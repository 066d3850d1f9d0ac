/*
 * Sets up Fresco once on first use and loads images into SimpleDraweeView instances from network
 * URLs, local file paths or drawable resources. Every loader calls initFresco and then builds an
 * ImageRequest with a resize target in dp, which often depends on the Android version. It may
 * round the view through a new hierarchy, then sets a placeholder and attaches a controller that
 * reuses the view's old one. Most entry points are thin wrappers that fix a corner radius or a
 * flag and hand off to loadAvatar, loadImageWithPlaceholder or loadImageFull. When a URL is empty,
 * some loaders show a gender drawable, while others leave the current controller in place.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.MemoryCacheParamsSupplier;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telritix.hookupsapp.R;

import java.io.File;

/**
 * Fresco图片加载
 */
public class FrescoImageLoader {

    /**
     * initFresco checks and then sets this flag, so repeat calls return at once; every loader
     * calls initFresco, so callers need not set Fresco up first.
     */
    private static boolean isInitialized;

    public static void initFresco() {
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        // The activity manager is passed to MemoryCacheParamsSupplier, which supplies the encoded
        // memory cache parameters.
        ActivityManager mActivityManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // The disk cache lives in a "fresco" folder under App.cacheDirPath, with smaller limits of
        // 100 MB and 50 MB when the device is low or very low on space.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(App.getInstance())
                .setBaseDirectoryPath(new File(App.cacheDirPath))
                .setBaseDirectoryName("fresco")
                .setMaxCacheSize(200 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB)
                .setMaxCacheSize(80 * ByteConstants.MB)
                .build();

        // Downsampling, together with resizing for network images, lets the ResizeOptions below
        // shrink decoding. RGB_565 stores two bytes per pixel instead of four and has no alpha
        // channel.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(App.getInstance())
                .setMainDiskCacheConfig(diskCacheConfig)
                .setEncodedMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(mActivityManager))
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)//565
                .build();

        Fresco.initialize(App.getInstance(), config);
    }

    public static void loadResourceImage(SimpleDraweeView imageView, int resourceId) {
        // Loads a drawable resource decoded at 80 dp square and leaves the view's scale type
        // unchanged.
        loadResourceImageScaled(imageView, resourceId, null, 80);
    }

    /**
     * A resource id of 0 or a null view returns before any work, and a null scaleType keeps the
     * hierarchy's current scale type. dpSize sets both sides of the decode target; for example, 80
     * dp becomes DensityUtils.dp2px(80) pixels.
     */
    public static void loadResourceImageScaled(SimpleDraweeView imageView, int resourceId, ScalingUtils.ScaleType scaleType, int dpSize) {
        if (resourceId == 0) {
            return;
        }

        if (imageView == null) {
            return;
        }
        initFresco();

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithResourceId(resourceId)
                .setResizeOptions(
                        new ResizeOptions(DensityUtils.dp2px(dpSize), DensityUtils.dp2px(dpSize)))
                .build();
        // Passing the view's current controller lets Fresco reuse it rather than build a new one.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(imageView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>());
        AbstractDraweeController controller = builder.build();

        // The scale type is changed on the existing hierarchy, so the view's other hierarchy
        // settings stay as they are.
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        imageView.setController(controller);
    }

    public static void loadRoundedImage(SimpleDraweeView imageView, final String url) {
        loadAvatar(imageView, url, true);
    }

    /**
     * Can round the view with 16 dp corners, then loads the URL with a box blur of radius 5 at a
     * small decode size. An empty URL builds no controller, so the view keeps its previous
     * controller and only the placeholder is updated.
     */
    public static void loadAvatar(SimpleDraweeView imageView, final String url, boolean isRound) {
        if (imageView == null) {
            return;
        }
        initFresco();
        AbstractDraweeController controller = null;

        // Rounding replaces the view's hierarchy with a freshly built one, so any hierarchy
        // attributes set earlier on the view are dropped.
        if (isRound) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(DensityUtils.dp2px(16));
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(imageView.getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .build();
            hierarchy.setRoundingParams(roundingParams);

            imageView.setHierarchy(hierarchy);
        }

        if (!TextUtils.isEmpty(url)) {
            ResizeOptions resizeOptions;
            // Devices above API 23 decode at 50 dp square and older ones at 20 dp.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(50), DensityUtils.dp2px(50));
            } else {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(20), DensityUtils.dp2px(20));
            }
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(resizeOptions)
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(imageView.getController());
            controller = builder.setImageRequest(request).build();
        }

        // The placeholder goes on whichever hierarchy is current, including one just created for
        // rounding.
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setHierarchy(hierarchy);

        if (controller != null) {
            imageView.setController(controller);
        }
    }

    /**
     * Loads a URL with a strong box blur of radius 25, decoded at 300 dp square above API 23 and
     * at 200 dp otherwise. An empty URL only updates the placeholder.
     */
    public static void loadBlurredImage(SimpleDraweeView imageView, final String url) {
        if (imageView == null) {
            return;
        }
        initFresco();
        AbstractDraweeController controller = null;

        if (!TextUtils.isEmpty(url)) {

            ResizeOptions resizeOptions;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(300), DensityUtils.dp2px(300));
            } else {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(200), DensityUtils.dp2px(200));
            }
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(resizeOptions)
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(25))
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(imageView.getController());
            controller = builder.setImageRequest(request).build();
        }

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setHierarchy(hierarchy);

        if (controller != null) {
            imageView.setController(controller);
        }
    }

    /**
     * This rounded variant uses 16 dp corners, while loadUrlImage below uses 5 dp when isAvatar is
     * set.
     */
    public static void loadRoundedUrlImage(SimpleDraweeView imageView, final String url, int gender) {
        loadImageWithPlaceholder(imageView, url, true, 16, gender);
    }

    public static void loadUrlImage(SimpleDraweeView imageView, final String url, boolean isAvatar, int gender) {
        loadImageWithPlaceholder(imageView, url, isAvatar, 5, gender);
    }

    /**
     * When isAvatar is set, corners are rounded by avatarRadius dp on a new hierarchy. A non-empty
     * URL is loaded from its source. An empty or null URL loads the drawable from
     * getGenderPlaceholder as the actual image, so a controller is always attached. The decode
     * size is 300 dp above API 23 and 80 dp otherwise.
     */
    public static void loadImageWithPlaceholder(SimpleDraweeView imageView, final String url, boolean isAvatar, int avatarRadius, int gender) {
        if (imageView == null) {
            return;
        }
        initFresco();

        if (isAvatar) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(DensityUtils.dp2px(avatarRadius));

            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(imageView.getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .build();
            hierarchy.setRoundingParams(roundingParams);
            imageView.setHierarchy(hierarchy);
        }

        AbstractDraweeController controller = null;
        ImageRequestBuilder builder = null;

        if (!TextUtils.isEmpty(url)) {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        } else {
            builder = ImageRequestBuilder.newBuilderWithResourceId(getGenderPlaceholder(gender));
        }

        if (builder != null) {
            ResizeOptions resizeOptions;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(300), DensityUtils.dp2px(300));
            } else {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(80), DensityUtils.dp2px(80));
            }
            builder.setResizeOptions(resizeOptions);
            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(builder.build()).setOldController(imageView.getController());
            pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>());
            controller = pipelineDraweeControllerBuilder.build();
        }

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setHierarchy(hierarchy);

        if (controller != null) {
            imageView.setController(controller);
        }
    }

    /**
     * 加载本地图片
     */
    public static void loadLocalFileRounded(SimpleDraweeView simpleDraweeView, String url, boolean isAvatar) {
        loadImageFull(simpleDraweeView, "file://" + url, isAvatar, 0, 16, false);
    }

    /**
     * 加载本地图片
     */
    public static void loadLocalFile(SimpleDraweeView imageView, String url) {
        // Uses the same file URI prefix, loaded without rounding through loadUrlImage.
        loadUrlImage(imageView, "file://" + url, false, 0);
    }

    /**
     * Loads a URL at a fixed 80 dp on every API level and shows icon_sign_loading while loading.
     * Unlike the other URL loaders, it does not check for an empty URL.
     */
    public static void loadSignImage(SimpleDraweeView imageView, final String url) {
        if (imageView == null) {
            return;
        }
        initFresco();

        AbstractDraweeController controller = null;
        ImageRequestBuilder builder = null;

        builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));

        if (builder != null) {
            ResizeOptions resizeOptions;
            resizeOptions = new ResizeOptions(DensityUtils.dp2px(80), DensityUtils.dp2px(80));
            builder.setResizeOptions(resizeOptions);
            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(builder.build()).setOldController(imageView.getController());
            pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>());
            controller = pipelineDraweeControllerBuilder.build();
        }

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_sign_loading, ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setHierarchy(hierarchy);

        if (controller != null) {
            imageView.setController(controller);
        }
    }

    public static void loadUrlWithRadius(SimpleDraweeView imageView, final String url, int gender) {
        // Rounds corners by 16 dp through loadImageFull.
        loadImageFull(imageView, url, true, gender, 16, false);
    }

    public static void loadUrlWithOptions(SimpleDraweeView imageView, final String url, boolean isAvatar, int gender) {
        // Rounds by 16 dp only when isAvatar is true.
        loadImageFull(imageView, url, isAvatar, gender, 16, false);
    }

    public static void loadUrlWithPlaceholder(SimpleDraweeView imageView, final String url, boolean isAvatar, int gender, int avatarRadius) {
        loadImageFull(imageView, url, isAvatar, gender, avatarRadius, false);
    }

    /**
     * Circle cropping takes precedence over isAvatar and ignores avatarRadius, and with neither
     * flag the view's hierarchy is kept. Empty URLs fall back to the gender drawable. Decoding is
     * 50 dp above API 23 and 20 dp otherwise. The loaded image is scaled with FIT_CENTER, while
     * the placeholder uses CENTER_CROP.
     */
    public static void loadImageFull(SimpleDraweeView imageView, final String url, boolean isAvatar, int gender, int avatarRadius, boolean isCircle) {
        if (imageView == null) {
            return;
        }
        initFresco();

        if (isCircle) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(isCircle);

            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(imageView.getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .build();
            hierarchy.setRoundingParams(roundingParams);
            imageView.setHierarchy(hierarchy);
        } else if (isAvatar) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(DensityUtils.dp2px(avatarRadius));

            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(imageView.getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .build();
            hierarchy.setRoundingParams(roundingParams);
            imageView.setHierarchy(hierarchy);
        }

        AbstractDraweeController controller = null;
        ImageRequestBuilder builder = null;

        if (!TextUtils.isEmpty(url)) {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        } else {
            builder = ImageRequestBuilder.newBuilderWithResourceId(getGenderPlaceholder(gender));
        }

        if (builder != null) {
            ResizeOptions resizeOptions;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(50), DensityUtils.dp2px(50));
            } else {
                resizeOptions = new ResizeOptions(DensityUtils.dp2px(20), DensityUtils.dp2px(20));
            }
            builder.setResizeOptions(resizeOptions);
            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(builder.build()).setOldController(imageView.getController());
            pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>());
            controller = pipelineDraweeControllerBuilder.build();
        }

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setHierarchy(hierarchy);

        if (controller != null) {
            imageView.setController(controller);
        }
    }

    /**
     * Gender codes are the single bits 1, 2, 4, 8, 16 and 32, each mapped to one of six drawables
     * by exact equality, so a combined value such as 3, or 0, falls through to icon_stub.
     */
    private static int getGenderPlaceholder(int gender) {
        if (gender == 1) {
            return R.drawable.gender_image_1;
        }

        if (gender == 2) {
            return R.drawable.gender_image_2;
        }

        if (gender == 4) {
            return R.drawable.gender_image_3;
        }

        if (gender == 8) {
            return R.drawable.gender_image_4;
        }

        if (gender == 16) {
            return R.drawable.gender_image_5;
        }

        if (gender == 32) {
            return R.drawable.gender_image_6;
        }

        return R.drawable.icon_stub;
    }
}
