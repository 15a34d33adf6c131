/*
 * Shows a three-level product browser with a cart footer for the store currently selected in
 * MyApplication. onCreate binds the views and calls initView, which fetches the top-level
 * categories. initList and init_onelevel then pick one; getinitViewLevel2 and initView_level2
 * build the horizontal second-level row, and getinitViewLevel3 and initView_level3 build the brand
 * row, each step starting a product load through getProductList or, for the first three top-level
 * positions, getProductList100200300. The selection lives in class_id_level1, class_id_level2 and
 * class_id_level3, paging in curruntpage and page100200300, and every loaded product row goes into
 * allProductInfoList, which BusinessAdapter displays. Pull-up on the grid appends the next page
 * using whatever those fields hold, so each click handler updates them before it requests.
 */
package com.dorlalor.store.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.adapter.BusinessAdapter;
import com.dorlalor.store.adapter.ClassificationAdapter;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.common.CartHelper;
import com.dorlalor.store.common.CharsetJsonRequest;
import com.dorlalor.store.request.CartWareItem;
import com.dorlalor.store.request.ClassificationItem;
import com.dorlalor.store.request.ClassificationItem_two;
import com.dorlalor.store.request.GetClassificationResponse;
import com.dorlalor.store.utils.NumberUtils;
import com.dorlalor.store.utils.ViewUtil;
import com.dorlalor.store.widgets.MyHorizontalScrollView;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseFragmentActivity for the findViewById hook below and for hideCustomProgressDialog,
 * which every product request calls when it ends.
 */
public class ClassificationActivity extends BaseFragmentActivity {

    public void updateView(String jsonStr) {

    }

    public void updateView_huangou(String msg) {

    }

    public void showclassificationpre() {

    }

    public void hideclassificationpre() {

    }

    public void showclassificationnext() {

    }

    public void hideclassificationnext() {

    }

    /**
     * Left empty: every view is looked up directly in onCreate instead.
     */
    @Override
    protected void findViewById() {

    }
    private ImageView iv_back;
    private LinearLayout layout_nonetwork;

    /**
     * Store number the categories were loaded for; onResume compares it with MyApplication's
     * current store and reloads everything when they differ.
     */
    private String current_cvs_no = "";
    /**
     * Displays allProductInfoList; the list is changed in place and this adapter is told through
     * notifyDataSetChanged, so the two must stay the same object.
     */
    protected BusinessAdapter adapter;
    private LinearLayout cart_promo_list;
    private LinearLayout classlayout;
    private RelativeLayout rl_anilayout;//放置动画的布局
    private TextView tv_cartcount;//购物车数量
    private TextView tv_cartmoney;//购物车金额
    private ImageView index_cart;
    /**
     * Level-1 rows as parsed in initView, plus one trailing blank row that can never be selected.
     */
    private GetClassificationResponse getClassificationResponse;//一级分类
    private  ClassificationAdapter categoryOneAdapter;
    private ListView catergoryOneListview;
    /**
     * One "1" or "0" per entry of getClassificationResponse, in the same order; exactly one "1"
     * marks the highlighted level-1 row.
     */
    ArrayList<String> categoryOneClickStatus = new ArrayList<>();//1级分类选择状态;添加到数组
    private TextView gosettlement,gosettlementno;
    private RelativeLayout layout_search;
    private RelativeLayout layout_screen;
    private RelativeLayout layout_runhelp;
    private int statusHeight;
    private PullToRefreshGridView warelist;
    private ImageView iv_search;
    private RelativeLayout top_layout;

    private RelativeLayout twolevellayout = null;
    /**
     * Title views of the level-2 row, indexed by item position, so a click can reset every title's
     * colour before highlighting its own.
     */
    private ArrayList<TextView> array_textview = new ArrayList<>();
    /**
     * Underline views of the level-2 row, kept in the same order as array_textview.
     */
    private ArrayList<View> array_bottomview = new ArrayList<>();

    //三级
    private MyHorizontalScrollView hscrollview3;
    private RelativeLayout threelevellayout = null;
    /**
     * Title views of the brand row, indexed like array_textview.
     */
    private ArrayList<TextView> array_textview3 = new ArrayList<>();
    /**
     * Underline views of the brand row, in the same order as array_textview3.
     */
    private ArrayList<View> array_bottomview3 = new ArrayList<>();

    /**
     * Rows of the product grid, one map per product keyed by field name; each fresh listing clears
     * it and each page appends to it.
     */
    ArrayList<Map<String, Object>> allProductInfoList = new ArrayList<>();

    //2级
    private MyHorizontalScrollView hscrollview;
    /**
     * The lKindCode of the selected level-1 row; onCreate takes it from the intent, falling back
     * to "1".
     */
    private String class_id_level1 = "";//1级
    /**
     * The selected mKindCode; empty means no second-level choice has been made yet.
     */
    private String class_id_level2 = "";//2
    /**
     * The selected brand string, sent as prodBrand; empty means products are not filtered by
     * brand.
     */
    private String class_id_level3 = "";//3

    /**
     * Position of the selected level-1 row, written by click_onelevel and init_onelevel.
     */
    private int current_level1 = 0;//选择1级的序号
    private ImageView classification_cuxiao_bg;
    private Bitmap bitmap_classification_cuxiao_bg;
    private ImageView ercode;

    private View fg_hs1;
    private View fg_hs3;
    private TextView pinpai;
    private ImageView nonetwork;
    private Bitmap bitmap_nonetwork;

    private ImageView loadimg;
    private TextView loadtext;
    /**
     * Set to the running activity in onCreate and cleared in onDestroy.
     */
    public static ClassificationActivity instance;
    private TextView reload;

    /**
     * Next page to request from searchProductListByKind; reset to 1 for each new listing and
     * advanced only after a non-empty page.
     */
    private int curruntpage = 1;
    /**
     * Next page to request from topSell; getProductList100200300 resets it to 1 in mode "0" and
     * advances it after a non-empty page.
     */
    private int page100200300 = 1;

