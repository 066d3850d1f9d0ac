/*
 * Holds process-wide state for the app: static settings, a cached current user, the push token and
 * the Activity stack, set up once in onCreate. The cached user is loaded lazily from
 * UserRepository by getCurrentUser; updateUser and saveUser write it back, while mergeUser changes
 * it only in memory. The FCM token arrives asynchronously into tempUser and is copied onto the
 * logged-in user, which refreshLocation also fills with coordinates before saving and starting a
 * sync. The floating message window is built by initFloatWindow during onCreate; showFloatWindow
 * and removeFloatWindow rely on that and post their work through x.task().
 */
package android.core.compat.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.bean.GPSBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.WindowView;
import android.graphics.PixelFormat;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import app.lifecycle.ForegroundTracker;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.MiscUtils;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.opensource.svgaplayer.SVGAParser;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import dex.DexInstaller;

import network.NetworkStateManager;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.math.BigDecimal;
import java.util.Stack;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

import data.UserRepository;

public class App extends Application {

    /**
     * When false, onCreate installs the custom hostname verifier and leaves xUtils debug mode off.
     */
    public static final Boolean isDebug = false;
    public static int appVersionCode = -1;
    public static String appChannel = "";

    public static int maxRetryCount = 0;
    public static int retryDelay = 0;

    public static int requestTimeout = 0;

    public static int pageLimit = 0;
    public static int pageOffset = 0;
    public static int pageSize = 0;
    public static int maxImageCount = 0;
    public static int maxVideoDuration = 0;
    public static int minAge = 0;
    public static int maxAge = 0;
    public static int minHeight = 0;
    public static int maxHeight = 0;
    public static int minWeight = 0;
    public static int maxWeight = 0;
    public static int listLimit = 0;
    public static int listOffset = 0;

    public static boolean isFirstLaunch = false;
    public static boolean useServerLocation = false;

    public int retryTimes = 2;
    public int notifyPriority = 9;
    public int maxLines = 16;

    /**
     * Assigned at the start of onCreate, so getInstance returns null before that, including while
     * attachBaseContext runs.
     */
    private static App instance;
    /**
     * Lazily loaded by getCurrentUser, replaced by updateUser or mergeUser, and set to null by
     * clearCurrentUser.
     */
    private static UserBasicBean currentUser;
    /**
     * Receives the FCM token whether or not anyone is logged in, so refreshLocation can copy it
     * onto the user later.
     */
    public static UserBasicBean tempUser = new UserBasicBean();

    public static Stack<Activity> activityStack = new Stack<>();

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private WindowView windowView;


    /**
     * Set in onCreate from getCacheDir; the images/, cache/ and video/ subfolders are created
     * under it there.
     */
    public static String cacheDirPath;

