/*
 * Lets the user choose kilograms or pounds as the weight unit, stores the choice, removes cached
 * weight data and then opens the next screen. current starts as the user's stored unit, and the
 * radio group sets it to 0 for kg or 1 for lb while enabling the confirm button. Confirming posts
 * the unit to the server. Both the error and the success callbacks run setUnit, so the local
 * change and the cache wipe happen whatever the server answers. setUnit then picks the next screen
 * from the from extra.
 */
package com.elneria.international.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.widget.common.FontTextView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DefaultUnitSettingActivity extends ElneriaActivity implements View.OnClickListener {
    private FontTextView titleLeft,titleMiddleUp,tv_des;
    private Button btn_confirm;
    private BluetoothAdapter mBtAdapter;
    private int current;
    private RadioGroup radio_group;
    private int deviceType;
    private String from;
    private ElneriaApplication app;
    private ImageView image,startMeasureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_default_unit_set);
        app= (ElneriaApplication) getApplication();
        // Chooses the destination in setUnit: "Setting", "Weighting", or anything else, including
        // no extra at all.
        from=getIntent().getStringExtra("from");
        // Only forwarded to PrepareMeasureFirstAct; it is 0 when the extra is missing.
        deviceType=getIntent().getIntExtra("deviceTypeValue",0);
        // Until a radio button is chosen, current holds the stored unit.
        current=app.getCurrentUser().getWeightUnit();
        initView();
    }


    private void initView() {
        titleLeft 			= (FontTextView)findViewById(R.id.title_left);
        titleMiddleUp 		= (FontTextView)findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(getResources().getString(R.string.Me_settings_settings_weight));
        titleMiddleUp.setTextSize(16f);
        titleMiddleUp.setTextColor(Color.parseColor("#020820"));
        titleMiddleUp.setmTypeface(getString(R.string.din_bold));
        image = (ImageView) findViewById(R.id.image);
        btn_confirm= (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUnit();
            }
        });
        radio_group= (RadioGroup) findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_kg:
                        // Choosing either unit enables confirm and gives it the active background.
                        btn_confirm.setEnabled(true);
                        btn_confirm.setBackground(getResources().getDrawable(R.drawable.agree_shape));
                        current=0;
                        image.setImageResource(R.drawable.default_unit_kg);
                        break;
                    case R.id.radio_lb:
                        btn_confirm.setEnabled(true);
                        btn_confirm.setBackground(getResources().getDrawable(R.drawable.agree_shape));
                        current=1;
                        image.setImageResource(R.drawable.default_unit_lb);
                        break;
                    // Any other id leaves current, the image and the button unchanged.
                    default:
                }
            }
        });
    }



    private void updateUnit(){
        final RequestEntity entity=new RequestEntity("user/updateUnit");
        entity.addParam("userId",app.getUser_id());
        // current is 0 for kg and 1 for lb, as set by the radio listener.
        entity.addParam("weightUnit",current);
        OkHttpUtilsElneria.OkPost(this, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int type) {
                // A failed request still applies the unit locally, exactly as a successful one
                // does.
                setUnit();
            }

            @Override
            public void onResponseSuccess(ResponseEntity entity, int type) {
                setUnit();
            }

            @Override
            public void onAfterm(int type) {

            }

            @Override
            public void onBeforem(Request request, int type) {

            }
        });

    }

    /**
     * Saves the unit in memory and in storage, then deletes the locally cached weight details and
     * the elneriaBigTags folder under the app's external Downloads directory.
     */
    private void setUnit() {
        app.getCurrentUser().setWeightUnit(current);
        UserSP.putUser(app, app.getCurrentUser());
        // 清空所有记录
        SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(this);
        FilesTool.RecursionDeleteFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags"));
        // WEIGHTUNIT is cleared before DynamicDataChange observers are told of change 5, so they
        // see the cleared value rather than the old one.
        NumUtils.WEIGHTUNIT=null;
        DynamicDataChange.getInstance().notifyDataChange(5);
        // TextUtils.equals accepts a null from, which matches neither name and falls through to
        // the last branch.
        if(TextUtils.equals("Setting",from)){
            go2Acitivity(DeviceManagerAct.class);
        }else if(TextUtils.equals("Weighting",from)){
            go2Acitivity(MainTabActivity.class);
        }else {
            // Every other from value goes on to measurement preparation, carrying the device type;
            // NEW_TASK is added here as well.
            Intent intent=new Intent(this,PrepareMeasureFirstAct.class);
            intent.putExtra("deviceTypeValue",deviceType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }
    private void go2Acitivity(Class activity){
        Intent intent=new Intent(this,activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果本身Activity在栈中，且不在栈顶，则清掉在其之上的所有activty
        // Combined with CLEAR_TOP, an existing instance of the target brought to the top receives
        // the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * Not calling super is what stops the back key from doing anything here.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }
}
