/*
 * Runs a form dialog for trying out WeightingDirect.calculateBasicData: weight, resistance, MAC
 * and a time in yyMMdd HHmmss are entered, and the resulting body data is shown as text.
 * createAddWeightDialog inflates the layout, prefills the fields from the application's today body
 * record and the current clock, attaches range-checking watchers, shows the dialog and starts a
 * Handler poll. While the dialog is showing, the poll recomputes every two seconds, but only for
 * in-range input that differs from the inputs it last computed. Confirm computes once more with
 * the final flag false, passes the entity to the caller's Handler and dismisses the dialog.
 */
package com.elneria.international.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.WeightingDirect;

import java.util.Locale;

/**
 * Forwards the DialogInterface calls to the wrapped Dialog; the view fields stay null until
 * createAddWeightDialog binds them, and that method is also the only place the poll is posted.
 */
public class DialogForAlgorithmTest implements DialogInterface{
    private Dialog mDialog;
    private LayoutInflater inflater;
    private Button        confirmbutton;
    private Button   cancelbutton;
    private EditText editTextweight;
    private EditText editTextdianzu;
    private EditText editTextmac;
    private EditText timeEdit;
    private TextView result;
    private TextView note;
    private Context mContext;


    /**
     * Inclusive resistance bounds, shared by the poll check and the resistance watcher.
     */
    private static final int MAX_R = 1500;
    private static final int MIN_R = 150;
    /**
     * Inclusive weight bounds: 10.0 and 200.0 pass, while 9.9 fails.
     */
    private static final float MAX_WEIGHT = 200.0f;
    private static final float MIN_WEIGHT = 10.0f;

    /**
     * Inputs of the last computation the poll made; they start at 0, so the first in-range input
     * (resistance at least 150) always differs and gets computed.
     */
    private float lastWeight;
    private int lastR;
    private long lastTime;

    /**
     * The no-argument Handler uses the Looper of the thread that builds this object, and the poll
     * runs on that thread and touches the views there.
     */
    private Handler handler = new Handler();

