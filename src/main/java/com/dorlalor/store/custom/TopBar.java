/*
 * A title bar view that inflates the top_bar layout into itself and keeps references to its title,
 * right text, right icons and button containers. Setters change what the bar shows. Clicks on the
 * left button and the two right buttons reach onClick, which hands them to OnBtnPressed callbacks.
 * The constructor runs createTopBar and then initView, so every view field is set before any
 * setter is called.
 */
package com.dorlalor.store.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.store.R;

public class TopBar extends RelativeLayout implements View.OnClickListener {

    private Context mContext = null;
    private TextView titleTv;
    private TextView rightBtnTv;
    private ImageView rightBtnIv;
    private ImageView rightBtnIv2;
    private ImageView leftBtnIv;
    private View rightBtn;
    private View rightBtn2;

    private RelativeLayout contentView;
    private TopBar.OnBtnPressed onLeftBtnPressed;
    private TopBar.OnBtnPressed onRightBtnPressed;

    private TopBar.OnBtnPressed onRightBtnPressed2;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        createTopBar(context);
    }

    public void createTopBar(Context context) {
        mContext = context;
        initView();
    }



    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this bar as root and attaching on, inflate returns the root itself, so contentView
        // is this TopBar with the layout's children added.
        contentView = (RelativeLayout) inflater.inflate(R.layout.top_bar, this);
        titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        rightBtnTv = (TextView) contentView.findViewById(R.id.tv_btn_right);
        rightBtnIv = (ImageView) contentView.findViewById(R.id.iv_btn_right);
        rightBtnIv2 = (ImageView) contentView.findViewById(R.id.iv_btn_right2);
        leftBtnIv = (ImageView) contentView.findViewById(R.id.iv_btn_left);
        rightBtn = contentView.findViewById(R.id.btn_right);
        rightBtn2 = contentView.findViewById(R.id.btn_right2);

        // Clicks are taken on the container views btn_left, btn_right and btn_right2, not on the
        // inner image or text views; onClick tells them apart by these ids.
        contentView.findViewById(R.id.btn_left).setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rightBtn2.setOnClickListener(this);


    }

    /**
     * This sets a separate listener on the inner left image, outside the OnBtnPressed route that
     * handles btn_left.
     */
    public void setLeftBtnIvOnclickListener(OnClickListener listener) {
        leftBtnIv.setOnClickListener(listener);
    }


    public void setCenterTitle( String title ){
        // A null title hides the title view. An empty string keeps it visible with no text.
        if(title == null){
            titleTv.setVisibility(GONE);
        }else{
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(title);
        }

    }

    public void setRightBtnImage(int imgResId ){

        rightBtnIv.setImageResource(imgResId);
    }

    public void setRightBtnImage2(int imgResId ){

        rightBtnIv2.setImageResource(imgResId);
    }

    /**
     * This only hides the image. The btn_left container still takes clicks and still runs the
     * left-button logic in onClick.
     */
    public void cancelLeftBtnImage() {
        leftBtnIv.setVisibility(GONE);
    }


    public void setRightBtnText(String txt){
        rightBtnTv.setText(txt);
    }

    public String getRightBtnText() {
        return rightBtnTv.getText().toString();
    }

    /**
     * Clicks on the right container stop reaching onClick, while its icon and text stay shown.
     */
    public void setRightBtnDisabled(){
        rightBtn.setClickable(false);
    }

    public void setRightBtn2Disabled(){
        rightBtn2.setClickable(false);
    }

    public void setOnLeftBtnPressed(TopBar.OnBtnPressed onLeftBtnPressed){
        this.onLeftBtnPressed = onLeftBtnPressed;
    }

    /**
     * Both callbacks are overwritten, even when null. A null left callback brings back the default
     * back action.
     */
    public void setOnBtnPressed(TopBar.OnBtnPressed onLeftBtnPressed, TopBar.OnBtnPressed onRightBtnPressed){
        this.onLeftBtnPressed = onLeftBtnPressed;
        this.onRightBtnPressed = onRightBtnPressed;
    }


    public void setOnRightBtnPressed(TopBar.OnBtnPressed onRightBtnPressed) {
        this.onRightBtnPressed = onRightBtnPressed;
    }

    public void setOnRightBtnPressed2(TopBar.OnBtnPressed onRightBtnPressed2) {
        this.onRightBtnPressed2 = onRightBtnPressed2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:

                // With no left callback, the press calls onBackPressed on the context cast to
                // Activity, so the bar must be created with an Activity context.
                if(onLeftBtnPressed == null){
                    ((Activity)getContext()).onBackPressed();
                }else {
                    onLeftBtnPressed.onPressed();
                }
                break;
            case R.id.btn_right:
                // The right buttons do nothing on a press when no callback is set.
                if(onRightBtnPressed != null){
                    onRightBtnPressed.onPressed();
                }
                break;
            case R.id.btn_right2:
                if(onRightBtnPressed2 != null){
                    onRightBtnPressed2.onPressed();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The callback takes no arguments, so each button needs its own instance to tell presses
     * apart.
     */
    public interface OnBtnPressed{

        public void onPressed();

    }
}
