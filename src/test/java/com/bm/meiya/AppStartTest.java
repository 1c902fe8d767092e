package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndReadsTheSavedLoginBack() {
        MyApplication app = MyApplication.instance;
        assertNotNull(app.db);
        assertNotNull(app.mLocationClient);
        assertNotNull(MyApplication.mImageLoad);
        assertTrue(new java.io.File(MyApplication.cachePath).isDirectory());

        Utils.saveSharePre("user_info", "{\"id\":\"7\",\"nick\":\"小雨\",\"type\":\"个人\",\"score\":\"300\"}");
        Utils.saveSharePre("user_login_state", "1");
        UserInfo.getInstance().refreshUserInfo();
        assertEquals("1", UserInfo.getInstance().isLogin());
        assertEquals("小雨", UserInfo.getInstance().getNick());
        assertEquals("7", UserInfo.getInstance().getId());
    }

    @Test
    public void loginTimesOutOnlyAfterItsPeriod() {
        Utils.saveSharePre("user_login_time", Utils.getCurMillDate());
        assertFalse(Utils.isTimeOut());
        Utils.saveSharePre("user_login_time", Utils.getCurMillDate() - 31L * 24 * 3600 * 1000);
        assertTrue(Utils.isTimeOut());
    }
}
