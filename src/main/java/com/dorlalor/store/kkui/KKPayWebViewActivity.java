package com.dorlalor.store.kkui;

import com.dorlalor.store.R;

/**
 * The kk backend's checkout (pay) page for the "flow_type" extra, posted the token as
 * KKUrlWebViewActivity does.
 */
public class KKPayWebViewActivity extends KKUrlWebViewActivity {

    @Override
    protected String pageUrl() {
        return getResources().getString(R.string.address_base_kk) + "flowfr.php?step=checkout&flow_type=" + getIntent().getStringExtra("flow_type");
    }

    @Override
    protected String pageTitle() {
        return "确认订单";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
