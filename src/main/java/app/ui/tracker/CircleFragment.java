/*
 * Offers a location-share action behind a payment check. Both circle views feed one click handler.
 * That handler shares at once when the stored "ispay" flag is true, and otherwise opens the
 * payment screen with request code 1. onActivityResult closes that loop and shares only when the
 * returned result reports success.
 */
package app.ui.tracker;

import a.b.i.a.C;
import app.activity.ActivityStack;
import app.store.AppStore;
import app.ui.HomeBaseFragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.position.familytracker.R;

public class CircleFragment extends HomeBaseFragment implements View.OnClickListener{

    @Override
    public View createContentView() {
        View view=ViewGroup.inflate(hostActivity, R.layout.frag_first, null);
        view.findViewById(R.id.circle_child_view).setOnClickListener(this);
        view.findViewById(R.id.circle_parents_view).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever C.isFastClick() is true, so no click acts then.
        if (C.isFastClick()) {
            return;
        }
        if(AppStore.instance.getBoolean("ispay", false)){ //已支付就分享
            shareLocation();
        }else{
            Intent payIntent=new Intent();
            payIntent.putExtra("from", 2);
            // Request code 1 is the value onActivityResult's case checks. "from" = 2 is passed to
            // the payment screen as it is.
            ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.MainPay",payIntent,1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
              // Only isSuccess == 1 counts as paid; a missing intent (Back) or extra reads as 0.
              int isSuccess=  data == null ? 0 : data.getIntExtra("isSuccess",0);
              if(isSuccess==1){//如果支付成功   我们就去分享
                  shareLocation();
              }
                break;
        }
    }

    /**
     * Sends the share text through the system chooser with an empty title. The text/html type
     * decides which apps are offered.
     */
    public void shareLocation(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);//设置要发送的动作
        intent.putExtra(Intent.EXTRA_TEXT,
            "Click this link to view my location:(https://play.google.com/store/apps/details?id=YOUR_APP_ID)");//添加要分享的文字内容
        intent.setType("text/html");//要分享的类型，这里是文字
        startActivity(Intent.createChooser(intent, ""));//开启分享
    }
}
