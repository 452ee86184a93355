/*
 * Shows a device's voice on/off state for the "mac" passed in the intent and lets the user flip
 * it. On start, the one-argument requestNet loads the current value and refreshState draws the
 * switch. Each tap sends the opposite of isChecked through the two-argument requestNet. Only after
 * that request succeeds does refreshState redraw the switch and update isChecked, so isChecked
 * always follows the last state that was loaded or saved.
 */
package com.elneria.international.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import org.json.JSONException;

public class VoiceSetting2Act extends ElneriaActivity implements View.OnClickListener {
    private ImageView my_switch;
    /**
     * Mirrors the drawn switch image; it is written only by refreshState.
     */
    private boolean isChecked;
    private String mac;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_voice_setting2);
        initView();
    }
    private void initView() {
        FontTextView title_leftT=(FontTextView) findViewById(R.id.title_left);
        FontTextView title_middleT=(FontTextView) findViewById(R.id.title_middle_up);
        title_leftT.setBackgroundResource(R.drawable.icon_back_black_selector);
        title_leftT.setOnClickListener(this);
        title_middleT.setText(R.string.device_info_voice_setting_01);
        my_switch=(ImageView) findViewById(R.id.my_switch);
        my_switch.setOnClickListener(this);
        mac = getIntent().getStringExtra("mac");
        // The loading dialog opened here is closed by both duUi and onError of the initial
        // request.
        showDialogLoading();
        requestNet(mac);
    }
    /**
     * State 1 turns the switch on; any other value, such as 0 or an unexpected 2, turns it off and
     * clears isChecked.
     */
    private void refreshState(int state){
        if (state==1){
            my_switch.setImageResource(R.drawable.togglebutton_on);
            isChecked=true;
        }else{
            my_switch.setImageResource(R.drawable.togglebutton_off);
            isChecked=false;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.my_switch:
                // The network check comes before showDialogLoading, so no dialog is left open when
                // the device is offline.
                if(!HttpUtils.isNetworkConnected(this)){
                    showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.adddevice_73), 2500);
                    return;
                }
                showDialogLoading();
                // Requests the inverse of the drawn state: when isChecked is true it sends 0, and
                // when false it sends 1.
                if (isChecked){
                    requestNet(mac,0);
                }else{
                    requestNet(mac,1);
                }
                break;
            case R.id.score_layout:
                ModUtils.navigateToMarket(VoiceSetting2Act.this, getPackageName(), "com.android.vending");
                break;
        }
    }
    private void requestNet(String mac) {
        CommonBodyIndexUtil.requestBloodVoice(VoiceSetting2Act.this,mac, new HttpCallable<Integer>() {
            @Override
            public Integer backResponse(ResponseEntity entity) throws JSONException{
                // Reads the integer field "voice" from the response body; if the field is absent
                // or not numeric, getInt throws the declared JSONException.
                int state=entity.getResp().getInt("voice");
                return state;
            }

            @Override
            public void duUi(Integer state) {
                dissMissDialogLoading();
                // The null check avoids unboxing a null Integer into refreshState's int parameter.
                if (state!=null) {
                    refreshState(state);
                }

            }

            @Override
            public void onError(ElneriaError error) {
                dissMissDialogLoading();
                ElneriaToast.showBlackToast(VoiceSetting2Act.this,error.getException().getMessage());

            }
        });
    }
    private void requestNet(String mac, final int state) {
        // The value sent is the captured state, and the success path redraws from that same value,
        // not from the response.
        CommonBodyIndexUtil.requestBloodVoiceSetting(VoiceSetting2Act.this,mac,state, new HttpCallable<Integer>() {
            @Override
            public Integer backResponse(ResponseEntity entity) throws JSONException{
                return null;
            }
            @Override
            public void duUi(Integer state1) {
                dissMissDialogLoading();
                // Picks the confirmation toast from the requested state: 1 shows
                // voice_setting2_05, and anything else shows voice_setting2_04.
                if (state==1){
                    showTopCorrectToast(getString(R.string.voice_setting2_05),2000);
                }else{
                    showTopCorrectToast(getString(R.string.voice_setting2_04),2000);
                }
                // The switch is redrawn only on success, so after an error isChecked is unchanged
                // and the next tap asks for the same target again.
                refreshState(state);

            }

            @Override
            public void onError(ElneriaError error) {
                dissMissDialogLoading();
                showTopErrorToast(getString(R.string.S_toasttype_error),error.getException().getMessage(),2000);

            }
        });
    }
}
