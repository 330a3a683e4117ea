/*
 * Hosts the Baidu turn-by-turn guidance screen. onCreate builds a map view through
 * BaiduNaviManager, hands it with the intent extras to the BNavigator singleton, shows the view it
 * returns and starts navigation. Speech is wired by initialising BNTTSPlayer and routing the
 * guidance TTS callbacks to it, and a route-plan observer is set on BNRoutePlaner. Lifecycle
 * events (configuration change, back, pause, resume, destroy) are forwarded to BNavigator and
 * BNMapController, and the navigator listener closes the activity when the navigator asks for a
 * page jump.
 */
package com.zx.weipin.ui.map;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.zx.weipin.ui.base.BaseActivity;

/**
 * 导航诱导界面
 */
public class BNavigatorActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The navigator sees the new configuration before the base activity handles it.
        BNavigator.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On devices below API level 14, any previous navi map view is destroyed before a new one
        // is created below.
        if (Build.VERSION.SDK_INT < 14) {
            // 销毁导航view
            BaiduNaviManager.getInstance().destroyNMapView();
        }

        MapGLSurfaceView mapView = BaiduNaviManager.getInstance()
                .createNMapView(BNavigatorActivity.this);

        // 初始化 BNavigator
        View view = BNavigator.getInstance().init(this, getIntent().getExtras(),
                mapView);
        // The content view is whatever BNavigator.init returns, not a layout resource of this app.
        setContentView(view);

        // 设置导航监听
        BNavigator.getInstance().setListener(navigatorListener);

        // 开始导航
        BNavigator.getInstance().startNav();

        BNTTSPlayer.initPlayer();

        // Guidance speech goes through this listener: text and state queries are passed straight
        // to BNTTSPlayer, and phone call events are ignored.
        BNavigatorTTSPlayer.setTTSPlayerListener(new IBNTTSPlayerListener() {

            @Override
            public void phoneHangUp() {
            }

            @Override
            public void phoneCalling() {
            }

            @Override
            public int getTTSState() {
                return BNTTSPlayer.getTTSState();
            }

            @Override
            public int playTTSText(String text, int preempt) {
                return BNTTSPlayer.playTTSText(text, preempt);
            }
        });

        // The offline-data download callback does nothing here, and onDestroy clears this observer
        // again.
        BNRoutePlaner.getInstance().setObserver(
                new RoutePlanObserver(this, new RoutePlanObserver.IJumpToDownloadListener() {

                    @Override
                    public void onJumpToDownloadOfflineData() {

                    }
                }));

    }

    @Override
    public void onBackPressed() {
        BNavigator.getInstance().onBackPressed();
    }

    private IBNavigatorListener navigatorListener = new IBNavigatorListener() {
        @Override
        public void onYawingRequestSuccess() {
        }

        @Override
        public void onYawingRequestStart() {
        }

        @Override
        public void notifyViewModeChanged(int viewMode) {

        }

        @Override
        public void onPageJump(int jumpTiming, Object arg) {
            // A jump timing of 1 or 2 closes the activity; any other value is ignored.
            if (1 == jumpTiming) {
                BNavigatorActivity.this.finish();
            } else if (2 == jumpTiming) {
                BNavigatorActivity.this.finish();
            }
        }

        @Override
        public void notifyLoacteData(LocData arg0) {
        }

        @Override
        public void notifyNmeaData(String arg0) {
        }

        @Override
        public void notifySensorData(SensorData arg0) {
        }

        @Override
        public void notifyGPSStatusData(int arg0) {
        }

        @Override
        public void notifyStartNav() {
            // The SDK's wait dialog is dismissed once the navigator reports that navigation has
            // started.
            BaiduNaviManager.getInstance().dismissWaitProgressDialog();

        }

    };

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the navigator and detaching the route-plan observer pairs with the setup done
        // in onCreate.
        BNavigator.destory();
        BNRoutePlaner.getInstance().setObserver(null);

    }

    @Override
    public void onPause() {
        // The navigator is paused before the base class here and resumed before it in onResume,
        // while the map controller follows after the base class in both.
        BNavigator.getInstance().pause();
        super.onPause();

        // 同步mapcontroller的生命周期
        BNMapController.getInstance().onPause();
    }

    @Override
    public void onResume() {
        BNavigator.getInstance().resume();
        super.onResume();

        BNMapController.getInstance().onResume();
    }

}
