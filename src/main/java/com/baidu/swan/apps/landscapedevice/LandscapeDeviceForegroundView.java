/*
 * A FrameLayout for landscape device mode that sizes its side containers and panels from a
 * LayoutConfig and shows two app sources. The RecyclerView adapter is filled by
 * LandscapeDeviceDataManager.loadAppListAsync, and a column of icons is built from the cached
 * module apps; when there are none, an info panel for the running app is shown instead.
 * applyLayoutConfig sizes the views and then calls refreshData. Its loading and cacheRequested
 * flags let the async load run once until resetLoading clears the first flag, and build the cached
 * column only once per view. Tapping an icon launches that app's scheme and may finish the current
 * frame a second later.
 */
package com.baidu.swan.apps.landscapedevice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.view.SwanAppRoundedImageView;
import com.baidu.swan.apps.view.UrlDialog;

import java.util.List;

import app.AppContext;

import callback.ResultCallback;

import frame.FrameManager;

import invoke.SchemeInvoker;

import landscape.DeviceApp;
import landscape.DeviceAppAdapter;
import landscape.DeviceData;
import landscape.LandscapeViews;
import landscape.LayoutConfig;

import launch.LaunchInfo;

import resources.Dimens;
import resources.Drawables;
import resources.Layouts;
import app.resources.ResourceIds;
import resources.Strings;
import app.resources.SwanBootstrap;

import runtime.SwanRuntime;

import swanapp.SwanAppManager;

import utils.DisplayUtils;
import utils.ImageLoader;
import utils.SwanAppUtils;

/**
 * 横屏容器设备前台协同视图
 */
public class LandscapeDeviceForegroundView extends FrameLayout {
    /**
     * Read from SwanBootstrap.enabled when the class loads; it gates the debug string in
     * openSchemeAndFinish.
     */
    public static final boolean DEBUG = SwanBootstrap.enabled;
    
    public ViewGroup leftContainer;
    public ViewGroup rightContainer;
    public View leftPanel;
    public View centerPanel;
    public RecyclerView appList;
    public ViewGroup headerContainer;
    public ScrollView infoScrollView;
    public DeviceAppAdapter adapter;
    public ViewGroup emptyContainer;
    
    /**
     * Set when an async list load starts and cleared only by resetLoading, so repeated refreshData
     * calls do not start a second load.
     */
    public boolean loading;
    /**
     * Set on the first refreshData and never cleared in this class, so the cached icon column or
     * default state is built at most once per instance.
     */
    public boolean cacheRequested;
    
    public LandscapeDeviceForegroundView(Context context) {
        super(context);

        initViews();
    }
    
    /**
     * Every view field is assigned here, and the constructor calls this first, so any other method
     * relies on it having run.
     */
    public final void initViews() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(Layouts.landscapeDeviceForeground, this);
        
        // 状态栏高度
        int statHeight = DisplayUtils.getStatusBarHeight();
        // 让内容位于状态栏下面
        ViewGroup contentContainer = findViewById(ResourceIds.contentContainer);
        // Top padding equal to the status bar height keeps the content below the status bar.
        contentContainer.setPadding(0, statHeight, 0, 0);
        
        // The header gets the same status bar padding as the content.
        headerContainer = findViewById(ResourceIds.headerContainer);
        // 让指示条位于状态栏下面
        headerContainer.setPadding(0, statHeight, 0, 0);
        
        leftContainer = findViewById(ResourceIds.leftContainer);
        rightContainer = findViewById(ResourceIds.rightContainer);
        
        leftPanel = findViewById(ResourceIds.leftPanel);
        centerPanel = findViewById(ResourceIds.centerPanel);
        
        appList = findViewById(ResourceIds.appList);
        // A vertical, non-reversed list for the adapter that refreshData fills.
        appList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new DeviceAppAdapter();
        appList.setAdapter(adapter);
        
