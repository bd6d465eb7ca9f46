/*
 * Shows one status tab of the merchant's orders as a paged list with pull-to-refresh, and runs the
 * actions on each row: void with a reason, pay, urge, open the detail screen and dial the
 * customer. Each action sends an HTTP request and reads the JSON answer in callbacks, most of
 * which return early once the fragment has no activity. Most requests reuse the shared params map,
 * clearing it first. Pay and void act on selorder, which the row's button sets before the request
 * starts. Paying goes from requestBalance to the pay dialog, then either charges the balance
 * directly or, for Alipay, gets a trade from the server and hands it to the payment SDK, after
 * which onActivityResult polls the server for the pay state.
 */
package com.ixvizo.merchant.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.BalanceBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.OrderBean;
import com.ixvizo.merchant.bean.OrderDetailsBean;
import com.ixvizo.merchant.bean.OrderPayStateBean;
import com.ixvizo.merchant.bean.RequestPayBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.ui.OrderDetailActivity;
import com.ixvizo.merchant.ui.dialog.PayDialog;
import com.ixvizo.merchant.ui.dialog.ReasonDialog;
import com.ixvizo.merchant.utils.DialogUtils;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.widget.RecyclerViewDivider;
import com.umf.pay.plugin.UmfPayment;
import com.umf.pay.sdk.UmfRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

/**
 * Acts as the list's refresh and load-more listener and as the pay dialog's selection listener, so
 * the dialog's choices arrive in the onSelect methods below.
 */
public class OrderListFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener, XRecyclerView.LoadingListener,  PayDialog.OnSelectPayClick {
	private static final String TAG = OrderListFragment.class.getName();
	@BindView(R.id.order_listview)
	public XRecyclerView resultRV;
	private RecyclerViewAdapter mAdapter;
	/**
	 * Shared by most requests; each clears it before filling, so it holds only the values of the
	 * request being built.
	 */
	private Map<String, String> params = new HashMap<>();
	private Login loginInfo;
	/**
	 * Status filter sent as si_stat. When it is empty, a successful void marks the row in place
	 * instead of reloading the list.
	 */
	private String siStat = "";
	/**
	 * Last page answer. Its pagers count bounds onLoadMore, and its currentPage is restored after
	 * a failed load.
	 */
	private OrderBean.OrderPage orderPage;
	/**
	 * One-based page number sent with the next list request.
	 */
	public int currentPage = 1;
	/**
	 * Order the void, pay and pay-state steps act on; set by that row's void or pay button.
	 */
	private OrderBean.Order selorder;
	/**
	 * Pay channel copied into the SDK request; set to alipay only when that option is chosen.
	 */
	public String channel = "";
	/**
	 * Whether the Alipay app is present; checked again on every resume.
	 */
	private boolean isfAlipay = false;
	private ImageView ivSettingHead;

	/**
	 * Passes the status filter through the fragment arguments, which initData reads back into
	 * siStat.
	 */
	public static OrderListFragment createInstance(String siStat) {
		OrderListFragment orderListFragment = new OrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("siStat", siStat);
		orderListFragment.setArguments(bundle);
		return orderListFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.fragment_order_list);
		// Binding has to come before initData, which configures resultRV and starts the first
		// load.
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
		// Read before requestData, which sends its SU_CODE as si_po_code.
		loginInfo = AppApplication.getInstance().getLoginInfo();
		resultRV.setItemAnimator(new DefaultItemAnimator());
		resultRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		resultRV.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
		resultRV.setPullRefreshEnabled(true);
		resultRV.setLoadingMoreEnabled(true);
		resultRV.setRefreshProgressStyle(22);
		resultRV.setLoadingMoreProgressStyle(22);
		resultRV.setArrowImageView(R.drawable.iconfont_downgrey);
		resultRV.setFootViewText("正在加载更多数据...","没有更多数据");
		// The adapter is in place before the first request, whose success callback appends into
		// it.
		mAdapter = new RecyclerViewAdapter(getActivity());
		resultRV.setLoadingListener(this);
		resultRV.setAdapter(mAdapter);

