/*
 * Runs a keyword product search and shows the results as a paged list, while keeping a cart badge,
 * cart total and a fly-to-cart animation in step with the cart list held by MyApplication. init
 * looks up the views and wires the listeners. The search button, the keyboard search key and the
 * reload button call loadForder("0"), and load-more calls loadForder("1"). loadForder saves the
 * keyword to a comma-separated "history" preference and posts a Volley request tagged with the
 * activity. successListener appends the rows to allProductInfoList, the adapter's data, and
 * advances curruntpage, while errorListener only stops the spinners. The tag lets a new search and
 * onDestroy cancel a reply still under way.
 */
package com.dorlalor.store.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.SearchAdapter2;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.common.CharsetJsonRequest;
import com.dorlalor.store.utils.NumberUtils;
import com.dorlalor.store.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//搜索页面
public class SearchActivity extends BaseFragmentActivity  {
    private ImageView backBtn;
    private RelativeLayout gosettle;
    private TextView reload;
    private ListView forderList;
    /**
     * This is the list handed to SearchAdapter2 in init, so rows added to it show after
     * notifyDataSetChanged.
     */
    ArrayList<Map<String ,Object>> allProductInfoList = new ArrayList<>();//公用的列表数据
    private ArrayList<Map<String,Object>> forderData = new ArrayList<Map<String, Object>>();
    private ImageView no_goods;
    private ImageView nonework;
    private Bitmap bitmap_no_goods;
    private Bitmap bitmap_nonework;
    private ProgressDialog dialog = null;
    private EditText search_edit;
    private ImageView clearedit;
    private ImageView clearhistory;
    private LinearLayout nonetworklayout;
    private LinearLayout cart_promo_list;
    /**
     * The page number sent in the request. A new search resets it to 1 and each non-empty reply
     * adds one: after pages 1 and 2 arrive it is 3, and that is the page load-more asks for next.
     */
    private int curruntpage = 1;
    SharedPreferences sharedPreferences;//本地文件
    SharedPreferences.Editor editor;
    /**
     * Keywords already saved during this activity's life. It starts empty on each creation, so the
     * duplicate check in loadForder only covers searches made since onCreate.
     */
    private ArrayList<String> historylist = new ArrayList<>();
    private ImageView index_cart;
    private TextView tv_cartmoney;
    private TextView tv_cartcount;
    private RelativeLayout rl_anilayout;

    RefreshLayout refreshLayout;
    int screen_width;

    //首次进入时onResume不刷新购物车角标
    private Boolean isFirstCreate = true;


    /**
     * setContentView must run before init, because init looks up every view with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将状态栏改为沉浸式
        setStatusBarFullTransparent();

        setContentView(R.layout.activity_search);

        // A static handle to the running activity. clearBitmap sets it back to null on destroy.
        instance = this;
        WindowManager wm =  this.getWindowManager();
        screen_width = wm.getDefaultDisplay().getWidth();//获取屏幕宽度
        sharedPreferences = getSharedPreferences("data_file", MODE_PRIVATE);
        // The editor and sharedPreferences point at the same private "data_file", so a value
        // written here can be read back there under "history".
        editor = getSharedPreferences("data_file", MODE_PRIVATE).edit();
        init();
    }

    /**
     * description：设置状态栏全透明
     */
    private void setStatusBarFullTransparent() {
        // From 5.0 on, the layout extends under a fully transparent status bar. From 4.4 up to 5.0
        // only the translucent-status flag is set, and on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            int option = View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirstCreate)
            freshCartCount();

        //刷新listview
        isFirstCreate = false;
        adapter.notifyDataSetChanged();

    }

    //初始化图片背景
    private void initBitmap(){
        no_goods = (ImageView)findViewById(R.id.no_goods);
        nonework = (ImageView)findViewById(R.id.nonetwork);
        bitmap_no_goods = ViewUtil.readBitMap(getApplicationContext(), R.drawable.no_goods);//用于显示无可售商品
        bitmap_nonework = ViewUtil.readBitMap(getApplicationContext(),R.drawable.nonetwork);//默认无网络
        no_goods.setImageBitmap(bitmap_no_goods);
        nonework.setImageBitmap(bitmap_nonework);
    }

    /**
     * This runs from onDestroy after requests are cancelled. It recycles both bitmaps and nulls
     * them, and nulls the static instance and the adapter, so no method that touches adapter may
     * run afterwards.
     */
    private void clearBitmap(){
        if (bitmap_nonework != null && !bitmap_nonework.isRecycled()) {
            bitmap_nonework.recycle();
            bitmap_nonework = null;
        }
        if (bitmap_no_goods != null && !bitmap_no_goods.isRecycled()) {
            bitmap_no_goods.recycle();
            bitmap_no_goods = null;
        }

        instance = null;
        adapter = null;
        forderData.clear();
        historylist.clear();
    }