    /**
     * Looks the height up by resource name in the android package; if no such dimen exists,
     * getIdentifier gives 0 and the result stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * A different store makes the categories and products stale, so initView reloads them all; the
     * footer is recounted every time, since the cart may have changed on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!current_cvs_no.equals(MyApplication.getInstance().getTuuyuu_cvs_no())) {
            current_cvs_no = MyApplication.getInstance().getTuuyuu_cvs_no();
            initView();
        }

        // freshCartCount, called next, replaces this text with a total computed from the cart
        // list.
        tv_cartmoney.setText("¥" + CartHelper.cartMoney);
        freshCartCount();
        // Redraws product rows so their per-item cart state reflects changes made elsewhere.
        adapter.notifyDataSetChanged();

        RelativeLayout gosettle = (RelativeLayout) findViewById(R.id.gosettle);

        RelativeLayout rl_isopen = (RelativeLayout) findViewById(R.id.rl_isopen);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();



        // Both bitmaps were decoded here through ViewUtil.readBitMap, so this activity recycles
        // them; the recycled check keeps a second onDestroy pass from recycling them twice.
        if(null != bitmap_classification_cuxiao_bg && !bitmap_classification_cuxiao_bg.isRecycled()){
            bitmap_classification_cuxiao_bg.recycle();
            bitmap_classification_cuxiao_bg = null;
        }
        if(null != bitmap_nonetwork && !bitmap_nonetwork.isRecycled()){
            bitmap_nonetwork.recycle();
            bitmap_nonetwork = null;
        }

        // Drops the product lists still under way: their listeners read the views nulled below.
        ByklVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(this);

        // Dropping these references lets the adapter and its views be collected; any code run
        // after this point that touches adapter or warelist would hit null.
        adapter = null;
        categoryOneAdapter = null;
        warelist = null;
        instance = null;

        // Clearing the view lists releases the inflated level-2 items they still point to.
        categoryOneClickStatus.clear();
        array_textview.clear();
        array_bottomview.clear();
        allProductInfoList.clear();
        System.gc();
    }

    /**
     * Builds a looping animation from drawables named dh1 to dh5, each shown for 200 ms, so one
     * full cycle takes a second. A name with no drawable gives id 0, and getDrawable then throws.
     */
    private  void load_animation(){
        AnimationDrawable anim = new AnimationDrawable();
        for (int i=1;i<=5;i++) {
            String path = "dh"+i;
            int id = this.getResources().getIdentifier(path,"drawable",getPackageName());
            Drawable drawable = this.getResources().getDrawable(id);
            anim.addFrame(drawable, 200);
        }
        anim.setOneShot(false);
        loadimg.setImageDrawable(anim);
        anim.start();
    }
    /**
     * On API 21 and later the layout extends under a fully transparent status bar; on API 19 and
     * 20 only the translucent flag is available; older versions are left unchanged.
     */
    private void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Reads the preset category path from the intent, binds views and listeners, and creates the
     * adapter before initView, because every response handler writes through adapter and warelist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        setStatusBarFullTransparent();
        instance = this;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no level-1 preset the page starts at lKindCode "1"; level 2 and brand simply stay
        // empty.
        if(getIntent().getStringExtra("class_id_level1") != null){
            class_id_level1 = getIntent().getStringExtra("class_id_level1");
        }else{
            class_id_level1 = "1";
        }

        if(getIntent().getStringExtra("class_id_level2") != null){
            class_id_level2 = getIntent().getStringExtra("class_id_level2");
        }
        if(getIntent().getStringExtra("class_id_level3") != null){
            class_id_level3 = getIntent().getStringExtra("class_id_level3");
        }


        fg_hs1 = findViewById(R.id.fg_hs1);
        fg_hs3 = findViewById(R.id.fg_hs3);
        pinpai = (TextView) findViewById(R.id.pinpai);


        layout_runhelp = (RelativeLayout) findViewById(R.id.layout_runhelp);
        // The listener does nothing, but attaching it makes the layout clickable, so taps on it
        // are consumed rather than reaching views behind it.
        layout_runhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nonetwork = (ImageView) findViewById(R.id.nonetwork);
        // Decoded into a field so onDestroy can recycle it.
        bitmap_nonetwork = ViewUtil.readBitMap(getApplicationContext(), R.drawable.nonetwork);//缺省页的
        nonetwork.setImageBitmap(bitmap_nonetwork);

