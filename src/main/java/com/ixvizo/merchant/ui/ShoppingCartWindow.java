/*
 * Drop-down popup that lists cart products and lets the user change each quantity. The constructor
 * copies the values of the given map into dataList, which the adapter's ListView displays. When a
 * row's amount changes, the product's count is updated and the product is handed to the hosting
 * OrderStep1Activity. At zero it is also removed from both the map and the list, so the map and
 * dataList stay in step.
 */
package com.ixvizo.merchant.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.entity.Prods;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.widget.AmountView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartWindow extends PopupWindow {

    private ListView listView;
    public Context context;
    public List<Prods> dataList = new ArrayList<>();
    /**
     * Map of cart products that rows remove entries from, keyed by sp_fsp_code; it is the map
     * passed in, not a copy.
     */
    public Map<String, Prods> maplist;

    public ShoppingCartWindow(Context context, Map<String, Prods> maplist) {
        super(context);
        this.context = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Focusable, so the popup takes key and touch focus while it is shown.
        setFocusable(true);
        View v = LayoutInflater.from(context).inflate(R.layout.popwin_shopping_cat, null, false);
        setContentView(v);
        listView = (ListView) v.findViewById(R.id.shopping_cat_listview);
        MyAdapter adapter = new MyAdapter(context);
        // The adapter is attached before dataList is filled, so notifyDataSetChanged below is what
        // makes the rows appear.
        listView.setAdapter(adapter);
        this.maplist = maplist;
        // Rows follow the map's iteration order, which depends on the map implementation the
        // caller passes.
        Iterator<Map.Entry<String, Prods>> entries = maplist.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Prods> entry = entries.next();
            dataList.add(entry.getValue());
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API level 24 is the height set to the space below the anchor; for example, a
        // 1920-pixel screen with the anchor ending at y=300 gives a height of 1620.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


    public class MyAdapter extends BaseAdapter {
        public Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            // Recycled rows reuse the holder stored in the view's tag; new rows inflate the layout
            // and bind a holder once.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list, null);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            Prods prods = dataList.get(position);
            // The name is built as "[" + sp_fsc_name + "]" followed by the two other names, so the
            // parts "A", "B" and "C" show as "[A]BC".
            myViewHolder.itemGoodsListTxtName.setText("[" + prods.sp_fsc_name + "]" + prods.sp_fst_name + prods.sp_fsp_name);
            myViewHolder.itemGoodsListTxtPrice.setText(Utils.getDecimal(prods.sp_fsp_cost));
            myViewHolder.itemGoodsListAmountView.setText(String.valueOf(prods.sp_num));
            // A fresh listener is set on every bind, so a recycled row always updates the product
            // now at its position.
            myViewHolder.itemGoodsListAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    prods.sp_num = amount;
                    // The context must be an OrderStep1Activity, or this cast throws when an
                    // amount changes.
                    OrderStep1Activity orderStep1Activity = (OrderStep1Activity) context;
                    // The activity is told of the new count before the zero check, so it also
                    // receives products whose count drops to 0.
                    orderStep1Activity.addProdsAndRefresh(prods);
                    if (amount == 0) {
                        // Removed by its code from the map and by equality from the list, then the
                        // list is redrawn without that row.
                        maplist.remove(prods.sp_fsp_code);
                        dataList.remove(prods);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;

        }


        public class MyViewHolder {
            @BindView(R.id.item_goods_list_txt_name)
            TextView itemGoodsListTxtName;
            @BindView(R.id.item_goods_list_txt_price)
            TextView itemGoodsListTxtPrice;
            @BindView(R.id.item_goods_list_amountView)
            AmountView itemGoodsListAmountView;

            public MyViewHolder(View v) {
                // Fills the three annotated fields from the row view through the matching
                // ViewBinding class.
                ButterKnife.bind(this, v);

            }
        }
    }
}
