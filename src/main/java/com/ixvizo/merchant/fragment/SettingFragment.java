/*
 * Runs the merchant account page: it shows the name and avatar from the cached login info and
 * sends each row click to another screen or a server call. The avatar flow is a chain. A head
 * click opens the album picker, onActivityResult passes the picked path to the cropper, and the
 * cropped file goes through uploadHead, imagesUpload and requestSave. One progress dialog stays
 * open across that whole chain. The three GET/POST helpers share the params map and the captured
 * login object, and each parses the reply twice: first to check the code, then into the specific
 * bean.
 */
package com.ixvizo.merchant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.BalanceBean;
import com.ixvizo.merchant.bean.ImageBean;
import com.ixvizo.merchant.bean.InfoUpdateBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.bean.UserInfoBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.entity.Imageinfo;
import com.ixvizo.merchant.ui.BillCenterActivity;
import com.ixvizo.merchant.ui.CouponListActivity;
import com.ixvizo.merchant.ui.InfoUpdateActivity;
import com.ixvizo.merchant.ui.LoginActivity;
import com.ixvizo.merchant.ui.SecurityPayActivity;
import com.ixvizo.merchant.ui.WebviewActivity;
import com.ixvizo.merchant.ui.main.AlbumActivity;
import com.ixvizo.merchant.utils.Base64Tools;
import com.ixvizo.merchant.utils.BitmaUtils;
import com.ixvizo.merchant.utils.Sphelper;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.widget.RoundImageView;
import com.yongchun.library.view.ImageCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class SettingFragment extends BaseFragment implements AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "SettingFragment";
    private ImageView ivSettingHead;
    @BindView(R.id.setting_iv_head)
    RoundImageView imageView;
    @BindView(R.id.setting_txt_name)
    TextView txtName;

    /**
     * Shared by requestData, requestBill and requestSave; each clears it before filling, so keys
     * from an earlier request never leak into the next one.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * The login object is fetched once, when the fragment is constructed; onResume and every
     * request read fields from this same reference.
     */
    private Login logininfo = AppApplication.getInstance().getLoginInfo();
    /**
     * Holds the album picker's output; at most one path is used, since the picker is started with
     * a count of 1.
     */
    private ArrayList<String> images = new ArrayList<String>();

    public static SettingFragment createInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_setting);
        // Binding must happen after setContentView has created the view and before initData
        // touches txtName and imageView.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // A null name is shown as empty text instead of letting setText receive null.
        if (logininfo.MR_NAME != null) {
            txtName.setText(logininfo.MR_NAME);
        } else {
            txtName.setText("");
        }
        if (StringUtils.isNotEmpty(logininfo.MR_DHIMG)) {
            String url = logininfo.MR_DHIMG.replace(";", "");
            Glide.with(getActivity()).load(url)
                    .placeholder(R.mipmap.setting_head)
                    .error(R.mipmap.setting_head)
                    .into(imageView);
        }
    }

    private void logout() {
        // Only finishes the host activity; unlike the exit button, it does not clear the saved
        // password or open the login screen.
        context.finish();
    }

    @Override
    public void initEvent() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the name on each resume so edits made to the shared login object by other
        // screens show up when returning here.
        txtName.setText(logininfo.MR_NAME);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive button with request code 0 acts; every other code or a negative click is
        // ignored.
        if (isPositive) {
            switch (requestCode) {
                case 0:
                    logout();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.setting_iv_head, R.id.fragment_setting_ly_money,
            R.id.fragment_setting_ly_security_pay, R.id.fragment_setting_ly_info, R.id.fragment_setting_ly_bill,
            R.id.fragment_setting_ly_user_use, R.id.fragment_setting_ly_custer, R.id.register_btn_exit,
            R.id.fragment_setting_ly_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The picker is started with the images list so it can return into it; the result
            // arrives in onActivityResult under request code 66.
            case R.id.setting_iv_head://头像编辑
                //设置选择的图片数量1张并允许裁剪
                AlbumActivity.start(getActivity(), 1, 1, true, true, true, images);
                break;
            case R.id.fragment_setting_ly_money://我的钱包（作废认领的优惠券）
                toActivity(CouponListActivity.createIntent(getActivity()));
                break;
            case R.id.fragment_setting_ly_security_pay://设置安全支付密码
                startActivity(new Intent(getActivity(), SecurityPayActivity.class));
                break;
            case R.id.fragment_setting_ly_info://资料修改
                requestData();
                break;
            case R.id.fragment_setting_ly_bill://账单中心
                requestBill();
                break;
            case R.id.fragment_setting_ly_user_use://用户手册
                toActivity(WebviewActivity.createIntent(getActivity(), Constant.HANDBOOK));
                break;
            case R.id.fragment_setting_ly_custer://拨打客服电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:00000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.register_btn_exit://退出登录
                //清除密码
                Sphelper.save(getActivity(), Constant.PASSWORD, "");
                // The saved password is overwritten first so the login screen cannot sign in with
                // it automatically; the host activity is then finished so back does not return to
                // this page.
                toActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public void requestData() {
        showProgressDialog("加载中...");
        // Clearing before the put matters because requestBill and requestSave reuse the same map.
        params.clear();
        //编辑资料
        params.put("su_code", logininfo.SU_CODE);//用户基础号
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETMRUSERINFOBYSUCODE)//获取业务员个人信息资料
                .addParams(params)
                .build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The callback can arrive after the fragment is detached; getActivity is then null
                // and the reply is dropped, leaving the dialog to its owner.
                if (getActivity() == null) return;
                dismissProgressDialog();
                Gson gson = new Gson();
                // The body is parsed first into the common envelope; only when its code is "0000"
                // is it parsed again as UserInfoBean, and otherwise the server message is toasted.
                ResponBean responBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(responBean.code)) {
                    UserInfoBean mBean = gson.fromJson(info.getRetDetail(), UserInfoBean.class);
                    //编辑资料
                    Intent intent = InfoUpdateActivity.createIntent(getActivity(), mBean.data);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), responBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 账单中心
     */
    public void requestBill() {
        showProgressDialog("加载中...");
        params.clear();
        // Same shared-map pattern as requestData; the reply's data goes to BillCenterActivity when
        // the code is "0000".
        params.put("su_code", logininfo.SU_CODE);//用户基础号
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETSYUSERINFOCENTER)
                .addParams(params)
                .build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean responBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(responBean.code)) {
                    BalanceBean mBean = gson.fromJson(info.getRetDetail(), BalanceBean.class);
                    Intent intent = BillCenterActivity.createIntent(getActivity(), mBean.data);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), responBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored for both request codes, so no crop or upload
        // starts.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66: {
                    // 图片选择结果回调
                    images.clear();
                    // The picker returns its paths as a serializable list under "outputList"; only
                    // the first entry is sent to the cropper, whose result comes back under code
                    // 69.
                    images.addAll((ArrayList<String>) data.getSerializableExtra("outputList"));
                    if (images != null && images.size() > 0) {
                        ImageCropActivity.startCrop(getActivity(), images.get(0));//裁剪
                    }
                }
                break;
                case 69: {
                    //获取裁剪后的图片路径
                    String path = data.getStringExtra("outputPath");
                    if (path != null) {
                        // The cropped file is shown locally at once, before the upload finishes,
                        // so the avatar changes even if the later save fails.
                        imageView.setImageURI(Uri.fromFile(new File(path)));
                        uploadHead(path);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 更改头像
     *
     * @param path 裁剪后的图片路径
     */
    public void uploadHead(String path) {
        // This dialog is dismissed only at the end of the chain: in imagesUpload on failure or in
        // requestSave's callbacks.
        showProgressDialog("加载中...");
        List<Imageinfo> list = new ArrayList<>();
        File file = new File(path);
        byte[] image = Utils.File2Bytes(file);
        // The raw bytes only confirm that the file can be read; when File2Bytes returns null the
        // list stays empty and an empty JSON array is still sent.
        if (image != null) {
            // The extension is everything after the last dot, e.g. "/sd/crop/a.png" gives "png"; a
            // path with no dot gives the whole path, since lastIndexOf returns -1.
            String ext = path.substring(path.lastIndexOf(".") + 1);
            Imageinfo imageinfo = new Imageinfo();
            imageinfo.ext = ext;
            // The uploaded content is the BitmaUtils string form of the image run through
            // Base64Tools, not the bytes read above.
            imageinfo.content = Base64Tools.encode(BitmaUtils.bitmapToString(path));
            imageinfo.type = "other";
            list.add(imageinfo);
        }
        // The list is serialized with fastjson and posted as the raw JSON body, not as form
        // parameters.
        String jsonstring = JSON.toJSONString(list);
        imagesUpload(jsonstring);
    }

    /**
     * 上传图片接口
     */
    public void imagesUpload(String content) {
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.IMPUPLOADIMAGE)
                .addParamJson(content)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                ImageBean mBean = gson.fromJson(info.getRetDetail(), ImageBean.class);
                if ("0000".equals(mBean.code)) {
                    // Only the first returned image is used, and its afterUrl becomes the new
                    // avatar value saved by requestSave; on success the dialog is left open for
                    // requestSave to close.
                    ImageBean.Image image = mBean.data.get(0);
                    requestSave(image.afterUrl);
                } else {
                    dismissProgressDialog();
                    showShortToast(mBean.msg);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                showShortToast(info.getRetDetail());
            }
        });
    }

    /**
     * 更改头像信息保存
     */
    public void requestSave(String urlimage) {
        // Posts the new avatar URL keyed by the user's base code; the local login object's
        // MR_DHIMG is not changed here, so initData still loads the old value until it is updated
        // elsewhere.
        params.clear();
        params.put("mr_su_code", logininfo.SU_CODE);//用户基础号
        params.put("mr_dhimg", urlimage);//头像 url
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPDATEMRUSERINFOBYSUCODE)
                .addParams(params)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                // On code "0000" the body is also parsed as InfoUpdateBean and a fixed success
                // toast is shown; any other code shows the server message.
                if ("0000".equals(mBean.code)) {
                    InfoUpdateBean bean = gson.fromJson(info.getRetDetail(), InfoUpdateBean.class);
                    Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
