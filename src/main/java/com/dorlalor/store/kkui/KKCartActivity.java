package com.dorlalor.store.kkui;

import com.dorlalor.store.R;

/**
 * The kk backend's cart page for the logged-in user, posted the token as KKUrlWebViewActivity
 * does. Opened after a goods is added to the cart.
 */
public class KKCartActivity extends KKUrlWebViewActivity {

    @Override
    protected String pageUrl() {
        return getResources().getString(R.string.address_base_kk) + "flowfr.php?step=cart";
    }

    @Override
    protected String pageTitle() {
        return "购物车";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
