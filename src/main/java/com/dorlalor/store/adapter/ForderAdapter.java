/*
 * Binds a JSON array of orders to list rows and sends order actions to the server. getView fills
 * each row from one order object: its request sequence, quantity, total, a status text chosen from
 * order_Status, and one inflated line per entry of product_info. It also wires the cancel button
 * to a confirmation dialog that calls ty_ordercancel. The success handlers of ty_ordercancel and
 * ty_confirmreceipt rebuild forder with the touched entry edited, then call notifyDataSetChanged
 * so the list redraws from the new array. Every dialog path stores its dialog in
 * confirmDeleteDialog, so a newer dialog replaces the reference that an older dialog's buttons
 * dismiss.
 */
package com.dorlalor.store.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorlalor.store.MyApplication;
import com.dorlalor.store.R;
import com.dorlalor.store.activitys.ForderActivity;
import com.dorlalor.store.common.ByklVolley;
import com.dorlalor.store.common.CharsetJsonRequest;
import com.dorlalor.store.utils.NumberUtils;
import com.dorlalor.store.wxapi.WXPayEntryActivity;
import com.dorlalor.store.zhongxin.RestClient;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表适配器
 *
 */
@SuppressLint("InflateParams")
public class ForderAdapter extends BaseAdapter {
	/**
	 * The hosting activity, used for inflating rows, showing toasts and dialogs, reading string
	 * resources, starting activities and calling againorder.
	 */
	private ForderActivity context;
	/**
	 * Backing data; a row position is an index into this array. Success handlers replace it with a
	 * new array holding the same objects, editing the touched object in place.
	 */
	private JSONArray forder;

	/**
	 * Reassigned on every getView call. The listeners built there copy the values they need at
	 * bind time, so a later value of this field does not change them.
	 */
	JSONObject jo_forder;
	private AlertDialog confirmDeleteDialog = null;
	private AlertDialog confirmDeleteDialog2 = null;


	/**
	 * Created and registered once per adapter in the constructor; yangtaowxtest sends its payment
	 * request through it.
	 */
	private IWXAPI api;
	