    /**
     * Left empty; every view lookup happens in init instead.
     */
    @Override
    protected void findViewById() {

    }

    protected SearchAdapter2 adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the search still under way: its listener reads the adapter that clearBitmap nulls.
        ByklVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(this);
        clearBitmap();
    }


    public static SearchActivity instance;
    /**
     * The order matters here. Views and the adapter are assigned before the TextWatcher is
     * attached at the end, because afterTextChanged uses refreshLayout, adapter, clearedit and
     * cart_promo_list.
     */
    private void init()
    {

        initBitmap();

        //搜索框清除按钮
        clearedit = (ImageView)findViewById(R.id.clearedit);
        // setText("") fires afterTextChanged with an empty box, which also hides the history list
        // and turns load-more off.
        clearedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit.setText("");
                clearedit.setVisibility(View.GONE);
            }
        });



        rl_anilayout = (RelativeLayout) findViewById(R.id.rl_anilayout);//动画界面
        gosettle = (RelativeLayout) findViewById(R.id.gosettle);//购物车
        gosettlement = (TextView) findViewById(R.id.gosettlement);
        gosettlementno = (TextView) findViewById(R.id.gosettlement_no);
        tv_cartmoney = (TextView) findViewById(R.id.cartmoney);//购物车中商品金额
        tv_cartcount = (TextView) findViewById(R.id.number_textview_classification);//购物车数量

        index_cart = (ImageView) findViewById(R.id.classification_cart);//购物车图标
        // The cart screen opens only when the cart list has at least one ware, and it is told the
        // call came from "search".
        index_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.getInstance().getCartWareList().size()>0)
                {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), CartNewActivity.class);
                    intent.putExtra("from","search");
                    startActivity(intent);
                    overridePendingTransition(R.anim.cart_anim_fadein, R.anim.cart_anim_fadeout);
                }
            }
        });

        tv_cartmoney = (TextView)findViewById(R.id.cartmoney);

        // Settlement is ignored while the cart is empty; otherwise goSettle opens the order
        // screen.
        gosettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.getInstance().getCartWareList().size()>0)
                {
                    goSettle();
                }
            }
        });
        backBtn = (ImageView)findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        //历史清空
        clearhistory = (ImageView)findViewById(R.id.clearhistory);


        //历史
        cart_promo_list = (LinearLayout) findViewById(R.id.cart_promo_list);
        //搜索功能
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first, then a new search from page 1 starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                loadForder("0");//搜索
            }
        });

        forderList = (ListView) findViewById(R.id.forderList);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Both gestures start off. Only a new search in loadForder turns load-more on;
        // pull-to-refresh stays off and its listener does nothing.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Flag "1" asks for curruntpage, which already points past the last page received.
                loadForder("1");
            }
        });

        // The key and view-id arrays pair by index: name goes to goodsname, id to ware_id, img to
        // cartitemimg, and both price and capacity_description go to goodsvalue.
        adapter = new SearchAdapter2(this,allProductInfoList,R.layout.layout_classification_productlist_small_item,new String[]{"name", "id","img","price","capacity_description"},new int[]{R.id.goodsname,R.id.ware_id,R.id.cartitemimg,R.id.goodsvalue,R.id.goodsvalue},ByklVolley.getInstance(getApplicationContext()).getRequestQueue());
        forderList.setAdapter(adapter);

        //无网
        nonetworklayout = (LinearLayout) findViewById(R.id.nonetworkView);
        reload = (TextView) findViewById(R.id.reloadbtn);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-network view is hidden, then the search starts over from page 1.
                nonetworklayout.setVisibility(View.GONE);
                loadForder("0");
            }
        });

        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中");
        dialog.setCancelable(false);//False的时候,按返回按钮是取不消dialog的
        dialog.setCanceledOnTouchOutside(false);//当他为false的时候,你触别的地方,dialog不会消

        //键盘搜索事件
        search_edit = (EditText) findViewById(R.id.search_edit);
        // The keyboard search key does the same as the search button. Returning true consumes that
        // action; any other action returns false and keeps its default handling.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //软键盘上的搜索键
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    loadForder("0");
                    return true;
                }

                return false;
            }
        });

        //监听文本的变化
        search_edit.addTextChangedListener(editTextWatcher);
        search_edit.setFocusable(true);
        search_edit.setFocusableInTouchMode(true);
        search_edit.requestFocus();
        // The keyboard is requested after 100 ms, on the Timer thread, so the edit text can take
        // focus first. The timer then ends its thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_edit, 0);
                timer.cancel();
            }

        }, 100);//弹出键盘

        freshCartCount();
    }

    /**
     * Only afterTextChanged does anything. It runs on every edit, including the one made by the
     * clear button.
     */
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Any edit turns load-more off until the next search, so no page of another keyword
            // is appended to the shown results. Emptying the box clears forderData and hides the
            // history list and clear button. allProductInfoList is left as is.
            refreshLayout.setEnableLoadMore(false);
            if(s.length() == 0){
                forderData.clear();
                adapter.notifyDataSetChanged();
                clearedit.setVisibility(View.GONE);
                cart_promo_list.setVisibility(View.GONE);
            }else{
                clearedit.setVisibility(View.VISIBLE);
            }
        }
    };

    private AlertDialog confirmDeleteDialog = null;
    /**
     * Runs a product search for the current keyword. Flag "0" starts a new search from page 1,
     * drops the reply of one still under way and clears the shown results; flag "1" asks for the
     * next page and appends to them. An empty keyword only shows a toast and changes no state.
     */
    private void loadForder(String flag) {
        // The check matches the exact empty string, so a keyword of spaces still gets searched.
        if(search_edit.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(),"请输入关键字",Toast.LENGTH_SHORT).show();
            return;
        }

        if(flag.equals("0"))
        {
            // Requests tagged with this activity at the tag step are cancelled, so a late page of
            // an earlier keyword cannot be appended after the list is cleared below.
            ByklVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(this);
            forderData.clear();
            refreshLayout.setEnableLoadMore(true);
            curruntpage = 1;
            allProductInfoList.clear();
            adapter.notifyDataSetChanged();
        }


        // The history is kept as one comma-separated string. If "milk" is stored and in
        // historylist, a search for "tea" stores "milk,tea", and another search for "milk" leaves
        // it unchanged. With nothing stored, the keyword alone is saved.
        String tempStr = "";
        String tmp = sharedPreferences.getString("history", "");
        if (tmp.equals(""))
        {
            tempStr = search_edit.getText().toString();
            historylist.add(search_edit.getText().toString());
        }else
        {
            if (!historylist.contains(search_edit.getText().toString()))
            {
                tempStr = tmp + "," + search_edit.getText().toString();
                historylist.add(search_edit.getText().toString());
            }else
            {
                tempStr = tmp;
            }
        }
        editor.putString("history", tempStr);

        // commit writes to disk at once on the calling thread, before the request is built.
        editor.commit();

        // The JSON body carries the session id as user_id, curruntpage as a string, a fixed
        // pageSize of "20", and the keyword as productName. The kind and brand codes are sent
        // empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mKindCode","");
            jsonObject.put("lKindCode","");
            jsonObject.put("prodBrand","");
            jsonObject.put("user_id", MyApplication.getInstance().getTuuuu_session_id());
            jsonObject.put("page",curruntpage+"");
            jsonObject.put("pageSize","20");
            jsonObject.put("productName",search_edit.getText().toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        System.out.println("tuuyuu eightcategory:"+jsonObject.toString());
        // The request posts to address_base plus the search path and replies to the two listener
        // fields. getHeaders sends JSON accept and content types and the same session id in a
        // SessionID header.
        CharsetJsonRequest jsonRequest = new CharsetJsonRequest(Request.Method.POST,getResources().getString(R.string.address_base)+"/product/searchProductListByKind",jsonObject, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("SessionID",MyApplication.getInstance().getTuuuu_session_id());
                return headers;
            }
        };
        // This tag is what the cancelAll calls in loadForder and onDestroy match on.
        jsonRequest.setTag(this);
        ByklVolley.getInstance(getApplicationContext()).getRequestQueue().add(jsonRequest);

    }

    com.android.volley.Response.Listener<JSONObject> successListener = new com.android.volley.Response.Listener<JSONObject>(){
        @Override
        public void onResponse(JSONObject jsonObject) {
            // Rows are appended to allProductInfoList, the list the adapter shows. invCount and
            // unReceiveQty use getString, which throws when the key is absent. Parsing then stops
            // at that row, rows already added stay, a toast says the load failed, and the code
            // after the catch still runs.
            try {
                System.out.println("tuuyuustore wareid："+jsonObject.toString());
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for(int i = 0;i<dataArray.length();i++)
                {
                    Map<String,Object> map = new HashMap<>();
                    JSONObject jsonObject1 = dataArray.getJSONObject(i);
                    map.put("isSmoke",jsonObject1.optString("isSmoke"));//是否是烟商品
                    map.put("name",jsonObject1.optString("productName"));
                    map.put("id",jsonObject1.optString("productNo"));
                    map.put("img",jsonObject1.optString("wareUrl", ""));
                    map.put("invCount",jsonObject1.getString("invCount"));
                    map.put("unReceiveQty",jsonObject1.getString("unReceiveQty"));
                    map.put("price",jsonObject1.optString("sellPrice"));
                    map.put("frcPrice",jsonObject1.optString("frcPrice"));//辅数量单价
                    map.put("boxPrice",jsonObject1.optString("boxPrice"));//箱单位单价
                    System.out.println("tuuyuu divideUnit:========="+jsonObject1.optString("divideUnit"));
                    // A divideUnit that optString returns empty becomes "1".
                    if(!jsonObject1.optString("divideUnit").equals("") && jsonObject1.optString("divideUnit")!=null)
                        map.put("divideUnit",jsonObject1.optString("divideUnit"));
                    else
                        map.put("divideUnit","1");
                    map.put("autoQty",jsonObject1.optString("autoQty"));//自动辅数量
                    allProductInfoList.add(map);
                    System.out.println("tuuyuu map:"+i);
                }
                adapter.notifyDataSetChanged();
                System.out.println("第总数:"+jsonObject.optString("total"));
                System.out.println("tuuyuu advert_url"+jsonObject.optString("advert_url"));


                // Only an empty page turns load-more off and shows the no-more toast. A short
                // page, say 7 rows, still advances curruntpage and leaves load-more on, so the end
                // is found only when the next request comes back empty.
                if(dataArray.length()==0) {
                    refreshLayout.finishLoadMore();//结束上拉加载
                    refreshLayout.setEnableLoadMore(false);
                    Toast.makeText(SearchActivity.this,"没有更多商品了",Toast.LENGTH_LONG).show();
                }else {
                    curruntpage++;
                }
            }catch (org.json.JSONException e)
            {
                Toast.makeText(SearchActivity.this,"加载失败",Toast.LENGTH_LONG).show();
            }

            hideCustomProgressDialog();
            // The cart icon, settlement button, badge and cart bar are shown after every reply,
            // including one whose parsing failed.
            index_cart.setVisibility(View.VISIBLE);
            gosettlement.setVisibility(View.VISIBLE);
            tv_cartcount.setVisibility(View.VISIBLE);

            gosettle.setVisibility(View.VISIBLE);


            freshCartCount();
            hideCustomProgressDialog();
            //刷新listview
            refreshLayout.finishRefresh();//结束刷新
            refreshLayout.finishLoadMore();//结束加载
        }
    };

    /**
     * Only the spinners and the dialog are stopped here. The list and curruntpage stay as they
     * were, so the next load-more asks for the same page again.
     */
    com.android.volley.Response.ErrorListener errorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            //刷新listview

            refreshLayout.finishRefresh();//结束刷新
            refreshLayout.finishLoadMore();//结束加载
            hideCustomProgressDialog();
        }
    };

    /**
     * Count and total are summed over the app-wide cart list. Counts go through Integer.valueOf
     * and prices through Float.valueOf, which throw NumberFormatException on text that is not a
     * number. For counts "2" and "1" at prices "3.5" and "10", the badge reads 3 and the total is
     * 17, formatted by NumberUtils.format to 2 places.
     */
    public void freshCartCount() {
        //更新购物车金额和数量
        int curCartWareCount = 0;
        float fTotalPrice = 0;
        for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
            curCartWareCount += Integer.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount());
            fTotalPrice += (Float.valueOf(MyApplication.getInstance().getCartWareList().get(i).getMobileSellPrice()) * Float.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount()));
        }
        tv_cartcount.setText(curCartWareCount + "");
        // A count of 0 swaps in the empty-cart icon and hides the badge.
        if (curCartWareCount == 0) {
            index_cart.setImageResource(R.drawable.icon_classification_cart_no);
            tv_cartcount.setVisibility(View.INVISIBLE);
        } else {
            index_cart.setImageResource(R.drawable.icon_classification_cart);
            tv_cartcount.setVisibility(View.VISIBLE);
        }

        // A zero total shows the empty-cart text in place of a price.
        if (fTotalPrice == 0.00) {
            tv_cartmoney.setText("购物车空空如也");
        } else {
            tv_cartmoney.setText("¥" + NumberUtils.format(fTotalPrice, 2));
        }
    }


    public void toLoginActivity()
    {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }

    public void updateView(String jsonpara)
    {

    }
    public void updateView_huangou(String jsonpara)
    {

    }

    private TextView gosettlement;
    private TextView gosettlementno;
    //加入购物车动画并更新数量
    public void wareBuy(String wareId, ImageView imageView) {
        //获取view在窗口的位置
        Rect frame = new Rect();
        // The top of the visible frame is used as the status bar height. It is subtracted from the
        // on-screen Y before the dot is placed in the animation layer.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusHeight = frame.top;

        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        System.out.println("tuuyuu classification坐标:" + location[0] + "/" + location[1]);


        //从商品图片位置播放加入购物车动画
        animation_addcart(location[0]+imageView.getWidth()/6, location[1] - statusHeight+imageView.getHeight()/6);
        // The count is summed the same way as in freshCartCount, but the money text is left alone
        // and the badge is forced visible.
        tv_cartcount.setVisibility(View.VISIBLE);
        int curCartWareCount = 0;
        for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
            curCartWareCount += Integer.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount());
        }
        tv_cartcount.setText(curCartWareCount + "");
    }

    private int statusHeight;

    private void goSettle() {
        Intent intent = new Intent(this,OrderActivity.class);
        // "0" is passed as isagainorder when the order screen is opened from here.
        intent.putExtra("isagainorder","0");
        startActivity(intent);
    }