        infoScrollView = findViewById(ResourceIds.infoScrollView);
        emptyContainer = findViewById(ResourceIds.emptyContainer);
    }
    
    /**
     * A width of 0 or less hides the container with GONE and leaves its layout params alone. A
     * positive width shows it and sets the width, which takes effect on the requestLayout in
     * applyLayoutConfig.
     */
    private void setLeftViewWidth(int leftViewWidth) {
        leftContainer.setVisibility(leftViewWidth > 0 ? VISIBLE : GONE);
        if (leftViewWidth > 0) {
            leftContainer.getLayoutParams().width = leftViewWidth;
        }
    }
    
    /**
     * Follows the same rule as setLeftViewWidth for the right container.
     */
    private void setRightViewWidth(int rightViewWidth) {
        rightContainer.setVisibility(rightViewWidth > 0 ? VISIBLE : GONE);
        if (rightViewWidth > 0) {
            rightContainer.getLayoutParams().width = rightViewWidth;
        }
    }
    
    public final void resetLoading() {
        loading = false;
    }

    /**
     * Used when the cached data has no apps. It needs SwanAppManager to hold an app with launch
     * info, since every text and the logo come from it.
     */
    public final void showDefaultState() {
        // 显示空白界面
        emptyContainer.setVisibility(View.VISIBLE);
        // 隐藏列表项
        infoScrollView.setVisibility(View.GONE);
        // 隐藏标题
        headerContainer.setVisibility(View.INVISIBLE);

        LaunchInfo swanAppData = SwanAppManager.get()
                .getApp()
                .getLaunchInfo();

        ImageView appLogo = findViewById(ResourceIds.appLogo);
        loadImageAsync(appLogo, swanAppData.getIconUrl());

        TextView appName = findViewById(ResourceIds.appName);
        appName.setText(swanAppData.getAppName());
        TextView appVersion = findViewById(ResourceIds.appVersion);
        appVersion.setText(swanAppData.getAppVersion());
        TextView minAppVer = findViewById(ResourceIds.minAppVersion);
        minAppVer.setText(swanAppData.getMinAppVersion());
        TextView shortDesc = findViewById(ResourceIds.shortDesc);
        shortDesc.setText(swanAppData.getShortDesc());

        final String url = SwanRuntime.getHostConfig().getReportUrl();
        ViewGroup appInfoContainer = findViewById(ResourceIds.appInfoContainer);
        // With no report URL the whole app info container is hidden; otherwise the report entry
        // opens the URL in a dialog.
        if (TextUtils.isEmpty(url)) {
            appInfoContainer.setVisibility(View.GONE);
        } else {
            TextView reportCenter = findViewById(ResourceIds.reportCenter);
            reportCenter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAppDialog(url);
                }
            });
        }
    }
    
    /**
     * The bitmap returned by getIconBitmap is set at once, and the callback later replaces it only
     * with a non-null bitmap.
     */
    public static void loadImageAsync(@NonNull final ImageView imageView, String imageUrl) {
        final Bitmap bitmap = SwanAppUtils.getIconBitmap(
                imageUrl, "LandscapeDeviceForegroundView", false, new ImageLoader.Callback() {
            @Override
            public void onLoaded(String key, Bitmap bitmap) {
                if (null != bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        imageView.setImageBitmap(bitmap);
    }
    
    /**
     * A memory cache hit is shown directly. Otherwise the placeholder is shown and an async load
     * replaces it; a null result leaves the placeholder in place.
     */
    public static void loadImageOrPlaceholder(@NonNull final ImageView imageView, String imageUrl) {
        Uri imageUri = SwanAppUtils.parseUri(imageUrl);
        Bitmap memoryCache = null;
        if (ImageLoader.hasCache(imageUri)) {
            memoryCache = ImageLoader.getCache(imageUri, AppContext.get());
        }
        if (null != memoryCache) {
            imageView.setImageBitmap(memoryCache);
            
            return;
        }
        imageView.setImageResource(Drawables.appIconPlaceholder);
        ImageLoader.load(imageUrl, new ImageLoader.Callback() {
            @Override
            public void onLoaded(String key, Bitmap bitmap) {
                if (null != bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * The container is rebuilt from scratch on each call. Each icon is tagged with its DeviceApp,
     * and one shared click listener reads that tag to know what to open.
     */
    public final void showAppList(@NonNull List<DeviceApp> appList) {
        // 显示列表项
        infoScrollView.setVisibility(View.VISIBLE);
        // 显示标题
        headerContainer.setVisibility(View.VISIBLE);
        // 隐藏空白界面
        emptyContainer.setVisibility(View.GONE);

        Context context = getContext();
        Resources res = getResources();
        int iconBottomMargin = res.getDimensionPixelSize(Dimens.appIconBottomMargin);
        int cornerRadius = res.getDimensionPixelSize(Dimens.appIconCornerRadius);

        ViewGroup appListContainer = findViewById(ResourceIds.appListContainer);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Views without a DeviceApp tag are ignored.
                if (!(tag instanceof DeviceApp)) {
                    return;
                }
                DeviceApp app = (DeviceApp) tag;
                openSchemeAndFinish(app.getAppId(), app.getScheme());
            }
        };

        if (appListContainer.getChildCount() != 0) {
            appListContainer.removeAllViews();
        }

        // 顶部添加透明图片占位高度
        int statHeight = DisplayUtils.getStatusBarHeight();
        // The first child is a blank spacer as tall as the status bar plus the header, so the
        // first icon starts below the header: 24 px + 48 px gives a 72 px spacer.
        int headerHeight = getResources().getDimensionPixelSize(Dimens.headerHeight);
        appListContainer.addView(new ImageView(context),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statHeight + headerHeight));

        for (DeviceApp app : appList) {
            SwanAppRoundedImageView iconImage = new SwanAppRoundedImageView(context);
            iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconImage.setAdjustViewBounds(true);
            iconImage.setCornerRadius(cornerRadius);

            iconImage.setTag(app);
            iconImage.setOnClickListener(onClickListener);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Icons fill the width, keep their aspect ratio through adjustViewBounds, and are
            // spaced by the bottom margin.
            layoutParams.bottomMargin = iconBottomMargin;
            appListContainer.addView(iconImage, layoutParams);

            loadImageOrPlaceholder(iconImage, app.getIconUrl());
        }
    }

    /**
     * Does nothing when no activity is available. Width and height come from the activity's
     * resources, and the title from this view's resources.
     */
    public final void showAppDialog(String url) {
        Activity activity = SwanAppManager.get().getActivity();
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        // The title, size and close button are set before create and show.
        new UrlDialog(activity, url)
                // 手动指定title
                .setTitle(getResources().getString(Strings.dialogTitle))
                // 手动指定高
                .setHeight(resources.getDimensionPixelSize(Dimens.dialogHeight))
                // 手动指定宽
                .setWidth(resources.getDimensionPixelSize(Dimens.dialogWidth))
                .setCloseStyle(UrlDialog.CloseStyle.CLOSE_AT_RIGHT)
                .create().show();
    }

    /**
     * The center width is the total width minus the left panel width, the center margin and the
     * right view width: 2000 − 600 − 40 − 300 gives 1060. The left container's width is not part
     * of this sum.
     */
    public void applyLayoutConfig(LayoutConfig config) {
        setLeftViewWidth(config.leftViewWidth);
        setRightViewWidth(config.rightViewWidth);
        leftPanel.getLayoutParams().width = config.leftPanelWidth;

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) centerPanel.getLayoutParams();
        layoutParams.leftMargin = config.centerMargin;
        layoutParams.width = config.totalWidth - config.leftPanelWidth - layoutParams.leftMargin - config.rightViewWidth;

        // requestLayout applies the changed layout params; refreshData then loads the list.
        requestLayout();
        refreshData();
    }
    
    public final void refreshData() {
        if (!loading) {
            loading = true;
            
            // The list arrives on the main thread, so the adapter is updated there.
            LandscapeDeviceDataManager.loadAppListAsync(new ResultCallback<List<DeviceApp>>() {
                @Override
                public void onResult(List<DeviceApp> result) {
                    getAdapter(LandscapeDeviceForegroundView.this).setApps(result);
                }
            });
        }
        if (!cacheRequested) {
            cacheRequested = true;

            // Read synchronously from preferences and parsed on the calling thread. This column
            // uses getApps, while the async list uses getRecommendApps.
            DeviceData deviceData = LandscapeDeviceDataManager.getCachedDeviceData();
            List<DeviceApp> appList = deviceData.getApps();
            if (appList.isEmpty()) {
                showDefaultState();
            } else {
                showAppList(appList);
            }
        }
    }

    public static DeviceAppAdapter getAdapter(LandscapeDeviceForegroundView view) {
        return view.adapter;
    }

    /**
     * The scheme is launched with the runtime app context first, and only then is finishing the
     * current app considered.
     */
    public static void openSchemeAndFinish(final String targetAppId, String scheme) {
        final String currentAppId = SwanAppManager.get().getAppId();
        if (DEBUG) {
            String message = "invokeNewSchemeAndFinishSelf:" + currentAppId + "->" + targetAppId;
        }

        SchemeInvoker.invoke(SwanRuntime.getAppContext(), scheme);

        // Finishing is scheduled only when more than one app is open and the target differs from
        // the current app. After 1000 ms the current frame is finished if the top app id is
        // non-empty and still not the target.
        boolean shouldFinish = SwanRuntime.getHostConfig().getOpenedAppCount() > 1;
        // 如果点击的是另外一个小程序，则完成当前小程序
        if (shouldFinish && !TextUtils.equals(currentAppId, targetAppId)) {
            // 延迟1秒再检查
            SwanAppUtils.postOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    String topAppId = SwanAppManager.get().getAppId();
                    if (!TextUtils.isEmpty(topAppId) && !TextUtils.equals(topAppId, targetAppId)) {
                        FrameManager.getInstance()
                                .finish();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * 刷新界面
     */
    public static void refreshView() {
        // A missing content view or a missing device view makes this a no-op.
        ViewGroup contentView = LandscapeViews.getContentView();
        if (contentView == null) {
            return;
        }
        LandscapeDeviceForegroundView deviceView = findInView(contentView);
        if (deviceView != null) {
            // Clearing loading lets refreshData start a new async load; the cached column is not
            // rebuilt because cacheRequested stays set.
            deviceView.resetLoading();
            deviceView.refreshData();
        }
    }

    /**
     * Finds the deviceSwanContent child and returns its parent when that parent is this class;
     * otherwise it returns null.
     */
    public static LandscapeDeviceForegroundView findInView(@NonNull View view) {
        View deviceSwanContent = view.findViewById(ResourceIds.deviceSwanContent);
        ViewParent parent = null;
        if (deviceSwanContent != null) {
            parent = deviceSwanContent.getParent();
        }
        if (parent instanceof LandscapeDeviceForegroundView) {
            return ((LandscapeDeviceForegroundView) parent);
        }

        return null;
    }
}
