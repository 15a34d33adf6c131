/*
 * Shows one ware's details and lets the user change that ware's quantity in the app-wide cart list
 * held by MyApplication. onCreate reads the intent extras and runs init to look up views and wire
 * the navigation buttons. When extras exist, getWareinfo fetches the details, and only a reply
 * with code "0" wires the plus and minus buttons. Those buttons rewrite the shared CartWareItem
 * list and call freshWareCount, which redraws counts, total and checkout state, and which also
 * runs on every onResume. Adding plays a flying dot and then a cart-icon pulse, and helper methods
 * can share the slide image through the WeChat and QQ SDKs.
 */
package com.dorlalor.store.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.base.BaseFragmentActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.lnn_widgets.ScrollViewForPull;
import com.dorlalor.store.request.CartWareItem;
import com.dorlalor.store.utils.NumberUtils;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareinfoActivity extends BaseFragmentActivity {
    /**
     * Static handle to the live screen: set in onCreate and reset to null in onDestroy, so anyone
     * holding it must check for null.
     */
    public static WareinfoActivity instance;
    /**
     * Holds the intent extras, or an empty Bundle when none were passed, so it is never null after
     * onCreate. With an empty Bundle, getString("wareID") yields null, and String.equals(null) is
     * false, so no cart entry matches.
     */
    private Bundle bundle;
    private ImageView cart_addcount_btn, cart_discount_btn;
    private LinearLayout cart_promo_list;
    private TextView cartcount, cartmoney;
    private TextView goodmsg;
    private TextView gosettlement;
    private TextView gosettlementno;
    private ImageView ic_back;
    private ImageView index_cart;
    private PopupWindow popuWindow1;
    private RelativeLayout rl_anilayout;
    private ImageView slideView;
    private ImageView sold_out;
    private ScrollView sp;
    /**
     * Top of the visible window frame. It is refreshed on each plus tap and subtracted from the
     * screen y so the flying dot starts at the button.
     */
    private int statusHeight;
    private TextView tv_cartcount;
    private TextView wareName;
    private IWXAPI wxApi;
    protected String strPopImg;
    private int screenHeight = 0;// 屏幕高度
    protected float webviewY = 0;

    @Override
    protected void findViewById() {

    }

	/**
     * 微信会话ID
     */
    private final int WX_SCENE_SESSION = 3;
    /**
     * 微信朋友圈ID
     */
    private final int WX_SCENE_TIMELINE = 1;
    /**
     * 微信收藏ID
     */
    private final int WX_SCENE_FAVORITE = 2;
    private final int QQ_SHARE_TO_FRIEND = 1;
    private final int QQ_SHARE_TO_QZON = 2;

    /**
     * Set to the first entry of the reply's wareUrls array in getWareinfo; the QQ share sends it
     * as both the target link and the image link.
     */
    private String shareURL = "";
    private String shareTitle = "";
    private String shareDesc = "";

    // 触屏监听
    private View.OnTouchListener touchEvent = new View.OnTouchListener() {
        // Always returns false, so the touch is not consumed and the ScrollView keeps its normal
        // scrolling.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 捕获手指触摸按下动作
                    break;
                case MotionEvent.ACTION_MOVE:// 捕获手机触屏的滑动效果
                    int scrollY = v.getScrollY();// 当前scrollview滚动条处于y轴的位置
                    int scrollHeight = v.getHeight();// scrollview控件所占有的高度

                    int scrollViewMeasuredHeight = sp.getChildAt(0)
                            .getMeasuredHeight();// scrollview含有的内容高度
                    // The visible bottom (view height plus scroll offset) equals the content
                    // height when scrolled to the end, e.g. height 800 plus scrollY 1200 against
                    // content 2000.
                    if ((scrollHeight + scrollY) == scrollViewMeasuredHeight) {
                        break;
                    }

                    int topDistance = 0;
                    int bottomDistance = scrollY + scrollHeight;


                    break;
            }
            return false;
        }
    };

    // 滚动监听
    private ScrollViewForPull.OnScrollChangedListener scrollChangeEvent = new ScrollViewForPull.OnScrollChangedListener() {

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // l是指scrollview的x坐标；t是指y坐标，单位px

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wareinfo);
        instance = this;
        bundle = getIntent().getExtras();
        // With no extras an empty Bundle is created so later bundle lookups don't hit null. No
        // detail request is made, since there is no ware id to send.
        if (null == bundle) {
            bundle = new Bundle();
            init();
        } else {
            init();
            // init must run first, because the reply handler in getWareinfo writes into views and
            // attaches listeners to buttons that init looks up.
            getWareinfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the counts from the shared cart list each time the screen comes back to the
        // front, picking up edits made while it was hidden.
        freshWareCount();
    }

    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it stops pointing at a destroyed screen.
        instance = null;
    }

    /**
     * Looks up views and wires the back, cart and checkout buttons. freshWareCount is called last
     * because it touches tv_cartcount, index_cart, gosettlement, gosettlementno, cartmoney and
     * cart_promo_list, which must all be set by then.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sold_out = (ImageView) findViewById(R.id.sold_out);
        sp = (ScrollView) findViewById(R.id.sp);
        cartcount = (TextView) findViewById(R.id.number);
        slideView = (ImageView) findViewById(R.id.slideshowView);
        android.view.ViewGroup.LayoutParams para;
        para = slideView.getLayoutParams();
        // Both sizes are raw pixels from the default display's metrics.
        screenHeight = measureHeight();
        // The slide image gets a height equal to the screen width, so with a full-width layout it
        // shows as a square; e.g. on a 1080 px wide screen it is 1080 px tall.
        para.height = measureWidth();
        // 调整缩略图大小
        slideView.setLayoutParams(para);
        // sold_out receives the same LayoutParams object, so the overlay matches the image size.
        sold_out.setLayoutParams(para);
        wareName = (TextView) findViewById(R.id.wareName);
        goodmsg = (TextView) findViewById(R.id.goodmsg);
        // 移到指定位置
        sp.smoothScrollTo(0, screenHeight);
        // 添加商品到购物车的动画layout
        rl_anilayout = (RelativeLayout) findViewById(R.id.rl_anilayout);
        gosettlement = (TextView) findViewById(R.id.gosettlement);
        // 获取购物车中商品数量
        tv_cartcount = (TextView) findViewById(R.id.number_textview_classification);
        index_cart = (ImageView) findViewById(R.id.classification_cart);
        gosettlementno = (TextView) findViewById(R.id.gosettlement_no);
        index_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens CartNewActivity with the extra from=wareinfo and plays the
                // fade-in/fade-out transition.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),
                        CartNewActivity.class);
                intent.putExtra("from", "wareinfo");
                startActivity(intent);
                overridePendingTransition(R.anim.cart_anim_fadein, R.anim.cart_anim_fadeout);
            }
        });
        gosettlement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the stored session id is empty, LoginActivity opens; otherwise
                // OrderActivity opens with isagainorder set to "0".
                if (MyApplication.getInstance().getTuuuu_session_id().equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(WareinfoActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    //判断是否再来一单
                    Intent intent = new Intent(WareinfoActivity.this, OrderActivity.class);
                    intent.putExtra("isagainorder", "0");
                    startActivity(intent);
                    return;
                }


            }
        });
        // 关于购物车显示
        cart_promo_list = (LinearLayout) findViewById(R.id.cart_promo_list);
        cart_addcount_btn = (ImageView) findViewById(R.id.addcartimg);
        cart_discount_btn = (ImageView) findViewById(R.id.discartimg);
        // cartcount holds this ware's quantity as text. The plus and minus handlers parse it with
        // Integer.valueOf, so it must always hold an integer string, such as the "0" written on
        // removal.
        cartcount = (TextView) findViewById(R.id.classification_cart_count);
        cartmoney = (TextView) findViewById(R.id.cartmoney);
        //刷新购物车
        freshWareCount();
    }

    /**
     * Posts productNo to address_base + "/product/detail" and fills the detail views from the
     * reply. Only a reply whose code is "0" and that carries a data object changes anything. Both
     * failure callbacks only call the default handler, leaving views and buttons as they were.
     */
    private void getWareinfo() {
        System.out.println("shopapp 商品id：" + getIntent().getStringExtra("wareID"));
        JSONObject jo = new JSONObject();
        try {
            jo.put("product_no", bundle.getString("wareID"));
            jo.put("cvs_no", MyApplication.getInstance().getTuuyuu_cvs_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("productNo", getIntent().getStringExtra("wareID"));
        String url = getResources().getString(R.string.address_base) + "/product/detail";
        RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("shopapp ware info:" + response.toString());
                final TextView diankucun = (TextView) findViewById(R.id.diankucun);
                final TextView dairukushu = (TextView) findViewById(R.id.dairukushu);
                final TextView zidongdingdan = (TextView) findViewById(R.id.zidongdingdan);
                final TextView fenjianguige = (TextView) findViewById(R.id.fenjianguige);
                final TextView gonghuo = (TextView) findViewById(R.id.gonghuo);
                final TextView zhengxiangdanjia = (TextView) findViewById(R.id.zhengxiangdanjia);
                // Compared as a string; org.json's optString turns a numeric 0 into "0", so either
                // form matches.
                if (response.optString("code").equals("0")) {
                    try {
                        // jo is final because the plus and minus handlers created below capture it
                        // and read productName, frcPrice and divideUnit from it on every tap.
                        final JSONObject jo = response.getJSONObject("data");
                        wareName.setText(jo.optString("productName"));
                        diankucun.setText(jo.optString("invCount"));
                        dairukushu.setText(jo.optString("unReceiveQty"));
                        zidongdingdan.setText(jo.optString("autoQty"));
                        fenjianguige.setText(jo.optString("divideUnit"));
                        gonghuo.setText(jo.optString("frcPrice"));
                        zhengxiangdanjia.setText(jo.optString("boxPrice"));
                        // Loads the main image from data.wareUrl through the shared request queue;
                        // the wareUrls loop below may load another image into the same view.
                        MyApplication.getInstance().loadBitmaps(slideView, jo.optString("wareUrl"),
                                ByklVolley.getInstance(getApplicationContext()).getRequestQueue());

                        List<String> images = new ArrayList<String>();
                        try {
                            // Only index 0 is used: it becomes shareURL and is loaded into
                            // slideView. A missing wareUrls array throws JSONException, which is
                            // caught here so the button wiring below still runs.
                            JSONArray imagesArray = response.getJSONArray("wareUrls");

                            for (int i = 0; i < imagesArray.length(); i++) {
                                if (i == 0) {
                                    images.add(imagesArray.getString(i));
                                    // 商品分享
                                    shareURL = imagesArray.getString(i);

                                    MyApplication.getInstance().loadBitmaps(slideView, images.get(0),
                                            ByklVolley.getInstance(getApplicationContext()).getRequestQueue());
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // The plus button gets its listener only when this reply arrives, so taps
                        // before then do nothing.
                        cart_addcount_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 获取当前activity的状态栏高度
                                Rect frame = new Rect();
                                getWindow().getDecorView()
                                        .getWindowVisibleDisplayFrame(frame);
                                statusHeight = frame.top;
                                int[] location = new int[2];
                                cart_addcount_btn.getLocationOnScreen(location);
                                // The start point is the button's screen position nudged in by a
                                // sixth of its size and moved up by the status bar. E.g. a button
                                // at (600, 1200), 60 px square, with a 50 px status bar gives
                                // (610, 1160).
                                animation_addcart((location[0]) + cart_addcount_btn.getWidth() / 6, (location[1]) - statusHeight + cart_addcount_btn.getHeight() / 6); // 动画

                                /***参数说明***/
                                //wareID:商品ID
                                //wareID_second：第二商品ID
                                //wareName：商品名称
                                //warePrice：商品价格
                                //wareCount：购物车商品数量
                                //wareID_fa：商品父商品id
                                CartWareItem cwi = new CartWareItem();
                                // For a main entry, wareID and wareID_second both hold the ware
                                // id. Every lookup here uses that to tell it from a second-good
                                // entry, whose wareID_second ends in "_".
                                cwi.setWareID(bundle.getString("wareID"));
                                cwi.setWareID_second(bundle.getString("wareID"));//第二商品ID
                                cwi.setWareName(jo.optString("productName"));
                                // frcPrice becomes the unit price that freshWareCount multiplies
                                // by the count; divideUnit is the step added or removed per tap.
                                cwi.setMobileSellPrice(jo.optString("frcPrice"));
                                cwi.setWarePrice(jo.optString("divideUnit"));
                                cwi.setCapacity_description("");
                                cwi.setWareCount(jo.optString("divideUnit"));
                                cwi.setWareID_fa("");
                                // A visible count means the ware is already in the cart, so one
                                // step is added to the shown number, e.g. 6 plus a divideUnit of 6
                                // gives 12. Otherwise the count starts at one step, and the count
                                // and minus button are shown. divideUnit and the shown text must
                                // be integer strings, or Integer.valueOf throws
                                // NumberFormatException.
                                if (cartcount.getVisibility() == View.VISIBLE) {
                                    cwi.setWareCount((Integer.valueOf(cartcount.getText().toString()) + Integer.valueOf(jo.optString("divideUnit"))) + "");
                                    cartcount.setText((Integer.valueOf(cartcount.getText().toString()) + Integer.valueOf(jo.optString("divideUnit"))) + "");
                                } else {
                                    cwi.setWareCount(Integer.valueOf(jo.optString("divideUnit")) + "");
                                    cartcount.setVisibility(View.VISIBLE);
                                    cartcount.setText(jo.optString("divideUnit"));
                                    cart_discount_btn.setVisibility(View.VISIBLE);
                                }
                                // Sets every main entry for this ware to the new count, or appends
                                // the new item when none matches, then stores the list and
                                // redraws.
                                ArrayList<CartWareItem> clist = MyApplication.getInstance().getCartWareList();
                                Boolean b = false;
                                for (int i = 0; i < clist.size(); i++) {
                                    if (clist.get(i).getWareID().equals(bundle.getString("wareID"))
                                            && clist.get(i).getWareID_second().equals(bundle.getString("wareID"))) {
                                        b = true;
                                        clist.get(i).setWareCount(cwi.getWareCount());
                                    }
                                }
                                if (!b) {
                                    clist.add(cwi);
                                }
                                MyApplication.getInstance().setCartWareList(clist);
                                System.out.println("shopapp clist:" + MyApplication.getInstance().getCartWareList().toString());
                                freshWareCount();
                            }

                        });
                        cart_discount_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // If the cart holds more than one step, one step is taken off;
                                // otherwise the ware leaves the cart. E.g. count 12 with
                                // divideUnit 6 drops to 6, while a count of 6 removes it.
                                if (Integer.valueOf(getWareCountFromCart(bundle.getString("wareID"))) > Integer.valueOf(jo.optString("divideUnit"))) {
                                    ArrayList<CartWareItem> clist = MyApplication.getInstance().getCartWareList();
                                    cartcount.setText((Integer.valueOf(cartcount.getText().toString()) - Integer.valueOf(jo.optString("divideUnit"))) + "");
                                    for (int i = 0; i < clist.size(); i++) {
                                        if (clist.get(i).getWareID().equals(bundle.getString("wareID"))
                                                && clist.get(i).getWareID_second().equals(bundle.getString("wareID"))
                                                ) {
                                            clist.get(i).setWareCount(cartcount.getText().toString());
                                        }
                                        // A second-good entry (wareID_second is the id plus "_")
                                        // is lowered to the new count when its count exceeds the
                                        // main entry's. E.g. with the main entry just set to 6 and
                                        // the second at 10, the second becomes 6.
                                        if (clist.get(i).getWareID_second().equals(bundle.getString("wareID") + "_") && Integer.valueOf(getSecondGoodCountFromCart(bundle.getString("wareID"))) > Integer.valueOf(getWareCountFromCart(bundle.getString("wareID")))) {
                                            clist.get(i).setWareCount(cartcount.getText().toString());
                                        }
                                    }
                                } else {
                                    // Hides the count and resets it to "0"; the plus handler only
                                    // reads the shown number while it is visible, so the next add
                                    // starts from one step.
                                    cartcount.setVisibility(View.GONE);
                                    cartcount.setText("0");
                                    cart_discount_btn.setVisibility(View.GONE);
                                    ArrayList<CartWareItem> clist = MyApplication.getInstance().getCartWareList();
                                    for (int i = 0; i < clist.size(); i++) {
                                        if (clist.get(i).getWareID().equals(bundle.getString("wareID"))) {
                                            clist.remove(i);
                                        }
                                    }
                                    // With the main entry gone, getWareCountFromCart returns "0",
                                    // so a second-good entry with a positive count meets the
                                    // condition and is removed.
                                    for (int i = 0; i < clist.size(); i++) {
                                        if (clist.get(i).getWareID_second().equals(bundle.getString("wareID") + "_") && Integer.valueOf(getSecondGoodCountFromCart(bundle.getString("wareID"))) > Integer.valueOf(getWareCountFromCart(bundle.getString("wareID")))) {
                                            clist.remove(i);
                                        }
                                    }
                                }
                                freshWareCount();
                            }

                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Returns the count of the last main entry for wareID, or "0" when none exists; callers parse
     * it with Integer.valueOf.
     */
    private String getWareCountFromCart(String wareID) {
        String wareCount = "0";
        for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
            if (wareID.equals(MyApplication.getInstance().getCartWareList().get(i).getWareID())
                    && wareID.equals(MyApplication.getInstance().getCartWareList().get(i).getWareID_second())
                    ) {
                wareCount = MyApplication.getInstance().getCartWareList().get(i).getWareCount();
            }
        }
        return wareCount;
    }

    /**
     * Same scan for the second-good entry, matched by wareID_second equal to wareID plus "_", e.g.
     * "1001_" for ware "1001"; returns "0" when absent.
     */
    private String getSecondGoodCountFromCart(String wareID) {
        String wareCount = "0";
        for (int i = 0; i < MyApplication.getInstance().getCartWareList().size(); i++) {
            if ((wareID + "_").equals(MyApplication.getInstance().getCartWareList().get(i).getWareID_second())
                    ) {
                wareCount = MyApplication.getInstance().getCartWareList().get(i).getWareCount();
            }
        }
        return wareCount;
    }

    /**
     * Redraws everything derived from the shared cart list: this ware's count and minus button,
     * the cart badge and icon, the checkout buttons and the money total.
     */
    public void freshWareCount() {
        ArrayList<CartWareItem> clist = MyApplication.getInstance()
                .getCartWareList();
        // Hidden first, so they stay hidden unless a main entry for this ware is found below.
        cart_discount_btn.setVisibility(View.GONE);
        cartcount.setVisibility(View.GONE);
        for (int i = 0; i < clist.size(); i++) {
            if (clist.get(i).getWareID().equals(bundle.getString("wareID"))
                    && clist.get(i).getWareID_second()
                    .equals(bundle.getString("wareID"))
                    ) {
                cartcount.setText(clist.get(i).getWareCount());
                cart_discount_btn.setVisibility(View.VISIBLE);
                cartcount.setVisibility(View.VISIBLE);

            }
        }

        // Sums the counts of all entries across all wares, e.g. counts "4" and "3" give 7. Each
        // count must be an integer string.
        int totalcount = 0;
        for (int i = 0; i < MyApplication.getInstance().getCartWareList()
                .size(); i++) {
            totalcount = totalcount
                    + Integer
                    .valueOf(MyApplication.getInstance()
                            .getCartWareList().get(i).getWareCount())
                    .intValue();
        }

        // An empty cart shows the empty cart icon and the gosettlementno view in place of
        // gosettlement.
        if (totalcount == 0) {
            tv_cartcount.setVisibility(View.INVISIBLE);
            index_cart
                    .setImageResource(R.drawable.icon_classification_cart_no);
            gosettlement.setVisibility(View.GONE);
            gosettlementno.setVisibility(View.VISIBLE);
        } else {
            tv_cartcount.setVisibility(View.VISIBLE);
            tv_cartcount.setText(totalcount + "");
            index_cart
                    .setImageResource(R.drawable.icon_classification_cart);
            gosettlement.setVisibility(View.VISIBLE);
            gosettlementno.setVisibility(View.GONE);
        }

        // The total is each unit price times its count, summed as floats; e.g. (2.5 × 4) + (1 × 3)
        // = 13.0, which is passed to NumberUtils.format with 2 and shown after "¥".
        float cartcountmoney = 0;
        for (int i = 0; i < MyApplication.getInstance().getCartWareList()
                .size(); i++) {
            cartcountmoney = cartcountmoney
                    + Float.valueOf(MyApplication.getInstance()
                    .getCartWareList().get(i).getMobileSellPrice())
                    * Float.valueOf(MyApplication.getInstance()
                    .getCartWareList().get(i).getWareCount());
        }
        // A zero total shows the empty-cart message; cart_promo_list is hidden in both branches.
        if (cartcountmoney == 0) {
            cartmoney.setText("购物车空空如也");
            cart_promo_list.setVisibility(View.GONE);
        } else {
            cartmoney.setText("¥" + NumberUtils.format(cartcountmoney, 2));
            cart_promo_list.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the default display's height in pixels from DisplayMetrics; init keeps it as the
     * scroll target.
     */
    public int measureHeight() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Width counterpart of measureHeight; init uses it to make the slide image as tall as the
     * screen is wide.
     */
    public int measureWidth() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 获取系统状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, in which case the method
        // returns 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Places a dot at the given point in rl_anilayout and moves it to tv_cartcount's x and y over
     * 500 ms. It then removes the dot and pulses the cart icon.
     */
    @SuppressWarnings("deprecation")
    private void animation_addcart(int offset_x, int offset_y) {
        // 加入购物车动画效果
        final ImageView gotoImg = (ImageView) findViewById(R.id.ani_addcart);// 购物车图标
        final ImageView aniaddcart = new ImageView(getApplicationContext());
        aniaddcart.setImageResource(R.drawable.textview_circle);
        aniaddcart.setX(offset_x);
        aniaddcart.setY(offset_y);
        // 加入动画效果
        aniaddcart
                .setLayoutParams(new ViewGroup.LayoutParams(gotoImg.getWidth(), gotoImg
                        .getHeight()));
        rl_anilayout.addView(aniaddcart);
        ObjectAnimator animx, animy;
        // The targets are tv_cartcount's position within its own parent.
        animx = ObjectAnimator.ofFloat(aniaddcart, "x",
                tv_cartcount.getX());
        // 抛物线
        animy = ObjectAnimator.ofFloat(aniaddcart, "y",
                tv_cartcount.getY());

        // Only y uses the anticipate curve, which first pulls back a little and then moves
        // forward, while x keeps the default curve. The two different curves bend the path into an
        // arc.
        animy.setInterpolator(new AnticipateInterpolator(1));
        AnimatorSet animSet = new AnimatorSet();
        // setDuration on the set applies 500 ms to both animators.
        animSet.setDuration(500);
        animSet.playTogether(animx, animy);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the dot at the end keeps rl_anilayout from gaining one view per tap;
                // clearing its drawable afterwards drops the image.
                rl_anilayout.removeView(aniaddcart); // 将这个小球移除掉
                animation_cartscale();
                aniaddcart.setImageDrawable(null); // 购物车动画图片资源释放
            }

        });
    }

    /**
     * Pulses the cart icon: it grows to 1.3× about its centre in 200 ms, then the end listener
     * starts the 200 ms shrink back to 1.0×, 400 ms in all.
     */
    private void animation_cartscale() {
        final Animation aimscale_max = new ScaleAnimation(1.0f, 1.3f, 1.0f,
                1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        aimscale_max.setDuration(200);

        final Animation aimscale_min = new ScaleAnimation(1.3f, 1.0f, 1.3f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        aimscale_min.setDuration(200);

        // Clears any running pulse, so quick repeated adds restart from normal size.
        index_cart.clearAnimation();
        index_cart.startAnimation(aimscale_max);
        aimscale_max.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                index_cart.startAnimation(aimscale_min);
            }
        });
    }

    /**
     * Sends the slide image to WeChat as an image message. wx_scene picks session, timeline or
     * favorites; any other value leaves req.scene at its default.
     */
    private void shareToWeChat(int wx_scene) {
        System.out.println("===================分享到微信了");
        String appId = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
        wxApi.registerApp(appId);

        // The bitmap comes from slideView's drawing cache, so it is whatever the view shows at
        // that moment.
        WXImageObject imageObj = new WXImageObject(loadBitmapFromViewBySystem(slideView));
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        switch (wx_scene) {
            case WX_SCENE_TIMELINE:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case WX_SCENE_FAVORITE:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            case WX_SCENE_SESSION:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;

            default:
                break;
        }

        wxApi.sendReq(req);
    }

    // QQ分享
    Tencent mTencent = null;

    /**
     * Creates the Tencent instance once and reuses it afterwards. The share sends shareURL as both
     * link and image, with title and summary from shareTitle and shareDesc.
     */
    private void SharetToQQ() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", WareinfoActivity.this);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle
        );// 标题
        params.putString("summary", shareDesc
        );// 摘要
        params.putString("targetUrl", shareURL
        );// 内容地址
        params.putString("imageUrl", shareURL
        );// 网络图片地址

        params.putString("appName", "示例商城"
        );// 应用名称
        mTencent.shareToQQ(this, params, qqShareListener);

    }

    /**
     * All three callbacks are empty, so the outcome of a QQ share is not reported.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object arg0) {

        }

        @Override
        public void onError(UiError arg0) {

        }
    };

    /**
     * Turns on and builds v's drawing cache and returns that bitmap, or null for a null view. The
     * cache stays enabled afterwards.
     */
    public static Bitmap loadBitmapFromViewBySystem(View v) {
        if (v == null) {
            return null;
        }

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        return v.getDrawingCache();
    }

}
