/*
 * Shows the splash layout, sets up update checks, push and analytics options, then after a
 * three-second timer opens either the guide screen or the home screen. onCreate reads the
 * FIRST_ENTER preference into isFirst before it schedules the timer. The timer's background thread
 * hands control to mHandler on the main thread, where the choice of screen is made.
 * prepareUmengUpdate reads a semicolon-separated online parameter, and when that parameter names
 * the current version with an "f" suffix it installs a dialog listener that exits the app.
 * copyAssetsTOSdCard and copy form a separate path that copies guide files from assets into the
 * app's external files directory, and onCreate calls neither of them.
 */
package com.bm.meiya.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.utils.ActivityTaskManager;
import com.bm.meiya.utils.Utils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 启动界面
 * <p/>
 * 需要加载的指南页面放在assets的images/guide下面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {
    /**
     * Runs on the main thread and ignores msg.what, so any message opens the next screen. An empty
     * or missing FIRST_ENTER value opens GuideActivity, and any other value opens
     * HomeMainActivity. Either way the splash finishes, so Back does not return to it.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (TextUtils.isEmpty(isFirst)) {
                startActivity(GuideActivity.class);
                finish();
            } else {
                startActivity(HomeMainActivity.class);
                finish();
            }
        };
    };
    /**
     * Set by copyAssetsTOSdCard and read by copy, so copy relies on that method having run first.
     */
    private File mAppDirectory; // 循环遍历文件读取目录

    private static final String GUIDE_IMAGE_PATH = "images/guide"; // 引导img的目录

    private String isFirst;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_splash);

        prepareUmengUpdate();

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // 开启推送
        mPushAgent.enable();

        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.i(TAG, device_token);

        ZhugeSDK.getInstance().disablePhoneNumber();
        ZhugeSDK.getInstance().disableAccounts();
        // Must be read before showGuideUiOrHome schedules the timer, because the handler reads
        // isFirst when the message arrives.
        isFirst = Utils.getSharePreBykey(Constants.FIRST_ENTER);

        showGuideUiOrHome();
    }

    private void showGuideUiOrHome() {
        // The TimerTask runs on the Timer's own thread, so it only posts a message and leaves
        // starting activities to mHandler on the main thread.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(100);
            }
        };
        timer = new Timer();
        // Fires once after 3000 ms. The timer is kept in a field so onDestroy can cancel it.
        timer.schedule(task, 3000);
    }

    private void prepareUmengUpdate() {
        UpdateConfig.setDebug(true);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        // The value is a list separated by ";", and entries ending in "f" mark versions that must
        // update. For example, "12f;15f" checked against versionCode 15 matches "15f".
        String upgrade_mode = OnlineConfigAgent.getInstance().getConfigParams(
                this, "upgrade_mode"); // 获取需要升级的版本号
        if (!TextUtils.isEmpty(upgrade_mode)) {
            String[] upgrade_mode_array = upgrade_mode.split(";");
            UmengUpdateAgent.setUpdateCheckConfig(false);
            UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi环境下也提示更新
            // These calls run whenever the parameter is non-empty, even if no entry matches the
            // current version. Only the dialog listener below depends on a match.
            UmengUpdateAgent.update(this); // 调用显示升级信息方法

            UmengUpdateAgent.forceUpdate(this); // 强制更新
            int versionCode = MyApplication.instance.getVersionCode(); // 获取当前版本号

            for (String mode : upgrade_mode_array) { // 判断是否有需要强制升级的版本号
                // Builds the string from the current version code, so 12 becomes "12f" and an
                // entry "12" without the suffix never matches.
                if (mode.equals(versionCode + "f")) {
                    UmengUpdateAgent
                            .setDialogListener(new UmengDialogButtonListener() {
                                @Override
                                public void onClick(int status) {
                                    // Status 5 exits through AppExit with true, and every other
                                    // status exits through AppExitShowToast with false and a toast
                                    // saying the app must be updated. So each dialog button closes
                                    // the app.
                                    switch (status) {
                                        case 5:
                                            ActivityTaskManager
                                                    .getInstance()
                                                    .AppExit(SplashActivity.this, true);
                                            break;
                                        default:
                                            ActivityTaskManager
                                                    .getInstance()
                                                    .AppExitShowToast(
                                                            SplashActivity.this,
                                                            false,
                                                            "非常抱歉，您需要更新应用才能继续使用");
                                            break;
                                    }

                                }
                            }); // 设置关闭或开启升级dialog监听
                }
            }
        }
    }

    /**
     * 把ASSETS需要的引导文件拷到本地目录
     **/
    public boolean copyAssetsTOSdCard() {
        List<String> srcFiles = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        // Returns false only when the external files directory is unavailable. Otherwise it
        // returns true even if listing, reading or copying failed, because each IOException is
        // caught and printed.
        mAppDirectory = getExternalFilesDir(null); // 取得本应用的目录
        if (mAppDirectory != null) {
            try {
                String[] list = getAssets().list(GUIDE_IMAGE_PATH); // 取得assets引导目录的所有文件名
                // 读取每个引导文件中逐行列出的文件名
                if(list.length>0){
                    // Each asset in images/guide is read as text holding one relative asset path
                    // per line. The paths in those lines, not the guide file names themselves, are
                    // what get copied.
                    for(int i=0;i<list.length;i++){
                        String filePath = GUIDE_IMAGE_PATH+"/"+list[i];
                        InputStream in = getAssets().open(filePath);
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while((line=br.readLine())!=null){
                            files.add(line);
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only names whose target file is missing under the app directory are copied, so
            // existing files are never overwritten. If an exception stops the reading early, the
            // names gathered before it are still processed.
            for (String filePath : files) {
                File file = new File(mAppDirectory, filePath);
                if (!file.exists()) {
                    srcFiles.add(filePath); // 不存在的文件名记录下来
                }
            }
            for (String name : srcFiles) {
                try {
                    // A failing copy is printed and skipped, so the remaining files still get
                    // copied.
                    copy(name); // 复制不存在的文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    protected File copy(String filename) throws IOException {
        // The name serves as the asset path, and the same relative path is recreated under
        // mAppDirectory. For example, "guide/a.png" becomes guide/a.png inside the app directory
        // once mkdirs has created the parent folder.
        InputStream in = getAssets().open(new File(filename).getPath());
        File tmpfile = new File(mAppDirectory, filename);
        tmpfile.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(tmpfile);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            // When a read returns 0 bytes, a single-byte read follows so the loop still makes
            // progress. A -1 from that read ends the copy.
            if (len == 0) {
                len = in.read();
                if (len < 0)
                    break;
                out.write(len);
            } else
                out.write(buf, 0, len);
        }
        out.close();
        return tmpfile;
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean,
                             String result) {
    }

    @Override
    protected void onFailure(int requestCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending message, so a timer that already fired cannot open the next screen
        // after the splash is destroyed. Cancelling stops a timer that has not fired yet.
        mHandler.removeCallbacksAndMessages(null);
        timer.cancel();
        timer=null;
    }
}