    //清除当前用户
    public static void clearCurrentUser() {
        // Stored data is wiped only when the cached user has a usercode; the in-memory cache is
        // set to null in every case.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getUsercode())) {
            new UserRepository(getInstance()).clear();
        }
        currentUser = null;
    }

    //定位服务条件
    private Criteria createLocationCriteria() {
        // Asks for a fine-accuracy, low-power provider with no cost and no speed, bearing or
        // altitude needs; refreshLocation passes this to getBestProvider.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    //获取当前对象实例
    public static App getInstance() {
        return instance;
    }

    //获取去除敏感信息的当前用户副本
    public static UserBasicBean getSanitizedUser() {
        // Works on a deep copy so nulling the credential fields leaves the cached user untouched;
        // unlike getCurrentUser it never loads from the repository, so it returns null when
        // nothing is cached.
        UserBasicBean result = currentUser == null ? null : currentUser.deepCopy();
        if (result != null) {
            result.setCreatetime(null);
            result.setPassword(null);
            result.setFacebooktoken(null);
            result.setFacebookid(null);
            result.setGoogleid(null);
            result.setGoogletoken(null);
        }
        return result;
    }

    //获取当前用户
    public static UserBasicBean getCurrentUser() {
        // Reloads from storage whenever the cache is null or has an empty usercode, so the result
        // can still be null or lack a usercode if storage holds none.
        if (null == currentUser || TextUtils.isEmpty(currentUser.getUsercode())) {
            currentUser = new UserRepository(getInstance()).getUser();
        }
        return currentUser;
    }

    //获取Token
    private static void onFcmTokenComplete(Task task) {
        // On failure only a warning is logged; tempUser and the current user keep their old token.
        if (!task.isSuccessful()) {
            LogUtil.w("Fetching FCM registration token failed", task.getException());
            return;
        }

        // Stored in tempUser first so the token survives even when no user is logged in yet.
        String token = (String) task.getResult();
        if (tempUser == null) {
            tempUser = new UserBasicBean();
        }

        tempUser.setFcmtoken(token);

        // Only a user with a usercode gets the token saved and a sync started; getCurrentUser may
        // load that user from storage here.
        if (getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getUsercode())) {
            getCurrentUser().setFcmtoken(token);
            App.saveUser();
            ServiceStarter.startSyncUserInfo(0);
        }

        LogUtil.d("FCM Token:" + token);
    }

    //保存当前用户
    public static void saveUser() {
        // Passes currentUser to the repository as it is, including when it is null.
        UserRepository user = new UserRepository(getInstance());
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getPassword())) {
            currentUser.setPassword(currentUser.getPassword());
        }
        user.save(currentUser);
    }

    //更新用户信息
    public static void updateUser(UserBasicBean newUser) {
        // The incoming bean may lack the password; only then is the cached one carried over before
        // it is replaced and saved. newUser must not be null when a password is cached.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getPassword()) && TextUtils.isEmpty(newUser.getPassword())) {
            newUser.setPassword(currentUser.getPassword());
        }

        currentUser = newUser;
        saveUser();
    }

    //更新用户信息
    public static void mergeUser(UserBasicBean newUser) {
        // Carries over the password like updateUser, and also keeps the cached RTgiftnumber and
        // RTtoponeuser whenever they are non-null, overriding what newUser held; nothing is saved,
        // so the change lives only in memory until saveUser runs.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getPassword()) && TextUtils.isEmpty(newUser.getPassword())) {
            newUser.setPassword(currentUser.getPassword());
        }

        if (currentUser != null && currentUser.getRTgiftnumber() != null) {
            newUser.setRTgiftnumber(currentUser.getRTgiftnumber());
        }

        if (currentUser != null && currentUser.getRTtoponeuser() != null) {
            newUser.setRTtoponeuser(currentUser.getRTtoponeuser());
        }

        currentUser = newUser;
    }

    //安装分包
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so instance is still null at this point.
        DexInstaller.install(this);
    }

    //清理图片缓存
    public synchronized void clearImageCache() {
        // The clear happens one second (1000 ms) later via x.task(); synchronized only guards the
        // posting, and any exception from the image pipeline is ignored.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                } catch (Exception e) {

                }
            }
        }, 1000);
    }

    //启动服务
    public void startServiceSafely(Intent intent) {
        // Any exception from startService is swallowed, so the caller cannot tell whether the
        // service started.
        try {
            startService(intent);
        } catch (Exception _e) {}
    }

    //启动服务
    public void startServiceCompat(Intent intent) {
        // From Android O the service is started as a foreground service, outside the try, so
        // exceptions from startForegroundService reach the caller; below O failures are swallowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            try {
                startService(intent);
            } catch (Exception _e) {}
        }
    }

    //位置信息权限
    public String[] getLocationPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    //媒体信息权限
    public String[] getMediaPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }

    //刷新位置信息
    public void refreshLocation() {
        // The flag is read again from AppPrefs on every call.
        useServerLocation = AppPrefs.isFlagK();

        // Copies a token that arrived before login onto the current user so the save below
        // includes it.
        if (tempUser != null && !TextUtils.isEmpty(tempUser.getFcmtoken())) {
            if (getCurrentUser() != null) {
                getCurrentUser().setFcmtoken(tempUser.getFcmtoken());
            }
        }

        // 获取位置管理服务
        Object locationService = getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationService instanceof LocationManager) {
            LocationManager locationManager = (LocationManager) locationService;
            // With enabledOnly true only enabled providers count, so provider can be null when
            // none is enabled.
            String provider = locationManager.getBestProvider(createLocationCriteria(), true);
            // Returns only when both fine and coarse are denied; this early return also skips
            // saveUser and the sync below.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Location location = null;
            try {
                // Any exception leaves location null, so no coordinates are set but the user is
                // still saved and synced.
                location = locationManager.getLastKnownLocation(provider);
            } catch (Exception e) {
            }

            if (location != null) {
                // When the flag is set, the coordinates from MiscUtils.randomGps() replace the
                // device ones before they are stored.
                if (useServerLocation) { //随机修改
                    GPSBean result = MiscUtils.randomGps();

                    location.setLatitude(result.getLatitude().doubleValue());
                    location.setLongitude(result.getLongitude().doubleValue());
                }

                if (getCurrentUser() != null) {
                    // BigDecimal.valueOf goes through Double.toString, so 51.5 is stored as
                    // exactly 51.5 rather than its full binary expansion.
                    getCurrentUser().setLatitude(BigDecimal.valueOf(location.getLatitude()));
                    getCurrentUser().setLongitude(BigDecimal.valueOf(location.getLongitude()));
                }
            }
        }

        // Reached whenever the permission check passes, even with no location or no
        // LocationManager, so a save and sync always follow.
        saveUser();
        ServiceStarter.startSyncUserInfo(0);
    }

    //悬浮权限

    public String[] getOverlayPermissions() {
        return new String[]{
                Manifest.permission.SYSTEM_ALERT_WINDOW
        };
    }

    //创建
    @Override
    public void onCreate() {
        super.onCreate();

        // Set first because later steps, such as computing cacheDirPath, call getInstance().
        instance = this;

        SVGAParser.Companion.shareParser().init(this);

        registerActivityLifecycleCallbacks(new ForegroundTracker());

        NetworkStateManager.getInstance().init(this);

        // xUtils must be initialized before the x.Ext setters below and any x.task() use.
        x.Ext.init(this);

        appVersionCode = AppUtils.getVersionCode(this);
        appChannel = AppUtils.getChannel(this);

        PhoenixOption.THEME_DEFAULT = ContextCompat.getColor(this, R.color.phoenix_theme_color);

        // Accepts a host only when it equals, ignoring case, one of the comma-separated entries
        // and the platform's verifier, taken before this one replaces it as the default below,
        // accepts the session certificate for it.
        final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                String whitelist =  "appserver.example" +
                                    ",www.appserver.example" +
                                    ",https://www.appserver.example/" +
                                    ",www.https://www.appserver.example/";

                for (String host : whitelist.split(",")) {
                    if (host.equalsIgnoreCase(s)) {
                        return platformVerifier.verify(s, sslSession);
                    }
                }
                return false;
            }
        };

        // isDebug is the constant false, so the verifier is always installed as the xUtils
        // default.
        if (!isDebug) {
            x.Ext.setDefaultHostnameVerifier(hostnameVerifier);
        }

        x.Ext.setDebug(isDebug);

        // Builds the cache root and its three subfolders; mkdirs is only called for folders that
        // do not exist yet.
        cacheDirPath = getInstance().getCacheDir().getAbsolutePath();

        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File imageCachePath = new File(cacheDirPath + "/images/");
        if (!imageCachePath.exists()) {
            imageCachePath.mkdirs();
        }

        File someCachePath = new File(cacheDirPath + "/cache/");
        if (!someCachePath.exists()) {
            someCachePath.mkdirs();
        }

        File videoCachePath = new File(cacheDirPath + "/video/");
        if (!videoCachePath.exists()) {
            videoCachePath.mkdirs();
        }

        FirebaseApp.initializeApp(this);

        // The token request is asynchronous; onFcmTokenComplete runs later, after onCreate has
        // returned.
        FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> onFcmTokenComplete(task));

        FrescoImageLoader.initFresco();

        // The media picker loads images through Glide; the placeholder argument is not used.
        Phoenix.config().imageLoader(new ImageLoader() {
            @Override
            public void loadImage(Context context, ImageView imageView, String imagePath, int placeholder) {
                Glide.with(context).load(imagePath).into(imageView);
            }
        });

        // initFloatWindow runs here so windowManager and windowView are ready before any show or
        // remove call.
        ServiceStarter.initLocalData();
        initFloatWindow();

        // Facebook SDK setup happens only when the features_add_facebook_login resource is true.
        if(getResources().getBoolean(R.bool.features_add_facebook_login) ){
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }
    }

    //调用内存不足
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {}
    }

    //调用内存不足
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears caches only at TRIM_MEMORY_MODERATE (60) or higher; for example,
        // TRIM_MEMORY_UI_HIDDEN (20) is ignored while TRIM_MEMORY_COMPLETE (80) clears.
        if (level >= TRIM_MEMORY_MODERATE) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            } catch (Exception e) {}
        }
    }

    //初始化浮动窗口
    public void initFloatWindow() {
        // Inflated without a parent, so the window size comes only from windowParams.
        windowView = (WindowView) LayoutInflater.from(this).inflate(R.layout.window_layout, null);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The TYPE_SYSTEM_ALERT given here is replaced by the SDK check below; FLAG_NOT_FOCUSABLE
        // leaves key input with the window underneath.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP;
        // From Android O app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        windowParams.windowAnimations = R.style.notice_anim;
        // The view is given the same manager and params it is added with, so it can work with its
        // own window.
        windowView.setWm(windowManager);
        windowView.setWmParams(windowParams);
    }

    //显示新消息
    public void showFloatWindow(final String room_id, final String usercode, final String userNickName, final int toid, final int vtype, final String userIconSmall,
                                final boolean shouldRequestAudioFocus) {
        // The window work is posted through x.task() rather than run on the calling thread.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // Adds the view only when overlays are allowed (always below M), the manager
                // exists and the view is not attached yet; a null window id means it is not
                // attached, which prevents adding it twice.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getInstance())) && windowManager != null
                        && windowView.getWindowId() == null) {
                    windowView.setUserInfo(room_id, usercode, userNickName, toid, vtype, userIconSmall,
                            shouldRequestAudioFocus);
                    windowView.startVibrator();
                    windowManager.addView(windowView, windowParams);
                }
            }
        });
    }

    //移除浮动窗口
    public void removeFloatWindow() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // Mirrors showFloatWindow: only an attached view, one with a window id, has its
                // vibration stopped and is removed.
                if (null != windowManager && null != windowView && null != windowView.getWindowId()) {
                    windowView.stopVibrator();
                    windowManager.removeView(windowView);
                }
            }
        });
    }

}