	public ForderAdapter(ForderActivity context, JSONArray forder) {
		this.context = context;
		this.forder = forder;
		
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public int getCount() {
		// Follows whichever array forder currently holds, so after a handler swaps it,
		// notifyDataSetChanged makes the list re-read the count.
		return forder.length();
	}

	@Override
	public Object getItem(int position) {
		try {
			// Returns null, after printing the stack trace, when the entry at position is not a
			// JSON object.
			return forder.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow the current array order rather than staying
		// with an order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// Views are looked up only for a freshly inflated row; a recycled row reuses the
			// holder stored in its tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_forder_list_item, null);
			holder.content = (LinearLayout) convertView.findViewById(R.id.layout_content);
			holder.layout_title = (RelativeLayout) convertView.findViewById(R.id.layout_title);
			holder.cvsname = (TextView) convertView.findViewById(R.id.cvsname);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.layout_button = (RelativeLayout) convertView.findViewById(R.id.layout_button);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.allcount = (TextView) convertView.findViewById(R.id.lb_priceall);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
			holder.payBtn = (TextView) convertView.findViewById(R.id.pay_btn);
			holder.againorder = (TextView) convertView.findViewById(R.id.again_btn);
			holder.cancleBtn = (TextView) convertView.findViewById(R.id.cancle_btn);
			holder.cancle2Btn = (TextView) convertView.findViewById(R.id.cancle2_btn);
			holder.urgeBtn = (TextView) convertView.findViewById(R.id.urge_btn);
			holder.getBtn = (TextView) convertView.findViewById(R.id.get_btn);
			holder.reduceBtn = (TextView) convertView.findViewById(R.id.reduce_btn);
			holder.commentBtn = (TextView) convertView.findViewById(R.id.comment_btn);
			holder.imgs = (LinearLayout) convertView.findViewById(R.id.imgs);
			holder.returndetail = (TextView) convertView.findViewById(R.id.returndetail_btn);
			holder.content=(LinearLayout)convertView.findViewById(R.id.content);
			// Stores the holder so the else branch can skip the findViewById calls on reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// A missing key reads as "", so every row is bound in full. Only an entry that is no
			// object, or a state or user_cancel that is missing or no integer, skips the rest of
			// this block; that rest only sets the same button backgrounds on every row.
			try {
				jo_forder=forder.getJSONObject(position);
				holder.cvsname.setText(jo_forder.optString("request_Seq"));
				holder.allcount.setText("共"+jo_forder.optString("totalQty")+"件商品  总计:");
				// Formats the total with two decimals through NumberUtils; a missing totalPrice
				// reaches format as "".
				holder.totalPrice.setText("¥"+NumberUtils.format(jo_forder.optString("totalPrice"),2));
				// Any other order_Status shows no status text and no buttons.
				if (jo_forder.optString("order_Status").equals("OREQ")) {
					holder.status.setText("订单已申请");
					// The button row appears only for an OREQ order whose cancelAble is the string
					// "1"; every other case hides it.
					if (jo_forder.optString("cancelAble").equals("1")) {
						holder.layout_button.setVisibility(View.VISIBLE);
					} else {
						holder.layout_button.setVisibility(View.GONE);
					}
				} else if (jo_forder.optString("order_Status").equals("COMP")) {
					holder.status.setText("订单已确认");
					holder.layout_button.setVisibility(View.GONE);
				} else if (jo_forder.optString("order_Status").equals("CNCL")) {
					holder.status.setText("订单已取消");
					holder.layout_button.setVisibility(View.GONE);
				} else {
					holder.status.setText("");
					holder.layout_button.setVisibility(View.GONE);
				}
				// The shared listener reads the order sequence from the clicked view's tag and the
				// row index from its id. Both are reset on every bind, so a recycled view reports
				// its current row.
				holder.cancleBtn.setTag(jo_forder.optString("request_Seq"));
				holder.cancleBtn.setId(position);
				holder.cancleBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("tuuyuu=====forder==========" + v.getTag().toString());
						final String id = v.getTag().toString();
						final int po = v.getId();
						// Each click builds a fresh dialog and stores it in the shared field,
						// which the dialog's own buttons then dismiss.
						confirmDeleteDialog = new AlertDialog.Builder(context)
								.create();
						confirmDeleteDialog.show();
						// The custom layout is set after show(), so it takes the place of the
						// content that show() installs; the button and title lookups below depend
						// on it.
						confirmDeleteDialog.getWindow().setContentView(
								R.layout.activity_confirm_delete_dialog);
						confirmDeleteDialog.setCanceledOnTouchOutside(false);
						TextView conform = (TextView) confirmDeleteDialog
								.getWindow().findViewById(R.id.tv_confirm_delete);
						TextView cancle = (TextView) confirmDeleteDialog
								.getWindow().findViewById(R.id.tv_cancel_delete);
						TextView tv_title=(TextView) confirmDeleteDialog.getWindow().findViewById(R.id.title);
						tv_title.setText("确定取消订单吗?");
						conform.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sends the cancel for the id and row captured when this dialog
								// opened, then closes the dialog without waiting for the server's
								// reply.
								ty_ordercancel(id, po);
								confirmDeleteDialog.dismiss();
							}
						});
						cancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmDeleteDialog.dismiss();
							}
						});
					}
				});
				
				// Title and content taps get a handler with empty state, payMoney and has_return;
				// for these view ids its onClick only prints the order id and state.
				holder.layout_title.setOnClickListener(new ForderClickEvent(jo_forder.optString("request_Seq"), position, "", "",""));
				holder.content.setOnClickListener(new ForderClickEvent(jo_forder.optString("request_Seq"), position, "", "",""));
				// state 须为整数且 user_cancel 须存在, 否则跳过下面的按钮背景设置
				Integer.valueOf(jo_forder.getString("state"));
				jo_forder.getString("user_cancel");
				holder.payBtn.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
				holder.cancleBtn.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
				holder.againorder.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
				holder.reduceBtn.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
				holder.getBtn.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
				holder.returndetail.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
				holder.urgeBtn.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
				holder.commentBtn.setBackgroundResource(R.drawable.order_pay_btn_bg_n);
			} catch (JSONException | NumberFormatException e) {
			} 
		// Clears the product lines first; without this, a recycled row would keep the lines of the
		// order it showed before and add the new ones after them.
		holder.content.removeAllViews();
        try {
			// An order without a product_info array throws here, and the catch below leaves the
			// row with no product lines.
			JSONArray j1= forder.getJSONObject(position).getJSONArray("product_info");
		
		for(int a=0;a<j1.length();a++){
			// A separate line view is inflated for each product, so a row with three products adds
			// three children to content.
			View  convertView2 = LayoutInflater.from(context).inflate(R.layout.activity_forder_goods_item, null);
			JSONObject inject_product =(JSONObject) j1.get(a);
			TextView inject_name = (TextView) convertView2.findViewById(R.id.goodsname);
			inject_name.setText(inject_product.optString("productName"));
			TextView inject_count = (TextView) convertView2.findViewById(R.id.goodscount);            
			inject_count.setText("x"+inject_product.optString("count"));
			TextView inject_value = (TextView) convertView2.findViewById(R.id.goodsvalue);
			// The line price appears only when sellPrice and count are both present. For example,
			// sellPrice "2.5" and count "3" give 2.5 × 3 = 7.5, shown as "¥" plus
			// NumberUtils.format(7.5). count is parsed as an integer.
			if(!inject_product.optString("sellPrice").equals("")&&!inject_product.optString("count").equals("")){
				Double inject_value2=Double.valueOf(inject_product.optString("sellPrice"))*Integer.valueOf(inject_product.optString("count"));
				inject_value.setText("¥"+NumberUtils.format(inject_value2));
			}
			holder.content.addView(convertView2);
		}} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches one row's child views, kept as the row view's tag so that recycled rows skip the
	 * lookups.
	 */
	class ViewHolder {
		TextView allcount,totalPrice,payBtn,urgeBtn;
		TextView status,cvsname, againorder;
		RelativeLayout layout_button, layout_title;
		TextView getBtn, reduceBtn, cancleBtn,cancle2Btn, price, commentBtn, name, returndetail;
		LinearLayout imgs,content;
	}

	

	/**
	 * 界面上的点击事件
	 *
	 */
	class ForderClickEvent implements View.OnClickListener {
		private String forderID;
		private int position;
		private String state;
		private String payMoney;
		private String has_return;
		private String isYeePay;
		private String isGatePay;

		public ForderClickEvent() {
		}

		/**
		 * 构造方法
		 */
		public ForderClickEvent(String forderID, int position, String state, String payMoney,String has_return) {
			// Every value is fixed when the listener is built; onClick acts on this stored order
			// id and row, never on the clicked view's tag.
			this.forderID = forderID;
			this.position = position;
			this.state = state;
			this.payMoney = payMoney;
			this.has_return=has_return;
		}

		@Override
		public void onClick(View v) {

			// Dispatches on the clicked view's id. The same instance is also set on the dialog
			// buttons, which is why the dialog's confirm and cancel ids appear among the cases.
			switch (v.getId()) {
			case R.id.layout_title: // 订单详情
			case R.id.content: // 订单详情
			case R.id.imgs:// 订单详情
				System.out.println("tuuyuu order=========forderID" + forderID);
				System.out.println("tuuyuu order=========state" + state);
				break;
			case R.id.pay_btn:// 立即支付按钮
				// Opens WXPayEntryActivity with the order id, the amount this listener was built
				// with, and a fromactivity marker.
				Intent intent = new Intent();
				intent.setClass(context, WXPayEntryActivity.class);
				intent.putExtra("order_id", forderID);
				intent.putExtra("fromactivity", "sorderactivity");
				intent.putExtra("money", payMoney);
				context.startActivity(intent);
				break;
			case R.id.cancle2_btn:// 待确认,待加款退单按钮
				// For state "3", this listener is attached to both dialog buttons, so confirm
				// lands in the tv_confirm_delete case below and cancels this listener's order.
				if (state.equals("3")) {
					confirmDeleteDialog = new AlertDialog.Builder(context)
							.create();
					confirmDeleteDialog.show();
					confirmDeleteDialog.getWindow().setContentView(
							R.layout.activity_confirm_delete_dialog);
					confirmDeleteDialog.setCanceledOnTouchOutside(false);
					TextView conform = (TextView) confirmDeleteDialog
							.getWindow().findViewById(R.id.tv_confirm_delete);
					TextView cancle = (TextView) confirmDeleteDialog
							.getWindow().findViewById(R.id.tv_cancel_delete);
					TextView tv_title = (TextView) confirmDeleteDialog
							.getWindow().findViewById(R.id.title);
					tv_title.setText("确定取消订单吗?");
					conform.setOnClickListener(this);
					cancle.setOnClickListener(this);
				} else if (state.equals("4")) {
					confirmDeleteDialog = new AlertDialog.Builder(context)
							.create();
					confirmDeleteDialog.show();
					confirmDeleteDialog.getWindow().setContentView(
							R.layout.activity_sqtd_dialog);
					confirmDeleteDialog.setCanceledOnTouchOutside(false);
					TextView conform = (TextView) confirmDeleteDialog
							.getWindow().findViewById(R.id.tv_confirm_delete);
					TextView cancle = (TextView) confirmDeleteDialog
							.getWindow().findViewById(R.id.tv_cancel_delete);
					TextView tv_title = (TextView) confirmDeleteDialog
							.getWindow().findViewById(R.id.title);
				}
				break;
			case R.id.get_btn:// 已确认待取货确认收货按钮
				// Confirm-receipt dialog; its confirm button calls ty_confirmreceipt for this
				// listener's order and row, and either button dismisses the dialog.
				confirmDeleteDialog = new AlertDialog.Builder(context).create();
				confirmDeleteDialog.show();
				confirmDeleteDialog.getWindow().setContentView(
						R.layout.activity_confirm_delete_dialog);
				confirmDeleteDialog.setCanceledOnTouchOutside(false);
				TextView conform = (TextView) confirmDeleteDialog.getWindow()
						.findViewById(R.id.tv_confirm_delete);
				TextView cancle = (TextView) confirmDeleteDialog.getWindow()
						.findViewById(R.id.tv_cancel_delete);
				TextView tv_title = (TextView) confirmDeleteDialog.getWindow()
						.findViewById(R.id.title);
				tv_title.setText("确定确认收货吗?");
				conform.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ty_confirmreceipt(forderID, position);
						confirmDeleteDialog.dismiss();
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDeleteDialog.dismiss();
					}
				});
				break;
			case R.id.again_btn:// 再次订购按钮
				try {
					// Reads the order's product array and ignores it. A missing array only prints
					// a stack trace, and againorder below runs in either case.
					JSONArray ja =forder.getJSONObject(position).getJSONArray("product");
					for(int a=0;a<ja.length();a++){
						
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				context.againorder();
				break;
			case R.id.cancle_btn:// 待支付取消订单按钮
				confirmDeleteDialog = new AlertDialog.Builder(context).create();
				confirmDeleteDialog.show();
				confirmDeleteDialog.getWindow().setContentView(
						R.layout.activity_confirm_delete_dialog);
				confirmDeleteDialog.setCanceledOnTouchOutside(false);
				TextView conform_1 = (TextView) confirmDeleteDialog.getWindow()
						.findViewById(R.id.tv_confirm_delete);
				TextView cancle_1 = (TextView) confirmDeleteDialog.getWindow()
						.findViewById(R.id.tv_cancel_delete);
				TextView tv_title_1 = (TextView) confirmDeleteDialog.getWindow()
						.findViewById(R.id.title);
				tv_title_1.setText("确定取消订单吗?");
				// Same routing as state "3" above: the dialog buttons reach the tv_confirm_delete
				// and tv_cancel_delete cases of this listener.
				conform_1.setOnClickListener(this);
				cancle_1.setOnClickListener(this);
				break;
			case R.id.urge_btn:// 待加款催促出款按钮
				try {
					JSONObject paramsForder = forder.getJSONObject(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_confirm_delete:// 取消订单Dialog确定按钮
				// Cancels using the forderID and position stored in this listener, not values
				// taken from the dialog.
				ty_ordercancel(forderID, position);
				confirmDeleteDialog.dismiss();
				break;
			case R.id.tv_cancel_delete:// 取消订单Dialog取消按钮
				confirmDeleteDialog.dismiss();
				break;
			}
		}

	}

	/**
	 * Posts {"order_id": orderid} as JSON to the base address plus "/confirmreceipt" through the
	 * shared Volley queue, sending the session id as a header.
	 */
	private void ty_confirmreceipt(final String orderid, final int position) {
		System.out.println("tuuyuu ordercancel ORDERID:" + orderid);
		JSONObject jo = new JSONObject();
		try {
			jo.put("order_id", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CharsetJsonRequest jsonObjectRequest = new CharsetJsonRequest(
				Request.Method.POST,
				context.getResources().getString(R.string.address_base)
						+ "/confirmreceipt", jo,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("tuuyuu confirmreceipt success:"
								+ response.toString());
						// On status "0", copies the array and sets state "5" on the entry at
						// position. Because the entry is the same object, the old array sees the
						// change as well. Any other status shows the server's msg.
						if (response.optString("status").equals("0")) {
							JSONArray ja = new JSONArray();
							for (int a = 0; a < forder.length(); a++) {
								try {
									if (a != position) {
										ja.put(forder.getJSONObject(a));
									} else {
										JSONObject jq = forder.getJSONObject(a);
										jq.put("state", "5");
										ja.put(jq);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
							forder = ja;
							notifyDataSetChanged();
						} else {
							System.out.println("tuuyuu confirmreceipt success:"
									+ response.toString());
							Toast.makeText(context, response.optString("msg"),
									1000).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, error.toString(), 1000).show();
						System.out.println("tuuyuu fail:" + error.toString());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type",
						"application/json; charset=UTF-8");
				headers.put("SessionID", MyApplication.getInstance()
						.getTuuuu_session_id());
				return headers;
			}
		};

		// Queues the request. Volley delivers the listener callbacks on the main thread, so they
		// can update the adapter directly.
		ByklVolley.getInstance(context).getRequestQueue()
				.add(jsonObjectRequest);
	}

	/**
	 * 删除订单
	 * 
	 * @param orderid
	 * @param position
	 */
	private void ty_orderdelete(final String orderid, final int position) {
		// Posts the order id to "/orderdelete". On status "0" it drops the entry at position, so
		// later rows move up by one; for example, deleting row 2 of five leaves four rows, and the
		// old row 3 becomes row 2.
		System.out.println("tuuyuu ordercancel ORDERID:" + orderid);
		JSONObject jo = new JSONObject();
		try {
			jo.put("order_id", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CharsetJsonRequest jsonObjectRequest = new CharsetJsonRequest(
				Request.Method.POST,
				context.getResources().getString(R.string.address_base)
						+ "/orderdelete", jo,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response.optString("status").equals("0")) {
							System.out.println("tuuyuu orderdelete success:"
									+ response.toString());
							JSONArray ja = new JSONArray();
							for (int a = 0; a < forder.length(); a++) {
								try {
									if (a != position) {
										ja.put(forder.getJSONObject(a));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							forder = ja;
							notifyDataSetChanged();
						} else {
							System.out.println("tuuyuu orderdelete success:"
									+ response.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, error.toString(), 1000).show();
						System.out.println("tuuyuu fail:" + error.toString());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type",
						"application/json; charset=UTF-8");
				headers.put("SessionID", MyApplication.getInstance()
						.getTuuuu_session_id());
				return headers;
			}
		};

		ByklVolley.getInstance(context).getRequestQueue()
				.add(jsonObjectRequest);
	}
	
	/**
	 * 取消订单
	 * 
	 * @param orderid
	 * @param position
	 */
	private void ty_ordercancel(final String orderid, final int position) {
		JSONObject params = new JSONObject();
		try {
			params.put("order_id", orderid);
			params.put("store_no", MyApplication.getInstance().getTuuyuu_cvs_no());
			params.put("user_id", MyApplication.getInstance().getTuuuu_session_id());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println("tuuyuu ordercancel ORDERID:" + orderid);
		// These form parameters are the ones actually sent. user_id carries the session id read
		// from MyApplication, and store_no carries the store number kept there.
		RequestParams paramsR=new RequestParams();
		paramsR.put("order_id", orderid);
		paramsR.put("store_no", MyApplication.getInstance().getTuuyuu_cvs_no());
		paramsR.put("user_id", MyApplication.getInstance().getTuuuu_session_id());
		System.out.println("tuuyuu order list 参数:"+paramsR);
		// Posted through RestClient to the base address plus "/order/cancel"; the
		// JsonHttpResponseHandler routes the reply to one of the overrides below.
		RestClient.asyPost(context,context.getResources().getString(R.string.address_base)
				+ "/order/cancel", paramsR,new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// Shows the raw response text when the failure body could not be read as
						// JSON.
						Toast.makeText(context, responseString.toString(), Toast.LENGTH_LONG).show();
						
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// A network error brings no response body, only the throwable.
						Toast.makeText(context, (errorResponse != null ? errorResponse : throwable).toString(), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("tuuyuu order cancel:"+ response.toString());
						System.out.println("tuuyuu order cancel:"+ response.optString("code"));
						// On code "0", the entry at position gets order_Status "CNCL". After the
						// redraw, getView shows 订单已取消 and hides the button row; any other code is
						// only printed.
						if (response.optString("code").equals("0")) {
							JSONArray ja = new JSONArray();
							for (int a = 0; a < forder.length(); a++) {
								try {
									if (a != position) {
										ja.put(forder.getJSONObject(a));
									} else {
										JSONObject jq = forder.getJSONObject(a);
										jq.put("order_Status", "CNCL");
										ja.put(jq);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							forder = ja;
							notifyDataSetChanged();
						} else {
							System.out.println("tuuyuu ordercancel success:"+ response.toString());
						}
					}
					}	
		);
	}

	/**
	 * 订单预支付
	 * 
	 * @param orderid
	 */
	private void ty_prepay(final String orderid) {
		// Posts {"order_id": orderid} to "/prepay". A status of "0" hands the whole response to
		// yangtaowxtest; any other reply shows 不能支付的订单.
		System.out.println("tuuyuu orderdetail:" + orderid);
		JSONObject jo = new JSONObject();
		try {
			jo.put("order_id", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CharsetJsonRequest jsonObjectRequest = new CharsetJsonRequest(
				Request.Method.POST,
				context.getResources().getString(R.string.address_base)
						+ "/prepay", jo, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("tuuyuu prepay success:"
								+ response.toString());

						if (response.optString("status").equals("0")) {
							yangtaowxtest(response);
						} else {
							Toast.makeText(context, "不能支付的订单", 1000).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, error.toString(), 1000).show();
						System.out.println("tuuyuu fail:" + error.toString());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type",
						"application/json; charset=UTF-8");
				headers.put("SessionID", MyApplication.getInstance()
						.getTuuuu_session_id());
				return headers;
			}
		};

		ByklVolley.getInstance(context).getRequestQueue()
				.add(jsonObjectRequest);
	}

	// 用预支付结果调起微信支付
	private void yangtaowxtest(JSONObject js) {
		// Copies each payment field from the prepay response by its lower-case key; a missing key
		// becomes "" rather than null.
		PayReq req = new PayReq();
		req.appId = js.optString("appid");
		req.partnerId = js.optString("partnerid");
		req.prepayId = js.optString("prepayid");
		req.nonceStr = js.optString("noncestr");
		req.timeStamp = js.optString("timestamp");
		req.packageValue = js.optString("package");
		req.sign = js.optString("sign");
		req.extData = "app data";

		// Sends the request through the API object registered in the constructor; nothing in this
		// adapter handles the payment result.
		api.sendReq(req);

	}
}
