/*
 * Covers the settings tab of MainActivity: the avatar path from album pick through crop to upload,
 * the rows that open other screens, logout, and a profile answer that arrives after the activity
 * is gone. The test starts the for-result screens itself and hands their results back to
 * MainActivity with answer(), which is how the pick and crop steps chain.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.bean.UserInfoBean;
import com.ixvizo.merchant.ui.main.AlbumActivity;
import com.yongchun.library.view.ImageCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SettingTest extends ServerTest {

    /** Finishes a for-result screen and hands its result back to MainActivity. */
    private static void answer(MainActivity main, Intent request, Activity done) {
        // Passes on the finished screen's own result code and data, so MainActivity sees exactly
        // what that screen set.
        shadowOf(main).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void avatarPickedCroppedUploadedAndSaved() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // A 60 by 40 PNG in external DCIM storage is the picture selected at position 0 below.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", new File(dcim, "a.png"));
        MainActivity main = signIn();
        click(main, R.id.main_btn_me);
        click(main, R.id.setting_iv_head);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        AlbumActivity album = start(AlbumActivity.class, pick);
        ((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        click(album, R.id.album_btn_ok);
        answer(main, pick, album);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        answer(main, crop, start(ImageCropActivity.class, crop));
        waitToast("数据保存成功");
        String body;
        // The saved avatar is read back from the server's profile, not from the app.
        try (InputStream in = new URL(server.rootUrl()
                + "v1userinfo/mrUserinfo/getMrUserinfoBySuCode?su_code=U000000001").openStream()) {
            body = new String(in.readAllBytes(), "UTF-8");
        }
        // The avatar URL must point at an uploaded up_ file with a numeric name and a .jpg ending.
        Matcher m = Pattern.compile("\"MR_DHIMG\":\"(http[^\"]+/v1fun/file/prod/up_\\d+\\.jpg)\"").matcher(body);
        assertTrue(body, m.find());
        BufferedImage saved = ImageIO.read(new URL(m.group(1)));
        // A 40 by 40 upload from a 60 by 40 source is a square of the shorter side.
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    /**
     * Clicks a settings row, checks that the next started intent targets the expected screen, and
     * returns that intent for further checks.
     */
    private static Intent row(MainActivity main, int id, Class<?> opens) {
        click(main, id);
        Intent intent = nextIntent(main);
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutReturnsToLogin() {
        MainActivity main = signIn();
        click(main, R.id.main_btn_me);
        assertEquals("北京明亮灯饰商行", text(main, R.id.setting_txt_name));
        row(main, R.id.fragment_setting_ly_money, CouponListActivity.class);
        row(main, R.id.fragment_setting_ly_security_pay, SecurityPayActivity.class);
        Intent info = row(main, R.id.fragment_setting_ly_info, InfoUpdateActivity.class);
        // The info row hands the loaded profile over as the DATA extra.
        assertEquals("周明", ((UserInfoBean.Userinfo) info.getSerializableExtra(InfoUpdateActivity.DATA)).MR_PIC);
        row(main, R.id.fragment_setting_ly_bill, BillCenterActivity.class);
        click(main, R.id.fragment_setting_ly_user_use);
        assertEquals("用户手册", text(next(main, WebviewActivity.class), R.id.view_title_txt_title));
        click(main, R.id.fragment_setting_ly_custer);
        Intent dial = nextIntent(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:00000000000", dial.getDataString());
        // Logout opens login and finishes the main screen. The phone is kept but the password is
        // cleared, unlike after registration.
        LoginActivity login = start(LoginActivity.class, row(main, R.id.register_btn_exit, LoginActivity.class));
        assertTrue(main.isFinishing());
        assertEquals(PHONE, text(login, R.id.login_edt_phone));
        assertEquals("", text(login, R.id.login_edt_password));
    }

    @Test
    public void profileAnswerAfterLeavingIsDropped() throws Exception {
        // A controller is used instead of start() so the activity can be paused, stopped and
        // destroyed by hand.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, signedIn()).setup();
        click(c.get(), R.id.main_btn_me);
        c.get().findViewById(R.id.fragment_setting_ly_info).performClick();
        c.pause().stop().destroy(); // left before the answer (the main looper runs it only when idled)
        settle();
        // No screen may start from the late answer once the activity is destroyed.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