		// siStat must be set before requestData sends it; without arguments it stays empty.
		Bundle bundle = getArguments();
		if(bundle != null){
			siStat = bundle.getString("siStat");
		}

		requestData();
		isfAlipay = Utils.checkAliPayInstalled(getActivity());
	}
	@Override
	public void initEvent() {
	}

	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {

	}
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onRefresh() {
		// The flag makes the next addBean replace the rows instead of appending, so the old list
		// stays on screen until page 1 arrives.
		mAdapter.setIfsClear();
		currentPage = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		// Example: with pagers 3, being on page 2 loads page 3; once on page 3, the footer
		// switches to its no-more state.
		if ((currentPage < orderPage.pagers)) {
			currentPage += 1;
			requestData();
		} else {
			resultRV.setNoMore(true);
		}
	}

	/**
	 * Opens the detail screen only after the server returns the full order for this code.
	 */
	public void onListItemClick(OrderBean.Order order) {
		requestOrderDetail(order.SI_CODE);
	}

	@Override
	public void onSelectBalance() {
		requestPay(selorder);
	}

	@Override
	public void onSelectWechat() {
		showShortToast("微信支付");
	}

	@Override
	public void onSelectAlipay() {
		channel = "alipay";
		if (isfAlipay) {
			requestPayWA();
		} else {
			showShortToast("请安装支付宝后继续支付操作");
		}
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up an Alipay install made while the user was away from this screen.
		isfAlipay = Utils.checkAliPayInstalled(getActivity());
	}

	@Override
	public void onDestroy() {
		// Stops the pay-state poll, so it does not outlive the screen.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Loads page currentPage with the tab's filter and hands the rows to addBean, which appends
	 * them or, after a refresh, replaces the list.
	 */
	public void requestData() {
		showProgressDialog("加载中...");

		params.clear();
		params.put("currentPage", "" + currentPage);
		params.put("pageSize", String.valueOf(Constant.pageSize));
		params.put("si_po_code", loginInfo.SU_CODE);
		params.put("condition","");
		params.put("si_stat", siStat);
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.PAGESOINFOBYLIKE).addParams(params).build();
		OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				if (getActivity() == null) return;
				dismissProgressDialog();
				resultRV.refreshComplete();
				Gson gson = new Gson();
				OrderBean mBean = gson.fromJson(info.getRetDetail(), OrderBean.class);
				// Only code 0000 is treated as success, here and in every other answer handler.
				if ("0000".equals(mBean.code)) {
					// Kept so onLoadMore knows how many pages exist.
					orderPage = mBean.data;
					mAdapter.addBean(mBean.data.resultList);
				} else {
					Toast.makeText(getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				if (getActivity() == null) return;
				dismissProgressDialog();
				resultRV.refreshComplete();
				// The rows shown stay, so the next load-more asks for the page after the last one received.
				mAdapter.ifsClear = false;
				currentPage = orderPage == null ? 1 : orderPage.currentPage;
				Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sends the urge request for this order; the outcome is only shown as a toast.
	 */
	public void requestReminder(OrderBean.Order order) {
		showProgressDialog("加载中...");
		params.clear();
		params.put("si_code", order.SI_CODE);
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.SENDSMSRNDBYURGE).addParams(params).build();
		OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				if (getActivity() == null) return;
				dismissProgressDialog();
				Gson gson = new Gson();
				ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
				if ("0000".equals(mBean.code)) {
					Toast.makeText(getActivity(), "催单成功", Toast.LENGTH_SHORT).show();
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

	/**
	 * Cancels selorder with the chosen reason. On success on a filtered tab, the list reloads from
	 * page 1. With no filter, the row is marked voided in place, and on rebind that hides its
	 * void, pay and reminder buttons and shows the void stamp.
	 */
	public void requestToVoid(String remarks) {
		showProgressDialog("加载中...");
		params.clear();
		params.put("si_code", selorder.SI_CODE);
		params.put("remarks", remarks);
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPDATEORINFOBYCANCEL).addParams(params).build();
		OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				if (getActivity() == null) return;
				dismissProgressDialog();
				Gson gson = new Gson();
				ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
				if ("0000".equals(mBean.code)) {
					Toast.makeText(getActivity(), "作废成功", Toast.LENGTH_SHORT).show();
					if(StringUtils.isNotEmpty(siStat)){
						mAdapter.setIfsClear();
						currentPage = 1;
						requestData();
					}else {
						selorder.SI_ISCTT = "1";
						mAdapter.notifyDataSetChanged();
					}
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


	/**
	 * Charges the order's cost to the stored balance, and on success marks the row paid and lowers
	 * the local balance.
	 */
	public void requestPay(OrderBean.Order order) {
		showProgressDialog("加载中...");
		params.clear();
		params.put("si_code", order.SI_CODE);
		params.put("si_money", String.valueOf(order.SI_COST));
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPDATEORINFOBYBALANCE).addParams(params).build();
		OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				dismissProgressDialog();
				Gson gson = new Gson();
				ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
				// Toasts use context, kept after detach, so a late answer still updates the balance.
				if ("0000".equals(mBean.code)) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					order.SI_ISPAY = "1";
					mAdapter.notifyDataSetChanged();
					// Example: a stored balance of 100 and SI_COST 30 leave 70; the local figure
					// is adjusted, not fetched again.
					AppApplication.getInstance().balance -= order.SI_COST;
				} else {
					Toast.makeText(context, mBean.msg, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpInfo info) throws IOException {
				dismissProgressDialog();
				Toast.makeText(context, info.getRetDetail(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fetches the full order by its code and passes it to OrderDetailActivity; the row's own data
	 * is not used for the detail.
	 */
	public void requestOrderDetail(String siCode) {
		showProgressDialog("加载中...");
		params.clear();
		params.put("si_code", siCode);
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETORINFOBYSICODE).addParams(params).build();
		OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				if (getActivity() == null) return;
				dismissProgressDialog();
				Gson gson = new Gson();
				OrderDetailsBean mBean = gson.fromJson(info.getRetDetail(), OrderDetailsBean.class);
				if ("0000".equals(mBean.code)) {
					toActivity(OrderDetailActivity.createIntent(context, mBean.data));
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment result: poll the server for the order's pay state
		if (selorder != null && requestCode == 6568) {
			showProgressDialog("加载中...");
			// Resetting count and time gives each payment the full poll schedule, even if an
			// earlier poll ran.
			count = 0;
			time = 2000;
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * Delay in milliseconds before the next poll run.
	 */
	int time = 2000;
	/**
	 * Number of poll runs so far; requestPayState reads it to spot the last one.
	 */
	int count = 0;
	/**
	 * Bound to the looper of the thread that creates the fragment, so poll runs execute there.
	 */
	Handler handler = new Handler();
	/**
	 * Schedule traced: the first check runs 2 s after the result and the second 2 s later, then
	 * one runs every 1 s. After the eighth run, count is 8 and no further run is posted, so about
	 * 10 s pass in all. A paid answer stops it sooner.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			requestPayState();
			count++;
			if (count > 1) {
				time = 1000;
			}
			if (count > 7) {
				handler.removeCallbacks(runnable);
			} else {
				handler.postDelayed(this, time);
			}
		}
	};


	/**
	 * Asks whether selorder is paid. Only answers with code 0000 are examined. An unpaid answer is
	 * ignored until count is 8, that is after the last scheduled run, and then the wait ends with
	 * a dialog asking the user to check later.
	 */
	public void requestPayState() {
		Map<String, String> params = new HashMap<>();
		params.put("si_code", selorder.SI_CODE);
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETISPAYBYSICODE).addParams(params).build();
		OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				if (getActivity() == null) return;
				Gson gson = new Gson();
				ResponBean responBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
				if ("0000".equals(responBean.code)) {
					// The same text is parsed twice: first as a plain response for its code, then
					// as the pay-state type for its data map.
					OrderPayStateBean payStateBean = gson.fromJson(info.getRetDetail(), OrderPayStateBean.class);
					String siIspay = payStateBean.data.get("SI_ISPAY");
					if (StringUtils.isNotEmpty(siIspay) && siIspay.equals("1")) {
						dismissProgressDialog();
						// Cancels runs still queued so no further state requests go out.
						handler.removeCallbacks(runnable);
						selorder.SI_ISPAY = "1";
						mAdapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						if (count == 8) {
							dismissProgressDialog();
							handler.removeCallbacks(runnable);
							DialogUtils.showDialog2(getActivity(), "提示", "请稍后查询支付状态", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
						}
					}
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
	 * Asks the server for a trade for selorder. It then passes the returned merchant id, trade
	 * number, amount and sign, together with channel, to UmfPayment.pay. onActivityResult then
	 * polls the pay state.
	 */
	public void requestPayWA() {
		Map<String, String> params = new HashMap<>();
		showProgressDialog("加载中...");
		params.put("order_id", selorder.SI_CODE);
		params.put("goods_inf", "支付");
		params.put("amount", "");
		params.put("mer_cust_id", loginInfo.SU_CODE);
		params.put("expand", "");
		params.put("mer_priv", "下单");
		params.put("ti_su_phon", loginInfo.SU_PHONE);
		params.put("ti_su_name", loginInfo.MR_NAME);
		params.put("ti_pcate", "Z0");
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.APPLY).addParams(params).build();
		OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				if (getActivity() == null) return;
				dismissProgressDialog();
				Gson gson = new Gson();
				ResponBean bean = gson.fromJson(info.getRetDetail(), ResponBean.class);
				if ("0000".equals(bean.code)) {
					RequestPayBean mBean = gson.fromJson(info.getRetDetail(), RequestPayBean.class);
					UmfRequest request = new UmfRequest();
					request.merId = mBean.data.mer_id;
					request.merCustId = loginInfo.SU_CODE;
					request.tradeNo = mBean.data.trade_no;
					request.amount = String.valueOf(mBean.data.amount);
					request.sign = mBean.data.sign;
					request.channel = channel;
					UmfPayment.pay(getActivity(), request);
				} else {
					showShortToast(bean.msg);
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
	 * Refreshes the stored balance and then always opens the pay dialog. On an error code or a
	 * failed request, the dialog shows the last stored balance.
	 */
	public void requestBalance() {
		showProgressDialog("加载中...");
		Map<String, String> params = new HashMap<>();
		params.put("su_code", loginInfo.SU_CODE);
		HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETPATBALANCEBYSUCODE).addParams(params).build();
		OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				dismissProgressDialog();
				Gson gson = new Gson();
				BalanceBean mBean = gson.fromJson(info.getRetDetail(), BalanceBean.class);
				if ("0000".equals(mBean.code)) {
					AppApplication.getInstance().balance = mBean.data.balance;
					showPayDialog();
				} else {
					showPayDialog();
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				dismissProgressDialog();
				showPayDialog();
			}
		});
	}

	private void showPayDialog() {
		if (getActivity() == null) return;
		float balance = AppApplication.getInstance().balance;
		// Example: a balance of 50.0 and SI_COST 50.0 give true; SI_COST 50.5 gives false.
		boolean hasEnough = balance >= selorder.SI_COST;
		PayDialog payDialog = new PayDialog(getActivity(),
				R.style.ActionSheetDialogStyle, balance, hasEnough);
		payDialog.setSelectItemClick(this);
		payDialog.show();
	}

	/**
	 * Holds the rows in datas. ifsClear defers clearing until the next addBean, so a refresh swaps
	 * the list in one step.
	 */
	class RecyclerViewAdapter extends RecyclerView.Adapter {
		private final String TAG = RecyclerViewAdapter.class.getSimpleName();
		private Context mContext;
		/**
		 * Set by setIfsClear and reset by the next addBean or setCurrentDatas.
		 */
		public boolean ifsClear = false;
		private List<OrderBean.Order> datas = new ArrayList<>();

		public RecyclerViewAdapter(Context context) {
			mContext = context;
			datas = new ArrayList<>();
		}

		public void setIfsClear() {
			ifsClear = true;
		}

		public void setCurrentDatas(List<OrderBean.Order> currentDatas) {
			if (ifsClear) {
				datas.clear();
				ifsClear = false;
			}
			datas = currentDatas;
		}

		public void clear() {
			datas.clear();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = View.inflate(mContext, R.layout.item_order_list, null);
			MyViewHolder myViewHolder = new MyViewHolder(itemView);
			return myViewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MyViewHolder myViewHolder = (MyViewHolder) holder;
			if (null != datas) {
				final OrderBean.Order order = datas.get(position);
				// SI_TYPE 0 selects the first label; any other value selects the second.
				myViewHolder.txtServiceType.setText(order.SI_TYPE.equals("0") ? "安装服务" : "维修服务");
				myViewHolder.txtOrderNumber.setText(order.SI_CODE);
				myViewHolder.txtName.setText(order.SI_INS_NAME);
				myViewHolder.txtPhone.setText(order.SI_INS_PHONE);
				String datetime = Utils.getDay(order.SI_INS_RDATE) + " " + order.SI_INS_RRNG;
				myViewHolder.txtTime.setText(datetime);
				myViewHolder.txtMoney.setText("¥" + Utils.getDecimal(order.SI_COST));

				// A null town would be appended as the text null, so it becomes an empty string;
				// the other address parts are appended as they come.
				String insTown = "";
				if (order.SI_INS_TOWN != null) {
					insTown = order.SI_INS_TOWN;
				}
				String address = order.SI_INS_PROVICE + order.SI_INS_CITY + order.SI_INS_COUNTY + insTown + order.SI_INS_STREET;
				myViewHolder.txtAddress.setText(address);

				// Button rules, all requiring SI_ISCTT 0: void for status 00, 10 or 50; reminder
				// for a paid order in status 50; pay for any unpaid order.
				if ((order.SI_STAT.equals("00") || order.SI_STAT.equals("10") || order.SI_STAT.equals("50")) && order.SI_ISCTT.equals("0")) {
					myViewHolder.btnVoid.setVisibility(View.VISIBLE);
				} else {
					myViewHolder.btnVoid.setVisibility(View.GONE);
				}

				if (order.SI_ISPAY.equals("1") && order.SI_STAT.equals("50") && order.SI_ISCTT.equals("0")) {
					myViewHolder.btnReminder.setVisibility(View.VISIBLE);
				} else {
					myViewHolder.btnReminder.setVisibility(View.GONE);
				}

				if (order.SI_ISPAY.equals("0") && order.SI_ISCTT.equals("0")) {
					myViewHolder.btnPay.setVisibility(View.VISIBLE);
				} else {
					myViewHolder.btnPay.setVisibility(View.GONE);
				}
				// No stamp unless a branch below sets one. Later branches override the complaint
				// stamp. The void stamp wins, and statuses 00, 10, 50, 60 and 80 replace or hide it.
				myViewHolder.imageview.setVisibility(View.GONE);
				if (order.SI_ISCPL != null && order.SI_ISCPL.equals("1")) {
					myViewHolder.imageview.setVisibility(View.VISIBLE);
					myViewHolder.imageview.setImageResource(R.mipmap.bg_order_list_vomplaint);
				}
				if (order.SI_ISCTT != null && order.SI_ISCTT.equals("1")) {
					myViewHolder.imageview.setVisibility(View.VISIBLE);
					myViewHolder.imageview.setImageResource(R.mipmap.bg_order_tovoid);
				} else {
					if (order.SI_STAT.equals("00") || order.SI_STAT.equals("10")) {
						if (order.SI_ISPAY.equals("1")) {
							myViewHolder.imageview.setVisibility(View.VISIBLE);
							myViewHolder.imageview.setImageResource(R.mipmap.bg_order_list_pending);
						} else {
							myViewHolder.imageview.setVisibility(View.GONE);
						}
					} else if (order.SI_STAT.equals("50")) {
						myViewHolder.imageview.setVisibility(View.GONE);
					} else if ((order.SI_STAT.equals("60") || order.SI_STAT.equals("80"))) {
						myViewHolder.imageview.setVisibility(View.VISIBLE);
						myViewHolder.imageview.setImageResource(R.mipmap.bg_order_list_finish);
					}
				}

				// Listeners are set on every bind, so each captures the order of the row now shown
				// in a recycled holder.
				myViewHolder.btnVoid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selorder = order;
						ReasonDialog reasonDialog = new ReasonDialog(getActivity(),
								R.style.ActionSheetDialogStyle);
						reasonDialog.setOnSelectDateClick(new ReasonDialog.OnSelectDateClick() {
							@Override
							public void onSelectDateClick(String reason) {
								requestToVoid(reason);
							}
						});
						reasonDialog.show();
					}
				});
				myViewHolder.btnPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// requestBalance, showPayDialog and the pay callbacks all read selorder.
						selorder = order;
						requestBalance();
					}
				});
				myViewHolder.btnReminder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestReminder(order);
					}
				});
				myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onListItemClick(order);
					}
				});
				myViewHolder.txtPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in; the app does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + order.SI_INS_PHONE);
						intent.setData(data);
						startActivity(intent);
					}
				});
				// The phone icon repeats the dial action of the phone text.
				myViewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + order.SI_INS_PHONE);
						intent.setData(data);
						startActivity(intent);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return datas.size();
		}

		/**
		 * Example: after onRefresh, with ten rows shown and five arriving, the list becomes those
		 * five; without the flag it grows to fifteen.
		 */
		public void addBean(List<OrderBean.Order> data) {
			if (ifsClear) {
				datas.clear();
				ifsClear = false;
			}
			datas.addAll(data);
			notifyDataSetChanged();
		}

		/**
		 * ButterKnife.bind fills these fields from the item view using the same ids as the binding
		 * class, so they must not be read before the constructor has run.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.item_order_list_btn_void)
			Button btnVoid;
			@BindView(R.id.item_order_list_btn_pay)
			Button btnPay;
			@BindView(R.id.item_order_list_btn_reminder)
			Button btnReminder;
			@BindView(R.id.item_order_list_txt_service_type)
			TextView txtServiceType;
			@BindView(R.id.item_order_list_txt_order_number)
			TextView txtOrderNumber;
			@BindView(R.id.item_order_list_txt_name)
			TextView txtName;
			@BindView(R.id.item_order_list_txt_phone)
			TextView txtPhone;
			@BindView(R.id.item_order_list_iv_phone)
			ImageView ivPhone;
			@BindView(R.id.item_order_list_txt_time)
			TextView txtTime;
			@BindView(R.id.item_order_list_txt_money)
			TextView txtMoney;
			@BindView(R.id.item_order_list_txt_address)
			TextView txtAddress;
			@BindView(R.id.item_order_list_imageview)
			ImageView imageview;

			public MyViewHolder(View view) {
				super(view);
				ButterKnife.bind(this, view);
			}
		}
	}
}