//刷新adapter
    public void freshView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A temporary dot, sized like ani_addcart, is added to rl_anilayout at the anchor and moved to
     * the badge's x and y over 500 ms. When it ends, the dot is removed and the cart icon pulses.
     */
    private void animation_addcart(int anchorX, int anchorY) {
        ImageView anchor = (ImageView) findViewById(R.id.ani_addcart);//取其尺寸作为动画元素大小

        //动画开始点的位置
        final ImageView ani = new ImageView(getApplicationContext());
        ani.setImageResource(R.drawable.textview_circle);
        ani.setX(anchorX);
        ani.setY(anchorY);
        ani.setLayoutParams(new ViewGroup.LayoutParams(anchor.getWidth(), anchor.getHeight()));
        rl_anilayout.addView(ani);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ani, "x", tv_cartcount.getX());//cartX购物车动画横坐标
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ani, "y", tv_cartcount.getY());//cartY购物车动画纵坐标
        System.out.println("tuuyuu classificaiton animation:" + anchorY + "/" + rl_anilayout.getHeight() + "/" + (float) anchorY / rl_anilayout.getHeight());
        // The Y tension is chosen by vertical distance. More than 200 px uses 3. Exactly 0 uses
        // 100, which keeps the formula below from dividing by zero. Otherwise it is anchorX /
        // distance * 2, so anchorX 60 with a distance of 100 gives 1.2.
        if (tv_cartcount.getY() - anchorY > 200) {
            animatorY.setInterpolator(new AnticipateInterpolator(3f));
        } else {
            if ((tv_cartcount.getY() - anchorY == 0))
                animatorY.setInterpolator(new AnticipateInterpolator(100f));
            else
                animatorY.setInterpolator(new AnticipateInterpolator(anchorX / (tv_cartcount.getY() - anchorY) * 2f));
        }
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(500);

        animSetXY.playTogether(animatorX, animatorY);
        animSetXY.start();
        // The listener is added just after start and still catches the end, which arrives on a
        // later frame.
        animSetXY.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                rl_anilayout.removeView(ani);//移除动画下落元素
                // The drawable is cleared so the removed view no longer holds it.
                ani.setImageDrawable(null);
                animation_cartscale();//购物车图标放大缩小
            }
        });
    }


    //购物车图标放大缩小动画
    private void animation_cartscale() {
        Animation mScaleAnimationUP = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationUP.setDuration(200);
        final Animation mScaleAnimationDown = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationDown.setDuration(200);
        // Clearing first lets a new pulse replace one still running when wares are added quickly.
        index_cart.clearAnimation();//停止动画
        index_cart.startAnimation(mScaleAnimationUP);
        mScaleAnimationUP.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                index_cart.startAnimation(mScaleAnimationDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * The background step does nothing. onPostExecute, which runs on the main thread, then asks
     * for the next page with flag "1".
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {


        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPostExecute(Void result) {

            loadForder("1");

            super.onPostExecute(result);
        }
    }

}
