/*
 * Tests the customer map screen, which shows the signed-in merchant's customers both as AMap
 * markers and as ListView rows. The first test adds an order for a new customer through the server
 * API. It then checks 13 markers and rows, their titles, address snippets and icon, the list
 * fields, and the camera target and zoom. The second test registers a fresh account with no orders
 * and opens the screen directly. It checks that the screen shows nothing and centres on a fixed
 * point at zoom 3.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.bean.Login;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.List;

import shopserver.ShopServer;

public class CustomerMapTest extends ServerTest {

    private static AMap map(CustomerMapActivity a) {
        // The MapView's AMap, from which the tests read markers, camera target and zoom.
        return ((MapView) a.findViewById(R.id.route_map)).getMap();
    }

    private static String row(ListView list, int i, int id) {
        // Binds row i through the adapter's getView with no recycled view, so rows off screen can
        // be read as well.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void customersFromOrdersOnMapAndListTownOptional() throws Exception {
        // The new order gives province, city, county and street but no town, so its address must
        // come out without that part.
        serverCall("v1order/soinfo/insertSoInfo", "{'si_po_code':'U000000001','soProds':[{'sp_fsp_code':'P010101','sp_num':1}],"
                + "'si_ins_name':'马丽','si_ins_phone':'13911110099','si_ins_provice':'浙江省','si_ins_city':'宁波市',"
                + "'si_ins_county':'海曙区','si_ins_street':'中山西路2号','si_ins_rdate':'2025-04-01'}");
        MainActivity main = signIn();
        click(main, R.id.index_ly_customer_map);
        CustomerMapActivity a = next(main, CustomerMapActivity.class);
        ListView list = a.findViewById(R.id.customer_map_listview);
        // The list's adapter being set marks the customer load as done; markers are read only
        // after it.
        waitUntil("customers", () -> list.getAdapter() != null);
        List<MarkerOptions> markers = map(a).getMarkers();
        // 12 seeded customers plus the new one, which comes last at index 12.
        assertEquals(13, markers.size());
        assertEquals("王建国", markers.get(0).getTitle());
        assertEquals("北京市北京市东城区东华门街道南池子大街6号院3单元", markers.get(0).getSnippet());
        assertEquals(R.mipmap.ioc_location2, markers.get(0).getIcon().getResId());
        assertEquals("浙江省宁波市海曙区中山西路2号", markers.get(12).getSnippet());
        // With customers present the camera sits at latitude 39.9042 and zoom 11.
        assertEquals(39.9042, map(a).getCameraTarget().latitude, 1e-5);
        assertEquals(11f, map(a).getZoom(), 0);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("王建国", row(list, 0, R.id.item_customer_map_txt_name));
        assertEquals("2025-03-01", row(list, 0, R.id.item_customer_map_txt_date));
        assertEquals("13911110001", row(list, 0, R.id.item_customer_map_txt_phone));
        // Order count of the first customer with the 次 suffix; its address includes the town part
        // the new one lacks.
        assertEquals("3次", row(list, 0, R.id.item_customer_map_txt_count));
        assertEquals("北京市北京市东城区东华门街道南池子大街6号院3单元", row(list, 0, R.id.item_customer_map_txt_address));
        assertEquals("浙江省宁波市海曙区中山西路2号", row(list, 12, R.id.item_customer_map_txt_address));
    }

    @Test
    public void noCustomersCentresOnFixedPointAtZoom3() throws Exception {
        String phone = "13900000099";
        // Registration needs an SMS code first; the token is the phone plus "_A0_U0",
        // AES-encrypted under REGISTER_KEY and URL-encoded for the query string.
        serverCall("v1fun/fnSmsRnd/sendSmsRndU0?token="
                + URLEncoder.encode(ShopServer.aesEncrypt(ShopServer.REGISTER_KEY, phone + "_A0_U0"), "UTF-8"), null);
        String body = serverCall("v1userinfo/syUserinfo/insertSyUserinfo?su_phone=" + phone + "&su_crdl=123456&code="
                + server.lastSmsCode(phone), null);
        // Keeps the new account's login from the response's data object, so the screen loads as
        // that merchant without passing the sign-in screen.
        AppApplication.getInstance().setLoginInfo(
                new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("data"), Login.class));
        CustomerMapActivity a = start(CustomerMapActivity.class);
        ListView list = a.findViewById(R.id.customer_map_listview);
        waitUntil("customers", () -> list.getAdapter() != null);
        assertTrue(map(a).getMarkers().isEmpty());
        // With no customers the camera goes to longitude 116.407525 at zoom 3.
        assertEquals(116.407525, map(a).getCameraTarget().longitude, 1e-9);
        assertEquals(3f, map(a).getZoom(), 0);
        assertEquals(0, list.getAdapter().getCount());
    }
}
