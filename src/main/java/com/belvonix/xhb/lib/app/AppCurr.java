/*
 * Application class that keeps a static reference to itself and, on start, sets up preferences,
 * the database, screen metrics, build info and the shared image loader in a fixed order. Other
 * classes reach it through getInstance(), which is null until onCreate runs; the static inflaters
 * in the adapter classes and Shared.init depend on it. It also holds app-wide state set from
 * outside: an NFC listener, the current activity and a loaded typeface.
 */
package com.belvonix.xhb.lib.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.belvonix.xhb.lib.db.DBHelper;
import com.belvonix.xhb.lib.screen.QBaseAct;
import com.belvonix.xhb.lib.service.ExceptionService;
import com.belvonix.xhb.lib.util.UtilBuild;
import com.belvonix.xhb.lib.util.UtilMetrics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AppCurr extends MultiDexApplication {

    /**
     * With this false, onCreate never installs AppCrashHandler.
     */
    private static final boolean UsingGlobalCrashHandler = false;
    private static final String clsTAG = AppCurr.class.getSimpleName();
    private static AppCurr _theApp;
    public static AppCurr getInstance() {
        return _theApp;
    }
    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    NfcListener nfcListener;

    public interface NfcListener {
        void showNfc(QBaseAct runAct, Intent intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the init steps below call getInstance().
        _theApp = (AppCurr) getApplicationContext();

        initShared();
        initCrashHander(UsingGlobalCrashHandler);
        initDatabase();
        initQryCfg();
        // Must run before initImageLoader, which reads screen metrics for its cache options.
        UtilMetrics.init();
        UtilBuild.init();
        initImageLoader(this);
        normalImageManagerSettings();
    }

    private void normalImageManagerSettings() {
    }

    private void initNetworkExpService() {
        Intent service = new Intent(this, ExceptionService.class);
        startService(service);
    }

    private void initShared() {
        Shared.init();
    }

    private void initQryCfg() {
    }

    private void initDatabase() {
        DBHelper.getWritable();
    }

    public void initCrashHander(boolean isOn) {
        if (isOn) {
            AppCrashHandler crashHandler = AppCrashHandler.getInstance();
            crashHandler.init(this);
        }
    }

    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // Builds the loader config: 10 download threads below normal priority, a FIFO queue, one
        // cached size per image in memory, and an unlimited disk cache in the app's cache
        // directory with files named by hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(UtilMetrics.getScreenMetric().x - UtilMetrics.dip2px(20),
                        UtilMetrics.getScreenMetric().y)

                .memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(10).threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(cacheDir)).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null here; subclasses override it to supply the ORM helper that getDao returns.
     */
    protected OrmLiteSqliteOpenHelper getOrmDao() {
        return null;
    }

    public static OrmLiteSqliteOpenHelper getDao() {
        return getInstance().getOrmDao();
    }

    Typeface fontFace;

    /**
     * Must be called before getFace or setFont, which otherwise return or apply a null typeface.
     */
    public void initFont() {
        fontFace = Typeface.createFromAsset(getAssets(), "fonts/number.otf");// 从assets目录下面加载自己定义的字体
    }

    public Typeface getFace() {
        return fontFace;
    }

    public void setFont(TextView ...tvs){
        for(TextView tv: tvs){
            tv.setTypeface(fontFace);
        }
    }
    public void setNfcListener(NfcListener nfcListener) {
        this.nfcListener = nfcListener;
    }

    public NfcListener getNfcListener() {
        return nfcListener;
    }
    public boolean isNfcRead(){
        // Always true in this class; a subclass can override it.
        return true;
    }

    /**
     * Not set by this class; callers record the active activity through setRunAct.
     */
    QBaseAct runAct;

    public QBaseAct getRunAct() {
        return runAct;
    }

    public void setRunAct(QBaseAct runAct) {
        this.runAct = runAct;
    }
}