        layout_screen = (RelativeLayout) findViewById(R.id.layout_screen);
        layout_search = (RelativeLayout) findViewById(R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击搜索栏进入搜索页面
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        ercode = (ImageView) findViewById(R.id.ercode);//扫描二维码
        ercode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(ClassificationActivity.this,
                        ScanBuyActivity.class);
                startActivity(i);
            }
        });

        top_layout = (RelativeLayout) findViewById(R.id.top_layout);

        current_cvs_no = MyApplication.getInstance().getTuuyuu_cvs_no();
        catergoryOneListview = (ListView) findViewById(R.id.catergory_listview);
        categoryOneAdapter = new ClassificationAdapter(getApplicationContext());
        twolevellayout = (RelativeLayout) findViewById(R.id.twolevelayout);

        hscrollview = (MyHorizontalScrollView) findViewById(R.id.hscrollview);

        threelevellayout = (RelativeLayout) findViewById(R.id.threelevelayout);
        hscrollview3 = (MyHorizontalScrollView) findViewById(R.id.hscrollview3);

        warelist = (PullToRefreshGridView) findViewById(R.id.warelist);
        // A single column makes the grid behave like a list of full-width rows.
        warelist.getRefreshableView().setNumColumns(1);//只有一列
        // Only pull-up is enabled: the grid pages forward, and new listings are started by
        // category clicks, not by pulling down.
        warelist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        warelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The top-sellers endpoint is used when class_id_level1 is "1", "2" or "3"; any
                // other value pages the category search with the current three selections. Mode
                // "1" means append: neither method clears the list then.
                if(class_id_level1.equals("1") || class_id_level1.equals("2") || class_id_level1.equals("3") ) {
                    getProductList100200300("1",page100200300,class_id_level1);
                }else{
                    getProductList("1", class_id_level1, class_id_level2, class_id_level3);
                }
            }
        });

        // Each row map is bound by key to a view: name, id, img, price and capacity_description go
        // to the views in the matching positions, so price and capacity_description share
        // goodsvalue.
        adapter = new BusinessAdapter(this, allProductInfoList, R.layout.layout_classification_productlist_small_item,
                new String[]{"name", "id", "img", "price","capacity_description"},
                new int[]{R.id.goodsname, R.id.ware_id, R.id.cartitemimg, R.id.goodsvalue,R.id.goodsvalue},
                ByklVolley.getInstance(getApplicationContext()).getRequestQueue());
        warelist.setAdapter(adapter);


        classlayout = (LinearLayout) findViewById(R.id.classlayout);
        cart_promo_list = (LinearLayout) findViewById(R.id.cart_promo_list);
        layout_nonetwork  = (LinearLayout) findViewById(R.id.layout_nonework);
        reload = (TextView) findViewById(R.id.renetworkbtn);
        // Retrying repeats the whole load from the level-1 list down.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    initView();
            }
        });


        rl_anilayout = (RelativeLayout) findViewById(R.id.rl_anilayout);
        gosettlement = (TextView) findViewById(R.id.gosettlement);
        gosettlementno = (TextView) findViewById(R.id.gosettlement_no);
        tv_cartmoney = (TextView) findViewById(R.id.cartmoney);
        tv_cartcount = (TextView) findViewById(R.id.number_textview_classification);
        index_cart = (ImageView) findViewById(R.id.classification_cart);
        index_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CartNewActivity.class);
                intent.putExtra("from","classification");
                startActivity(intent);
                overridePendingTransition(R.anim.cart_anim_fadein,R.anim.cart_anim_fadeout);
            }
        });
        tv_cartmoney = (TextView) findViewById(R.id.cartmoney);
        // Settlement is only offered with at least one item in the global cart; an empty cart does
        // nothing.
        gosettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCartWareList().size() > 0) {
                    goSettle();
                }
            }
        });

        // Starts the category load; its replies arrive through the response handler and drive
        // every later step.
        initView();

        loadimg = (ImageView) findViewById(R.id.loadimg);
        loadtext = (TextView)findViewById(R.id.loadtext);
        load_animation();
    }
    //请求网络，刷新列表
    private void initView() {
        layout_nonetwork.setVisibility(View.GONE);
        classlayout.setVisibility(View.VISIBLE);
        rl_anilayout.setVisibility(View.VISIBLE);

        System.out.println("tuuyuu 一级分类:" + getResources().getString(R.string.address_base) + "/kind/newLKindList");
        RestClient.asyPost(getApplicationContext(), getResources().getString(R.string.address_base) + "/kind/newLKindList", null,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        // Routes the plain-text failure into the JSON failure overload so both
                        // failure kinds update the page the same way.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // Without categories the page shows the retry view, and the loading
                        // animation stops.
                        layout_nonetwork.setVisibility(View.VISIBLE);
                        classlayout.setVisibility(View.GONE);
                        loadimg.setVisibility(View.GONE);
                        loadtext.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            System.out.println("tuuyuu 一级分类:" + response.toString());
                            ArrayList<ClassificationItem> data_level1 = new ArrayList<ClassificationItem>();
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                ClassificationItem item = new ClassificationItem();
                                JSONObject obj = (JSONObject) array.get(i);
                                // A level-1 row carries both an lKindCode and an optional
                                // mKindCode, so one top-level code can appear several times, each
                                // pinned to a different level 2.
                                item.setWareClassificationTypeID(obj.optString("lKindCode"));
                                item.setWareClassificationTypeCode(obj.optString("mKindCode"));
                                item.setWareClassificationTypeName(obj.optString("lKindName"));
                                data_level1.add(item);
                            }

                            // The preset row is the last one whose lKindCode matches and whose
                            // mKindCode is empty or equals class_id_level2. Example: with presets
                            // "5" and "" the row ("5", "") matches; with "5" and "12" the row
                            // ("5", "12") does. No match leaves position 0.
                            int current_level_position = 0;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);
                                if ((obj.optString("lKindCode").equals(class_id_level1) && obj.optString("mKindCode").equals(""))
                                        ||( obj.optString("lKindCode").equals(class_id_level1) && obj.optString("mKindCode").equals(class_id_level2))) {
                                    current_level_position = i;
                                }
                                System.out.println("tuuyuu current_level_position;" + obj.optString("lKindCode") + "/" + obj.optString("mKindCode") + "/" + class_id_level1+"/"+class_id_level2+"/"+current_level_position);
                            }


                            //底部加一级
                            ClassificationItem c = new ClassificationItem();
                            c.setWareClassificationTypeID("");
                            c.setWareClassificationTypeName("");
                            c.setWareClassificationTypeCode("");
                            c.setCi_list(null);
                            // The blank row sits at the last index, which init_onelevel and
                            // click_onelevel both refuse, so it can never become a selection.
                            data_level1.add(c);

                            if (data_level1 != null) {
                                getClassificationResponse = new GetClassificationResponse();
                                getClassificationResponse.setData(data_level1);
                                initList(current_level_position);
                                init_onelevel(current_level_position);
                            }

                        } catch (Exception e) {
                            // A malformed body is treated as a network failure, which shows the
                            // retry view.
                            onFailure(statusCode, headers, e, (JSONObject) null);
                        }
                    }

                });
    }

    /**
     * Marks the chosen row, gives the adapter its flags and names, and installs the click handler.
     * Must run before init_onelevel, which indexes categoryOneClickStatus by position.
     */
    private void initList(int current_level_position){//初始化1级分类
        System.out.println("tuuyuu 一级分类: initlist:"+current_level_position);
        categoryOneClickStatus.clear();
        for (int i = 0; i < getClassificationResponse.getData().size(); i++) {
            if (i != current_level_position) {
                categoryOneClickStatus.add("0");
            } else {
                categoryOneClickStatus.add("1");
            }
        }
        // Temporary value: init_onelevel, called right after, replaces it with the chosen row's
        // ID.
        class_id_level1 = getClassificationResponse.getData().get(0).getWareClassificationTypeID();//第一个大分类序号
        categoryOneAdapter.setclickstate(categoryOneClickStatus);
        categoryOneAdapter.setNamelist(getClassificationResponse);
        catergoryOneListview.setAdapter(categoryOneAdapter);
        categoryOneAdapter.notifyDataSetChanged();

        System.out.println("tuuyuu 一级分类getClassificationResponse.getData().size():"+getClassificationResponse.getData().size());
        catergoryOneListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap starts a fresh path, so any preset level 2 or brand is dropped before
                // click_onelevel runs; flag "1" then lets the tapped row supply its own mKindCode.
                class_id_level1 = "";
                class_id_level2 = "";
                class_id_level3 = "";
                click_onelevel(position,"1");
            }
        });

    }

    /**
     * Fetches the second-level categories under one lKindCode. Failures and parse errors are
     * ignored, so the previous level-2 row stays on screen.
     */
    private void getinitViewLevel2(String kindCode){
        RequestParams params = new RequestParams();
        params.put("lKindCode", kindCode);


        RestClient.asyPost(getApplicationContext(), getResources().getString(R.string.address_base) + "/kind/mKindList", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            System.out.println("tuuyuu 二级分类:" + response.toString());
                            ArrayList<ClassificationItem_two> data_level2 = new ArrayList<ClassificationItem_two>();
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                ClassificationItem_two item = new ClassificationItem_two();
                                JSONObject obj = (JSONObject) array.get(i);
                                // Level 2 stores its own mKindCode as the ID and the parent
                                // lKindCode as the code, the reverse of the level-1 items.
                                item.setWareClassificationTypeID(obj.optString("mKindCode"));
                                item.setWareClassificationTypeCode(obj.optString("lKindCode"));
                                item.setWareClassificationTypeName(obj.optString("mKindName"));
                                data_level2.add(item);
                            }
                            initView_level2(data_level2);
                        } catch (Exception e) {

                        }
                    }

                });
    }

    /**
     * Rebuilds the level-2 row, highlights the item matching class_id_level2 (or item 0), loads
     * its products and its brand row, and wires each item to do the same on tap.
     */
    private void initView_level2(final ArrayList<ClassificationItem_two> data_level2){

        twolevellayout.removeAllViews();
        array_bottomview.clear();
        array_textview.clear();

        int current_level2_position = 0;
        // Last matching item wins; with no match, item 0 is selected.
        for(int i=0;i<data_level2.size();i++){
             if(class_id_level2.equals(data_level2.get(i).getWareClassificationTypeID())){
                 current_level2_position = i;
             }
        }

        for(int i=0;i<data_level2.size();i++){
            LayoutInflater inflater = LayoutInflater.from(this);//解析
            // With a root given, inflate attaches the new item and returns the row itself. The
            // lookup then finds the first child still holding itemxml2, which is this new item,
            // because each earlier item was renumbered by setId.
            View it = inflater.inflate(R.layout.activity_classification_item_twolevel, twolevellayout);//载入
            View item = it.findViewById(R.id.itemxml2);

            // Items are spaced 1.4 times the row height apart; with height 100 px they sit at x 0,
            // 140, 280. The positions use the row's current height, so they assume the row has
            // already been laid out.
            item.setX(twolevellayout.getHeight() * 70 / 50 * i);
            item.setY(0);
            // The item's index doubles as its view ID, which onClick reads back through v.getId()
            // to find its data.
            item.setId(i);

            RelativeLayout classificationitembg = (RelativeLayout) item.findViewById(R.id.classificationitembg);
            TextView tv = (TextView) item.findViewById(R.id.classification_title);
            tv.setText(data_level2.get(i).getWareClassificationTypeName());
            array_textview.add(tv);

            View bottomview = item.findViewById(R.id.bottomview);
            array_bottomview.add(bottomview);

            System.out.println("tuuyuu第2级名current_level2_position:"+data_level2.get(i).getWareClassificationTypeID()+"/"+current_level2_position);

            if(i == current_level2_position){
                bottomview.setVisibility(View.VISIBLE);
                tv.setTextColor(getResources().getColor(R.color.color_base));
                // With no preset, the highlighted item is item 0, so its ID becomes the level-2
                // selection that pull-up paging uses.
                if(class_id_level2.equals("")){
                    class_id_level2 = data_level2.get(0).getWareClassificationTypeID();
                }

                // When a brand was preset, initView_level3 loads the products once it finds that
                // brand, and unfiltered when this level 2 does not list it; a failed brand request
                // loads them filtered by that brand. Without a preset, the level-2 products load now.
                if(class_id_level3.equals("")){
                    // Level 2 is stored with its parent code in the code field, so this sends
                    // lKindCode and mKindCode in the right order.
                    getProductList("0", data_level2.get(current_level2_position).getWareClassificationTypeCode(), data_level2.get(current_level2_position).getWareClassificationTypeID(), "");//刷新商品
                }
                getinitViewLevel3(data_level2.get(current_level2_position).getWareClassificationTypeCode(), class_id_level2);
            }else{
                bottomview.setVisibility(View.INVISIBLE);
            }

            item.setId(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap starts a fresh listing: the grid empties at once and paging restarts
                    // at page 1.
                    allProductInfoList.clear();
                    adapter.notifyDataSetChanged();
                    curruntpage = 1;

                    for (int i = 0; i < array_bottomview.size(); i++) {
                        array_bottomview.get(i).setVisibility(View.INVISIBLE);
                    }
                    for(int i=0;i<array_textview.size();i++){
                        array_textview.get(i).setTextColor(getResources().getColor(R.color.color_text_black2));
                    }
                    tv.setTextColor(getResources().getColor(R.color.color_base));
                    bottomview.setVisibility(View.VISIBLE);

                    // The selection is recorded before loading so pull-up paging requests the same
                    // level 2, with no brand until one is picked from its brand row.
                    class_id_level2 = data_level2.get(v.getId()).getWareClassificationTypeID();
                    class_id_level3 = "";
                    getProductList("0", data_level2.get(v.getId()).getWareClassificationTypeCode(), data_level2.get(v.getId()).getWareClassificationTypeID(), "");//刷新商品
                    getinitViewLevel3(data_level2.get(v.getId()).getWareClassificationTypeCode(),class_id_level2);
                    // Scrolls so the item before the tapped one stays in view. Example: with items
                    // 140 px wide, tapping item 3 scrolls to 280, leaving item 2 at the left edge;
                    // item 0 scrolls to 0.
                    if(v.getId() == 0){
                        hscrollview.smoothScrollTo(classificationitembg.getWidth() * v.getId(), 0);
                    }else{
                        hscrollview.smoothScrollTo(classificationitembg.getWidth() * (v.getId()-1), 0);
                    }
                }
            });
        }
        // Widens the row to hold every item so the horizontal scroll view can scroll it; 5 items
        // in a 100 px row give 700 px.
        FrameLayout.LayoutParams linearParams1 = new FrameLayout.LayoutParams(twolevellayout.getHeight()  * 70 / 50 * data_level2.size(), twolevellayout.getHeight());
        twolevellayout.setLayoutParams(linearParams1);

        System.out.println("tuuyuu smoothScrollTo:"+twolevellayout.getHeight() * 70 / 50 * (current_level2_position+3)+"/"+current_level2_position);


    }

    //三级

    private void getinitViewLevel3(String lKindCode,String mKindCode){

        System.out.println("tuuyuu 三级参数:"+lKindCode+"/"+mKindCode);
        RequestParams params = new RequestParams();
        params.put("mKindCode", mKindCode);
        params.put("lKindCode", lKindCode);


        RestClient.asyPost(getApplicationContext(), getResources().getString(R.string.address_base) + "/product/getBrandListByKind", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        // Routes the plain-text failure into the JSON failure overload so both
                        // failure kinds run the fallback below.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // Without the brand row, a preset brand's products still load.
                        if(!class_id_level3.equals("")){
                            getProductList("0", class_id_level1, class_id_level2, class_id_level3);//刷新商品
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            System.out.println("tuuyuu 三级分类:" + response.toString());
                            ArrayList<ClassificationItem_two> data_level3 = new ArrayList<ClassificationItem_two>();
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                ClassificationItem_two item = new ClassificationItem_two();
                                // Each brand arrives as a bare string, used as both ID and name,
                                // so a preset brand can be matched by name and sent back unchanged
                                // as prodBrand.
                                item.setWareClassificationTypeID(array.get(i).toString());
                                item.setWareClassificationTypeName(array.get(i).toString());
                                data_level3.add(item);
                            }

                            initView_level3(data_level3);
                        } catch (Exception e) {

                        }
                    }

                });
    }

    /**
     * Rebuilds the brand row. If class_id_level3 names a listed brand, that brand is highlighted,
     * scrolled into view and its products loaded; each item is wired to load its own brand on tap.
     */
    private void initView_level3(final ArrayList<ClassificationItem_two> data_level3){

        threelevellayout.removeAllViews();
        array_bottomview3.clear();
        array_textview3.clear();

        boolean found = false;
        // Items are laid out and inflated exactly as in initView_level2, including the setId
        // renumbering the next lookup depends on.
        for(int i=0;i<data_level3.size();i++){
            LayoutInflater inflater = LayoutInflater.from(this);//解析
            View it = inflater.inflate(R.layout.activity_classification_item_twolevel, threelevellayout);//载入
            View item = it.findViewById(R.id.itemxml2);

            item.setX(threelevellayout.getHeight() * 70 / 50 * i );
            item.setY(0);
            item.setId(i);

            RelativeLayout classificationitembg = (RelativeLayout) item.findViewById(R.id.classificationitembg);
            TextView tv = (TextView) item.findViewById(R.id.classification_title);
            tv.setText(data_level3.get(i).getWareClassificationTypeName());
            array_textview3.add(tv);

            System.out.println("tuuyuu第3级名:"+data_level3.get(i).getWareClassificationTypeName());

            View bottomview = item.findViewById(R.id.bottomview);
            array_bottomview3.add(bottomview);

            // The empty check stops a brand whose name is an empty string from counting as a match
            // when no brand is preset.
            if(class_id_level3.equals(data_level3.get(i).getWareClassificationTypeName()) && !class_id_level3.equals("")){//选中传入的三级分类
                found = true;
                allProductInfoList.clear();
                adapter.notifyDataSetChanged();
                curruntpage = 1;
                // Only the items added so far are in the lists at this point, so this reset
                // reaches the ones before the match.
                for (int i1 = 0; i1 < array_bottomview3.size(); i1++) {
                    array_bottomview3.get(i1).setVisibility(View.INVISIBLE);
                }
                for(int i1=0;i1<array_textview3.size();i1++){
                    array_textview3.get(i1).setTextColor(getResources().getColor(R.color.color_text_black2));
                }
                tv.setTextColor(getResources().getColor(R.color.color_base));
                bottomview.setVisibility(View.VISIBLE);


                class_id_level3 = data_level3.get(i).getWareClassificationTypeID();
                getProductList("0", class_id_level1, class_id_level2, class_id_level3);//刷新商品

                // Same scrolling rule as the level-2 row: keep the previous brand visible, or
                // scroll to 0 for the first.
                if(i == 0){
                    hscrollview3.smoothScrollTo(classificationitembg.getWidth() * i, 0);
                }else{
                    hscrollview3.smoothScrollTo(classificationitembg.getWidth() * (i-1), 0);
                }

            }

            item.setId(i);
            // A tap keeps level 1 and level 2 and filters by the tapped brand, restarting paging
            // at page 1.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    allProductInfoList.clear();
                    adapter.notifyDataSetChanged();
                    curruntpage = 1;

                    for (int i = 0; i < array_bottomview3.size(); i++) {
                        array_bottomview3.get(i).setVisibility(View.INVISIBLE);
                    }
                    for(int i=0;i<array_textview3.size();i++){
                        array_textview3.get(i).setTextColor(getResources().getColor(R.color.color_text_black2));
                    }
                    tv.setTextColor(getResources().getColor(R.color.color_base));
                    bottomview.setVisibility(View.VISIBLE);

                    class_id_level3 = data_level3.get(v.getId()).getWareClassificationTypeID();
                    getProductList("0", class_id_level1, class_id_level2, class_id_level3);//刷新商品
                    if(v.getId() == 0){
                        hscrollview3.smoothScrollTo(classificationitembg.getWidth() * v.getId(), 0);
                    }else{
                        hscrollview3.smoothScrollTo(classificationitembg.getWidth() * (v.getId()-1), 0);
                    }


                }
            });
        }
        // Same width rule as the level-2 row: 1.4 times the row height per brand.
        FrameLayout.LayoutParams linearParams3 = new FrameLayout.LayoutParams(threelevellayout.getHeight() * 70 / 50  * data_level3.size(), threelevellayout.getHeight());
        threelevellayout.setLayoutParams(linearParams3);

        // A preset brand that this level 2 does not list is dropped, and its products load
        // unfiltered.
        if(!found && !class_id_level3.equals("")){
            class_id_level3 = "";
            curruntpage = 1;
            getProductList("0", class_id_level1, class_id_level2, class_id_level3);//刷新商品
        }


    }


    /**
     * Redraws the product rows without changing their data.
     */
    public void freshWareCount() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the footer from MyApplication's cart list: the count sums getWareCount and the
     * money sums price times count. Example: prices "3.5" and "1" with counts "2" and "1" give
     * count 3 and money 8.0. A value that does not parse throws NumberFormatException.
     */
    public void freshCartCount() {
        float tmp_carcart = 0;
        int tmp_carcount = 0;
        for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
            tmp_carcount += Integer.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount());
            tmp_carcart += Float.valueOf(MyApplication.getInstance().getCartWareList().get(i).getMobileSellPrice()) * Float.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount());
        }

        tv_cartcount.setText(tmp_carcount + "");
        // Zero items swap in the empty-cart icon, hide the badge and show the inactive settle
        // button in place of the active one.
        if (tmp_carcount == 0) {
            index_cart.setImageResource(R.drawable.icon_classification_cart_no);
            tv_cartcount.setVisibility(View.INVISIBLE);
            gosettlement.setVisibility(View.GONE);
            gosettlementno.setVisibility(View.VISIBLE);
        } else {
            index_cart.setImageResource(R.drawable.icon_classification_cart);
            tv_cartcount.setVisibility(View.VISIBLE);
            gosettlement.setVisibility(View.VISIBLE);
            gosettlementno.setVisibility(View.GONE);
        }
        // Money is tested separately, so items that all cost 0 still show the empty-cart text.
        if(tmp_carcart == 0) {
            tv_cartmoney.setText("购物车空空如也");
        }else{
            tv_cartmoney.setText("¥" + NumberUtils.format(tmp_carcart,2));
        }
    }

    /**
     * Appends a row with every field an empty string, in the same map shape the adapter reads.
     */
    private void add_null_ad() {
        Map<String, Object> it = new HashMap<String, Object>();
        it.put("name", "");
        it.put("id", "");
        it.put("img", "");
        it.put("spec", "");
        it.put("price", "");
        it.put("priceold", "");
        it.put("priceid", "");
        it.put("promotion_name", "");
        it.put("promo_product", "");
        it.put("box_unit", "");
        it.put("on_sale", "");
        it.put("capacity_description", "");
        it.put("stock_qty", "");
        allProductInfoList.add(it);
    }

    /**
     * Loads one page of the category search for the given codes and brand. Mode "0" starts over;
     * any other mode appends the page at curruntpage. The reply appends rows, then either advances
     * the page or, on an empty page, turns off pull-up.
     */
    private void getProductList(String mode,String lKindCode,String mKindCode,String prodBrand) {
        classlayout.setVisibility(View.VISIBLE);
        layout_nonetwork.setVisibility(View.GONE);

        // Mode "0" starts a new listing. It drops the replies of any listing still under way,
        // clears the rows, jumps to the top and re-enables pull-up in case an earlier empty page
        // disabled it. Any other mode appends to the list.
        if (mode.equals("0")) {
            // Every product request is tagged with this activity, so this drops replies from the
            // previous listing before they can append to the new one.
            ByklVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(this);
            allProductInfoList.clear();
            warelist.getRefreshableView().setSelection(0);//listview会自动跳到当前点击的点击
            warelist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        JSONObject j = new JSONObject();
        try {
            j.put("mKindCode", mKindCode);
            j.put("lKindCode", lKindCode);
            j.put("prodBrand", prodBrand);

            j.put("user_id", MyApplication.getInstance().getTuuuu_session_id());
            // Example: a first load sends page "1"; after a 20-row reply curruntpage is 2, so the
            // next pull-up sends page "2".
            j.put("page", "" + curruntpage);
            j.put("pageSize", "20");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("tuuyuu eightcategory:"+j.toString());
        CharsetJsonRequest jsonObjRequest = new CharsetJsonRequest(
                Method.POST,
                getResources().getString(R.string.address_base) + "/product/searchProductListByKind",j,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject arg0) {
                        try {
                            System.out.println("tuuyuu search :" + arg0.toString());

                            JSONArray mJsonArray = arg0.getJSONArray("data");

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                Map<String, Object> it = new HashMap<String, Object>();
                                JSONObject json = mJsonArray.getJSONObject(i);


                                it.put("isSmoke",json.optString("isSmoke"));//是否烟限制

                                it.put("name", json.optString("productName"));//商品名称
                                it.put("id", json.optString("productNo"));//商品ID
                                it.put("img", json.optString("wareUrl", ""));//商品URL
                                // getString, unlike optString, throws when the field is missing.
                                // That ends parsing: rows added so far stay, but the adapter is
                                // not notified and the page does not advance.
                                it.put("invCount",json.getString("invCount"));//数量
                                it.put("unReceiveQty",json.getString("unReceiveQty"));//剩余可领取数量

                                it.put("price", json.optString("sellPrice"));//销售价格
                                it.put("frcPrice", json.optString("frcPrice"));//专柜价格
                                it.put("boxPrice", json.optString("boxPrice"));//整箱价格

                                System.out.println("tuuyuu divideUnit:======"+"==="+json.optString("divideUnit"));
                                // optString gives "" for a missing field, so products without a
                                // divideUnit get "1".
                                if(!json.optString("divideUnit").equals("") && json.optString("divideUnit") != null) {
                                    it.put("divideUnit", json.optString("divideUnit"));//拆零率,不拆零为1
                                }else{
                                    it.put("divideUnit", "1");//拆零率,不拆零为1
                                }
                                it.put("autoQty",json.optString("autoQty"));//零售数量(买多少起送)

                                allProductInfoList.add(it);

                                System.out.println("tuuyuu map:"+i);
                            }
                            adapter.notifyDataSetChanged();
                            System.out.println("第总数:" + arg0.optString("total"));
                            System.out.println("tuuyuu advert_url" + arg0.optString("advert_url"));
                            // An empty page means the listing has ended, so pull-up is switched
                            // off until a new listing turns it back on.
                            if (mJsonArray.length() == 0) {
                                warelist.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                curruntpage++;
                            }
                        } catch (JSONException e) {
                        }
                        // Runs after parsing, whether or not it failed, so the pull indicator and
                        // loading animation always stop.
                        warelist.onRefreshComplete();
                        layout_screen.setVisibility(View.VISIBLE);
                        loadimg.setVisibility(View.GONE);
                        loadtext.setVisibility(View.GONE);
                        hideCustomProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                warelist.onRefreshComplete();
                layout_screen.setVisibility(View.VISIBLE);
                loadimg.setVisibility(View.GONE);
                loadtext.setVisibility(View.GONE);
                hideCustomProgressDialog();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Accept", "application/json");
                localHashMap.put("Content-Type", "application/json; charset=UTF-8");
                localHashMap.put("SessionID", MyApplication.getInstance().getTuuuu_session_id());
                return localHashMap;
            }
        };
        jsonObjRequest.setTag(this);
        ByklVolley.getInstance(getApplicationContext()).getRequestQueue().add(
                jsonObjRequest);
    }



    /**
     * Loads one page of top sellers for flag "1", "2" or "3". The flag and page100200300 travel in
     * the query string and the request body is null. Paging and the empty-page handling match
     * getProductList, plus a toast.
     */
    private void getProductList100200300(String mode,int page,String flag) {
        System.out.println("tuuyuu 20200106 7:");
        System.out.println("tuuyuu 20200106 8:");

        classlayout.setVisibility(View.VISIBLE);
        layout_nonetwork.setVisibility(View.GONE);

        // The reset to page 1 happens before the URL is built below, so mode "0" always requests
        // page 1.
        if (mode.equals("0")) {
            page100200300 = 1;
            ByklVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(this);
            allProductInfoList.clear();
            warelist.getRefreshableView().setSelection(0);//listview会自动跳到当前点击的点击
            warelist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        JSONObject j = new JSONObject();
        try {
            j.put("page", "" + page);

        } catch (JSONException e) {
            System.out.println("tuuyuu 20200106 6:");
            e.printStackTrace();
        }
        System.out.println("tuuyuu 20200106 5:"+j);
        CharsetJsonRequest jsonObjRequest = new CharsetJsonRequest(
                Method.POST,
                getResources().getString(R.string.address_base) + "/product/topSell?flag="+flag+"&page="+page100200300,null,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject arg0) {
                        try {
                            System.out.println("tuuyuu search :" + arg0.toString());

                            JSONArray mJsonArray = arg0.getJSONArray("data");

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                Map<String, Object> it = new HashMap<String, Object>();
                                JSONObject json = mJsonArray.getJSONObject(i);


                                it.put("isSmoke",json.optString("isSmoke"));//是否烟限制

                                it.put("name", json.optString("productName"));//商品名称
                                it.put("id", json.optString("productNo"));//商品ID
                                it.put("img", json.optString("wareUrl", ""));//商品URL
                                it.put("invCount",json.getString("invCount"));//数量
                                it.put("unReceiveQty",json.getString("unReceiveQty"));//剩余可领取数量

                                it.put("price", json.optString("sellPrice"));//销售价格
                                it.put("frcPrice", json.optString("frcPrice"));//专柜价格
                                it.put("boxPrice", json.optString("boxPrice"));//整箱价格

                                System.out.println("tuuyuu divideUnit:======"+"==="+json.optString("divideUnit"));
                                if(!json.optString("divideUnit").equals("") && json.optString("divideUnit") != null) {
                                    it.put("divideUnit", json.optString("divideUnit"));//拆零率,不拆零为1
                                }else{
                                    it.put("divideUnit", "1");//拆零率,不拆零为1
                                }
                                it.put("autoQty",json.optString("autoQty"));//零售数量(买多少起送)

                                allProductInfoList.add(it);

                                System.out.println("tuuyuu map:"+i);
                            }
                            adapter.notifyDataSetChanged();
                            System.out.println("第总数:" + arg0.optString("total"));
                            System.out.println("tuuyuu advert_url" + arg0.optString("advert_url"));
                            // As in getProductList, an empty page ends paging, and this variant
                            // also tells the user no more products remain.
                            if (mJsonArray.length() == 0) {
                                warelist.setMode(PullToRefreshBase.Mode.DISABLED);

                                Toast.makeText(getApplicationContext(),"没有商品了",Toast.LENGTH_LONG).show();
                            } else {
                                page100200300++;
                            }
                        } catch (JSONException e) {
                        }
                        warelist.onRefreshComplete();
                        layout_screen.setVisibility(View.VISIBLE);
                        loadimg.setVisibility(View.GONE);
                        loadtext.setVisibility(View.GONE);
                        hideCustomProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                warelist.onRefreshComplete();
                layout_screen.setVisibility(View.VISIBLE);
                loadimg.setVisibility(View.GONE);
                loadtext.setVisibility(View.GONE);
                hideCustomProgressDialog();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("Accept", "application/json");
                localHashMap.put("Content-Type", "application/json; charset=UTF-8");
                localHashMap.put("SessionID", MyApplication.getInstance().getTuuuu_session_id());
                return localHashMap;
            }
        };
        jsonObjRequest.setTag(this);
        ByklVolley.getInstance(getApplicationContext()).getRequestQueue().add(
                jsonObjRequest);
    }
    /**
     * Opens the login screen without finishing this one.
     */
    public void toLoginActivity() {
        Intent i = new Intent();
        i.setClass(getApplicationContext(), LoginActivity.class);
        startActivity(i);
    }

    /**
     * Plays the fly-to-cart animation from the tapped image and refreshes the badge count. The
     * start point converts screen coordinates into the animation layer by subtracting the status
     * bar and shifts in by a sixth of the image size. Example: an image at (40, 600), 120 px
     * square, with a 60 px status bar starts at (60, 560).
     */
    public void wareBuy(String ware_id, ImageView it_pic) {
        adapter.setStatusHeight(statusHeight);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible window frame is the status bar height.
        statusHeight = frame.top;
        int it_pic_location[] = new int[2];
        it_pic.getLocationOnScreen(it_pic_location);
        System.out.println("tuuyuu classification坐标:"+it_pic_location[0]+"/"+it_pic_location[1]);
        animation_addcart(it_pic_location[0]+it_pic.getWidth()/6,it_pic_location[1]-statusHeight+it_pic.getHeight()/6);
        tv_cartcount.setVisibility(View.VISIBLE);

        // Only the count is refreshed here; the money text changes on the next freshCartCount
        // call.
        int cartCount = 0;
        for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
            cartCount += Integer.valueOf(MyApplication.getInstance().getCartWareList().get(i).getWareCount());
        }
        tv_cartcount.setText("" + cartCount);
    }

    //动画效果点击购物，购物图片移动到购物车
    private void animation_addcart(int left_margin,int top_margin) {
        final ImageView temp = (ImageView) findViewById(R.id.ani_addcart);
        final ImageView aniaddcart = new ImageView(getApplicationContext());//运动的图片
        aniaddcart.setImageResource(R.drawable.textview_circle);
        aniaddcart.setX(left_margin);
        aniaddcart.setY(top_margin);
        aniaddcart.setLayoutParams(new ViewGroup.LayoutParams(temp.getWidth(), temp.getHeight()));//尺寸不变
        rl_anilayout.addView(aniaddcart);

        ObjectAnimator oaa = ObjectAnimator.ofFloat(aniaddcart,"x",tv_cartcount.getX());
        ObjectAnimator oab = ObjectAnimator.ofFloat(aniaddcart,"y",tv_cartcount.getY());

        System.out.println("tuuyuu classificaiton animation:"+top_margin+"/"+rl_anilayout.getHeight()+"/"+(float) top_margin/rl_anilayout.getHeight());
        // The overshoot tension depends on the vertical drop: above 200 px it is 3; otherwise it
        // is twice left over drop, so left 60 with drop 150 gives 0.8; a drop of exactly 0 uses
        // 100, which also avoids dividing by zero.
        if((tv_cartcount.getY() - top_margin) > 200){
            oab.setInterpolator(new AnticipateInterpolator(3));
        }else{
            if((tv_cartcount.getY() - top_margin) != 0) {
                oab.setInterpolator(new AnticipateInterpolator((left_margin / (tv_cartcount.getY() - top_margin)) * 2));
            }else{
                oab.setInterpolator(new AnticipateInterpolator(100));
            }
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);//运行时间
        animSet.playTogether(oaa, oab);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The circle is removed when it arrives so repeated taps do not pile up views in
                // the layer.
                rl_anilayout.removeView(aniaddcart);
                aniaddcart.setImageDrawable(null);
                animation_cartscale();//运动到一端继续后能缩放
            }
        });
    }

    //动画效果 运动到购物车后的缩放效果
    private void animation_cartscale(){
        Animation to_big_scale = new ScaleAnimation(
                1f,
                1.3f,
                1f,
                1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        to_big_scale.setDuration(200);
        final  Animation to_small_scale = new ScaleAnimation(
                1.3f,
                1f,
                1.3f,
                1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        to_small_scale.setDuration(200);

        // Cancels a pulse still running from an earlier add, so quick repeated adds restart the
        // effect cleanly.
        index_cart.clearAnimation();
        index_cart.startAnimation(to_big_scale);
        to_big_scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                index_cart.startAnimation(to_small_scale);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    //跳转到结算页面
    private void goSettle() {

        if (MyApplication.getInstance().getTuuuu_session_id().equals("")) {
            Intent it_login = new Intent();
            it_login.setClass(ClassificationActivity.this, LoginActivity.class);
            startActivity(it_login);
        } else {
            Intent i = new Intent(ClassificationActivity.this,
                    OrderActivity.class);
            i.putExtra("isagainorder", "0");
            startActivity(i);
        }
    }

    /**
     * Redraws the product rows.
     */
    public void freshView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on a level-1 row: moves the highlight, resets paging, records the new
     * class_id_level1, sets the row visibility and starts the loads. Flag "0" keeps the current
     * class_id_level2; any other flag takes the row's own mKindCode.
     */
    private void click_onelevel(int position,String flag){

        // The last position is the blank bottom row, so taps on it are ignored.
        if (position == categoryOneClickStatus.size() - 1) {//最后一个的点击事件
            System.out.println("tuuyuu一级列表点击最后一个");

            return;
        }

        try {
            for (int i = 0; i < categoryOneClickStatus.size(); i++) {
                categoryOneClickStatus.set(i, "0");
            }
            categoryOneClickStatus.set(position, "1");
            categoryOneAdapter.setclickstate(categoryOneClickStatus);
            categoryOneAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // New category, so search paging restarts at page 1, and pull-up is turned back on in case
        // an empty page disabled it.
        curruntpage = 1;

        warelist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        current_level1 = position;
        class_id_level1 = getClassificationResponse.getData().get(position).getWareClassificationTypeID();
        if(!flag.equals("0")) {
            class_id_level2 = getClassificationResponse.getData().get(position).getWareClassificationTypeCode();
        }

        // The first three positions show top sellers instead of the category rows: flag "1", "2"
        // or "3" is position plus 1.
        if(position == 0 || position == 1 || position == 2) {
            hscrollview.setVisibility(View.GONE);
            fg_hs1.setVisibility(View.GONE);
            hscrollview3.setVisibility(View.GONE);
            fg_hs3.setVisibility(View.GONE);
            pinpai.setVisibility(View.GONE);
            getProductList100200300("0",page100200300,""+(position+1));
        } else {
            System.out.println("tuuyuustore class_id_level2:" + class_id_level2);
            // A row without an mKindCode shows the level-2 row so the user can choose one; a row
            // pinned to an mKindCode hides the level-2 row but keeps the brand row.
            if (class_id_level2.equals("")) {
                hscrollview.setVisibility(View.VISIBLE);
                fg_hs1.setVisibility(View.VISIBLE);
                hscrollview3.setVisibility(View.VISIBLE);
                fg_hs3.setVisibility(View.VISIBLE);
                pinpai.setVisibility(View.VISIBLE);
            } else {
                hscrollview.setVisibility(View.GONE);
                fg_hs1.setVisibility(View.GONE);
                hscrollview3.setVisibility(View.VISIBLE);
                fg_hs3.setVisibility(View.VISIBLE);
                pinpai.setVisibility(View.VISIBLE);
            }
        }

        allProductInfoList.clear();
        adapter.notifyDataSetChanged();
        // The level-2 row is requested for every position, including 0 to 2 whose rows are hidden;
        // its reply rebuilds that row and continues as described in initView_level2.
        getinitViewLevel2(class_id_level1);
        catergoryOneListview.smoothScrollToPosition(position);//滚动到1级点击的位置

        // A new level 1 brings a new level-2 row, so its scroll goes back to the start.
        hscrollview.smoothScrollTo(0, 0);
    }

    /**
     * Selects a level-1 row for the first load after initView. It works like click_onelevel but
     * keeps the preset class_id_level2 and class_id_level3, and it shows both category rows for
     * any position from 3 on.
     */
    private void init_onelevel(int position){

        System.out.println("tuuyuu 20200106 1:"+position);
        // The blank bottom row cannot be the initial choice either; initView only picks it when
        // the list holds no real rows, and then nothing loads.
        if (position == categoryOneClickStatus.size() - 1) {//最后一个的点击事件
            System.out.println("tuuyuu一级列表点击最后一个");

            return;
        }

        try {
            for (int i = 0; i < categoryOneClickStatus.size(); i++) {
                categoryOneClickStatus.set(i, "0");
            }
            categoryOneClickStatus.set(position, "1");
            categoryOneAdapter.setclickstate(categoryOneClickStatus);
            categoryOneAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            System.out.println("tuuyuu 20200106 2");
            e.printStackTrace();
        }
        curruntpage = 1;
        warelist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        current_level1 = position;
        // Replaces the temporary value from initList with the chosen row's lKindCode, which the
        // level-2 request below uses.
        class_id_level1 = getClassificationResponse.getData().get(position).getWareClassificationTypeID();

        if(position == 0 || position == 1 || position == 2) {
            hscrollview.setVisibility(View.GONE);
            fg_hs1.setVisibility(View.GONE);
            hscrollview3.setVisibility(View.GONE);
            fg_hs3.setVisibility(View.GONE);
            pinpai.setVisibility(View.GONE);
            System.out.println("tuuyuu 20200106 3:");
            // Same top-sellers path as click_onelevel, with flag position plus 1.
            getProductList100200300("0",page100200300,""+(position+1));
        } else {
            System.out.println("tuuyuustore class_id_level2:" + class_id_level2);

                hscrollview.setVisibility(View.VISIBLE);
                fg_hs1.setVisibility(View.VISIBLE);
                hscrollview3.setVisibility(View.VISIBLE);
                fg_hs3.setVisibility(View.VISIBLE);
                pinpai.setVisibility(View.VISIBLE);

        }
        allProductInfoList.clear();
        adapter.notifyDataSetChanged();
        // Its reply builds the level-2 row, highlighting the preset class_id_level2 if listed, and
        // passes the preset brand on to initView_level3.
        getinitViewLevel2(class_id_level1);

        catergoryOneListview.smoothScrollToPosition(position);//滚动到1级点击的位置

    }


}
