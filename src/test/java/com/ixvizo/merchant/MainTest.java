package com.ixvizo.merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixvizo.merchant.bean.ClassifyBean;
import com.ixvizo.merchant.fragment.IndexFragment;
import com.ixvizo.merchant.fragment.SettingFragment;
import com.ixvizo.merchant.ui.OrderStep1Activity;
import com.ixvizo.merchant.ui.main.AlbumActivity;
import com.yongchun.library.view.ImageCropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class MainTest extends ServerTest {

    @Test
    public void tabsOrderEntryMinimumChargeAndResults() {
        MainActivity main = signIn();
        Fragment index = null, setting = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) index = f;
            if (f instanceof SettingFragment) setting = f;
        }
        assertTrue(index.isVisible() && setting.isHidden());
        click(main, R.id.main_btn_me);
        assertTrue(setting.isVisible() && index.isHidden());
        click(main, R.id.main_btn_home);
        assertTrue(index.isVisible() && setting.isHidden());

        waitUntil("minimum charge", () -> AppApplication.getInstance().getMinMoney() == 50f);

        click(main, R.id.main_btn_order);
        Intent step1 = nextIntent(main);
        assertEquals(OrderStep1Activity.class.getName(), step1.getComponent().getClassName());
        ClassifyBean cats = (ClassifyBean) step1.getSerializableExtra(OrderStep1Activity.DATA);
        assertEquals(6, cats.data.size());
        assertEquals("C00001", cats.data.get(0).FSC_CODE);

        click(main, R.id.main_btn_me);
        click(main, R.id.setting_iv_head);
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList("/tmp/a.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);
    }
}