    /**
     * Poll task that stops for good once the dialog is no longer showing; otherwise it reposts
     * itself every 2000 ms.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ElneriaLog.e("elneria","定时任务");
            if(!mDialog.isShowing()){
                handler.removeCallbacks(runnable);
                return;
            }
            // Computation and reposting happen only when appver equals "100" or isPreOnLine is
            // set; otherwise the poll ends on this run.
            if( "100".equals(RequestEntity.appver) || RequestEntity.isPreOnLine){
                int resist = 0;
                if( editTextdianzu.getText() == null || !"".equals(editTextdianzu.getText().toString()) ){
                    resist = Integer.parseInt( editTextdianzu.getText().toString()  );
                }
                float weight = 0;
                // If the weight fails to parse, it stays 0, which is below MIN_WEIGHT, so nothing
                // is computed this round.
                if( editTextweight.getText() == null || !"".equals(editTextweight.getText().toString()) ){
                    try{
                        weight = Float.parseFloat( editTextweight.getText().toString()  );
                    }catch (NumberFormatException ignored){
                    }
                }
                // A result of 0 is handled as a time not in the expected pattern and shows a red
                // hint instead of computing.
                long time = DateFormatUtils.changeFormatTimeToTimeStamp( timeEdit.getText().toString(), "yyMMdd HHmmss");
                if(time == 0){
                    note.setText("请按格式输入时间");
                    note.setTextColor(Color.RED);
                } else if( !(Math.round(lastWeight*100) == Math.round(weight * 100) && lastR == resist && lastTime == time) ) {
                    // Out-of-range input leaves the last values untouched, so when the same values
                    // come back later they are compared against the last valid set.
                    if(resist >= MIN_R && resist <= MAX_R && weight <= MAX_WEIGHT && weight >= MIN_WEIGHT ) {
                        note.setTextColor(Color.BLACK);
                        BodyIndexEntity body = new WeightingDirect().calculateBasicData(mContext, AppUtil.getApp(mContext).getCurrentRole(),
                                weight, resist, time, true);
                        result.setText(body.toTestString());
                        lastWeight = weight;
                        lastR = resist;
                        lastTime = time;
                    }
                }
                 // Reposted even after a bad time or unchanged input, so the poll keeps running
                 // until the dialog closes.
                 handler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Creates the dialog with the bookmark_dialog style; FLAG_TRANSLUCENT_STATUS exists from API
     * 19, so it is added only there. The content view is set later, in createAddWeightDialog.
     */
    public DialogForAlgorithmTest(Context context) {
        mDialog = new Dialog(context, R.style.bookmark_dialog);
        inflater = LayoutInflater.from(context);
        mContext=context;
        if(Build.VERSION.SDK_INT >= 19){
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }

    public void cancel() {
        mDialog.cancel();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Builds the content, wires the listeners, shows the dialog and posts the first poll after
     * 1000 ms; bluetoothHandler receives the confirmed entity.
     */
    public void createAddWeightDialog(final ElneriaApplication app, final Handler bluetoothHandler){
        View v=inflater.inflate(R.layout.dialog_model_template_add_weight, null);

        confirmbutton = (Button) v.findViewById(R.id.confirm_button);
        cancelbutton = (Button) v.findViewById(R.id.cancel_button);
        editTextmac = (EditText) v.findViewById(R.id.editText_mac);
        editTextdianzu = (EditText) v.findViewById(R.id.editText_dianzu);
        editTextweight = (EditText) v.findViewById(R.id.editText_weight);
        timeEdit = (EditText) v.findViewById(R.id.editText_time);
        result = (TextView) v.findViewById(R.id.result);
        note = (TextView) v.findViewById(R.id.note);

        // The role is read once here for the confirm button, whereas the poll asks AppUtil for the
        // current role on every run.
        final RoleEntity role = AppUtil.getApp(mContext).getCurrentRole();

        // The decimal flag lets a weight such as 62.5 be typed for Float.parseFloat.
        editTextweight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Only digits are offered for resistance.
        editTextdianzu.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Datetime input lets the space and colon-free digits of yyMMdd HHmmss be typed.
        timeEdit.setInputType(InputType.TYPE_CLASS_DATETIME);

        // Locale.CHINESE formats with a '.' decimal point, so Float.parseFloat can read the value
        // back; for example, 62.46 is shown as "62.5".
        editTextweight.setText(String.format(Locale.CHINESE, "%.1f", app.getTodayBody().getWeight()));
        editTextdianzu.setText(String.format(Locale.CHINESE, "%d", app.getTodayBody().getElectric_resistance()));
        editTextmac.setText(app.getTodayBody().getMac());
        // Prefilled in the same pattern the parser reads, so the first poll has a valid time.
        timeEdit.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HHmmss"));

        TextWatcher textWatcherDianzu = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    String dianzuString = editTextdianzu.getText().toString();
                    String weightString = editTextweight.getText().toString();
                    int rOrigin = Integer.parseInt(dianzuString);
                    float weightOrigin = Float.parseFloat(weightString);
                    long time = DateFormatUtils.changeFormatTimeToTimeStamp( timeEdit.getText().toString(), "yyMMdd HHmmss");
                    BodyIndexEntity body = new WeightingDirect().calculateBasicData(mContext, role,
                            weightOrigin, rOrigin, time, true);
                    result.setText(body.toTestString());
                    note.setText("成功");
                }catch (Exception e){
                    note.setText(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ElneriaLog.e("elneria", "afterTextChanged，" +
                        " s = " + s);
            }
        };
        // Validates resistance after each edit; empty or unparsable text, for example a value too
        // big for int, leaves 0, which fails the range check and turns the note red. The note is
        // shared with the weight watcher, so the latest edit decides its text.
        editTextdianzu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int dianzu = 0;
                try{
                    dianzu = Integer.parseInt( editTextdianzu.getText() == null ? "0" : editTextdianzu.getText().toString() );
                }catch (Exception ignored){

                }
                if(dianzu < MIN_R || dianzu > MAX_R){
                    note.setText("电阻必须在"+ MIN_R +"~"+MAX_R+"之间");
                    note.setTextColor(Color.RED);
                }else{
                    note.setTextColor(Color.BLACK);
                }
            }

        });
        // Same check for weight: empty text parses to nothing, stays 0 and so falls below
        // MIN_WEIGHT.
        editTextweight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                float weight = 0;
                try{
                    weight = Float.parseFloat( editTextweight.getText() == null ? "0" : editTextweight.getText().toString() );
                }catch (Exception ignored){
                }
                if(weight < MIN_WEIGHT || weight > MAX_WEIGHT){
                    note.setText("体重必须在"+ MIN_WEIGHT + "~" + MAX_WEIGHT +"之间");
                    note.setTextColor(Color.RED);
                }else{
                    note.setTextColor(Color.BLACK);
                }
            }

        });

        // A weight or resistance that fails to parse shows the exception message in red and keeps
        // the dialog open.
        confirmbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float confirmWeight;
                int   confirmDianzu;
                try{
                    confirmWeight= Float.parseFloat( editTextweight.getText().toString() );
                    confirmDianzu=Integer.parseInt( editTextdianzu.getText().toString() );
                }catch (NumberFormatException e){
                    note.setText(e.getMessage());
                    note.setTextColor(Color.RED);
                    return;
                }
                long  confirmTime = DateFormatUtils.changeFormatTimeToTimeStamp( timeEdit.getText().toString(), "yyMMdd HHmmss");
                // The final argument is false here, while the poll passes true.
                BodyIndexEntity body = new WeightingDirect().calculateBasicData(mContext, role, confirmWeight, confirmDianzu, confirmTime,false);
                // The MAC is taken from the field as typed and set on the entity.
                body.setMac(editTextmac.getText().toString());

                if(body!=null) {
                    // Sends the entity as obj with code 512 to the caller's Handler. Dismissing
                    // afterward makes the next poll run stop itself.
                    Message msg = new Message();
                    msg.obj = body;
                    msg.what = 512;
                    bluetoothHandler.sendMessage(msg);
                    mDialog.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getAttributes();
        // Pins the dialog to the top of the screen.
        dialogWindow.setGravity(Gravity.TOP);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);//设置点击外部可取消
        mDialog.setCancelable(true);
        mDialog.show();
        // The first poll runs 1000 ms after showing, and later ones every 2000 ms.
        handler.postDelayed(runnable, 1000);

    }




}
