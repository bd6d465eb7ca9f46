/*
 * Tests the merchant info form in two modes. One is editing an existing account from the me tab;
 * the other is the forced first entry after registering. box() maps index 0–5 onto the six
 * category check boxes. orderCategories() reads the categories the order button then passes to
 * OrderStep1Activity, so each test proves the saved boxes reached the server. The first-entry test
 * walks the save checks in order, filling one field at a time and expecting each refusal toast,
 * and ends with the kept login.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.bean.ClassifyBean;
import com.ixvizo.merchant.bean.Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InfoUpdateTest extends ServerTest {

    /**
     * Index i is what box(a, i) uses; checking box 2 alone later offers C00003, and boxes 0 and 3
     * offer C00001 and C00004.
     */
    private static final int[] BOXES = {R.id.activity_info_update_checkBox01, R.id.activity_info_update_checkBox02,
            R.id.activity_info_update_checkBox03, R.id.activity_info_update_checkBox04,
            R.id.activity_info_update_checkBox05, R.id.activity_info_update_checkBox06};

    private static CheckBox box(InfoUpdateActivity a, int i) {
        return a.findViewById(BOXES[i]);
    }

    /** "下单" on the main screen: the categories the server now lists for ordering. */
    private static String orderCategories(MainActivity main) {
        click(main, R.id.main_btn_order);
        StringBuilder codes = new StringBuilder();
        // Taps the order button and reads the ClassifyBean passed in the started intent, joining
        // each FSC_CODE with a space.
        for (ClassifyBean.Classify c : ((ClassifyBean) nextIntent(main).getSerializableExtra(OrderStep1Activity.DATA)).data) {
            codes.append(c.FSC_CODE).append(' ');
        }
        // trim drops the trailing space, so a single category yields just its code.
        return codes.toString().trim();
    }

    private static void saveRefused(InfoUpdateActivity a, String message) {
        click(a, R.id.activity_info_update_btn_save);
        // The toast is read right after the tap with no wait, so the refusal must come from the
        // form checks themselves.
        assertEquals(message, toast());
    }

    @Test
    public void editModeIsPrefilledAndSaveUpdatesTheKeptLogin() {
        MainActivity main = signIn();
        click(main, R.id.main_btn_me);
        click(main, R.id.fragment_setting_ly_info);
        InfoUpdateActivity a = next(main, InfoUpdateActivity.class);
        assertEquals("北京明亮灯饰商行", text(a, R.id.activity_info_update_edt_company));
        assertEquals("周明", text(a, R.id.activity_info_update_edt_name));
        assertEquals(PHONE, text(a, R.id.activity_info_update_edt_phone));
        assertEquals("北京市北京市东城区东华门街道", text(a, R.id.activity_info_update_txt_area));
        assertEquals("东华门大街18号", text(a, R.id.activity_info_update_edt_address));
        // In edit mode the back button shows; on first entry it is GONE and back is ignored.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_title_btn_breck).getVisibility());
        for (int i = 0; i < 6; i++) {
            assertTrue(box(a, i).isChecked());
            // All six boxes start checked for the seeded account; only box 2 is left checked.
            box(a, i).setChecked(i == 2);
        }
        type(a, R.id.activity_info_update_edt_company, "明亮灯饰总店");
        click(a, R.id.activity_info_update_btn_save);
        // The screen finishes itself after a successful save.
        waitUntil("saved", a::isFinishing);
        assertEquals("数据保存成功", toast());
        Login login = AppApplication.getInstance().getLoginInfo();
        assertEquals("明亮灯饰总店", login.MR_NAME);
        // The kept login takes the server's answer: the new name and FSA_LVL "2" here, "1" in the
        // first-entry test.
        assertEquals("2", login.FSA_LVL);
        assertEquals("C00003", orderCategories(main));
    }

    @Test
    public void firstEntryChecksTheFormInOrderAndSavesTheCategories() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_txt_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        String phone = "13900001111";
        type(reg, R.id.register_edt_phone, phone);
        click(reg, R.id.register_btn_reqcode);
        waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
        type(reg, R.id.register_edt_code, server.lastSmsCode(phone));
        type(reg, R.id.register_edt_password, "abc123");
        click(reg, R.id.register_checkbox);
        click(reg, R.id.register_btn_register);
        // Registration lands on MainActivity, which at once opens InfoUpdateActivity.
        MainActivity main = next(reg, MainActivity.class);
        InfoUpdateActivity a = next(main, InfoUpdateActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.view_title_btn_breck).getVisibility());
        // Back is ignored on first entry: the screen must not finish.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // Each save names the first failing field in form order: company, name, phone, area,
        // address, categories; a too-short value is refused after the empty one.
        saveRefused(a, "商户名称不能为空");
        type(a, R.id.activity_info_update_edt_company, "新店");
        // Two characters are below the company name's three-character minimum.
        saveRefused(a, "商户名称最短三位");
        type(a, R.id.activity_info_update_edt_company, "新开灯饰店");
        saveRefused(a, "负责人姓名不能为空");
        type(a, R.id.activity_info_update_edt_name, "王");
        saveRefused(a, "负责人姓名最短两位");
        type(a, R.id.activity_info_update_edt_name, "王五");
        saveRefused(a, "电话不能为空");
        type(a, R.id.activity_info_update_edt_phone, "1390000");
        // Seven digits fail the phone check.
        saveRefused(a, "电话号码不正确");
        type(a, R.id.activity_info_update_edt_phone, phone);
        saveRefused(a, "请选择所在区域");
        // The area dialog exists only once the area list has loaded.
        waitUntil("areas", () -> a.bottomDialog != null);
        click(a, R.id.activity_info_update_ly_area);
        // Confirming without turning the wheels takes the first entries, giving 北京市北京市东城区.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_city_tv_ok));
        assertEquals("北京市北京市东城区", text(a, R.id.activity_info_update_txt_area));
        saveRefused(a, "详细地址不能为空");
        type(a, R.id.activity_info_update_edt_address, "1号");
        saveRefused(a, "详细地址最短三位");
        type(a, R.id.activity_info_update_edt_address, "东华门大街1号");
        // Every text field passes now; only the categories are missing.
        saveRefused(a, "请选择经营品类");
        box(a, 0).setChecked(true);
        box(a, 3).setChecked(true);
        click(a, R.id.activity_info_update_btn_save);
        waitUntil("saved", a::isFinishing);
        Login kept = AppApplication.getInstance().getLoginInfo();
        // The first save sets IS_UPDATE_INFO, and the county comes from the picked area.
        assertTrue(kept.IS_UPDATE_INFO);
        assertEquals("1", kept.FSA_LVL);
        assertEquals("东城区", kept.MR_COUNTY);
        assertEquals("C00001 C00004", orderCategories(main));
    }
}
