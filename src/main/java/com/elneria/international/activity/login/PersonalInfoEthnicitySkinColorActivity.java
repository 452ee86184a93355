/*
 * Shows nine skin-colour swatches in a five-column grid. Tapping one stores it, enables Save and
 * shows the matching face picture. Save posts a MessageEvent keyed "skin_color" with the stored
 * module and finishes; the ethnicity screen listens for that key and closes as well.
 */
package com.elneria.international.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.adapter.PersonalEthnicityColorAdapter;
import com.elneria.international.model.login.EthnicityColorModule;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoEthnicitySkinColorActivity extends ElneriaActivity implements View.OnClickListener, PersonalEthnicityColorAdapter.OnItemClickListener {
    //肤色选择的适配器
    private PersonalEthnicityColorAdapter adapter;
    private RecyclerView rv_ethnicity_color;
    private List<EthnicityColorModule> colorModules;
    private FontTextView ethnicity_save;
    private EthnicityColorModule ethnicityColorModule;
    private ImageView sign_up_title_left, ethnicity_color_face;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_color_layout);
        initView();
        initDatas();
    }

    private void initView() {
        sign_up_title_left = (ImageView) findViewById(R.id.sign_up_title_left);
        sign_up_title_left.setOnClickListener(this);
        ethnicity_save = (FontTextView) findViewById(R.id.ethnicity_save);
        ethnicity_save.setOnClickListener(this);
        rv_ethnicity_color = (RecyclerView) findViewById(R.id.rv_ethnicity_color);
        ethnicity_color_face = (ImageView) findViewById(R.id.ethnicity_color_face);
        adapter = new PersonalEthnicityColorAdapter();
        // Five columns give the nine swatches two rows of 5 and 4.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        rv_ethnicity_color.setAdapter(adapter);
        rv_ethnicity_color.setLayoutManager(manager);
        adapter.setOnItemClickListener(this);

    }

    private void initDatas() {
        // ethnicityColorModule is always null during onCreate, so Save always starts disabled and
        // grey.
        if (ethnicityColorModule == null) {
            ethnicity_save.setEnabled(false);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        }
        colorModules = new ArrayList<>();
        // R.array.ethnicity_colors must hold at least nine strings that Color.parseColor accepts.
        // Entry i pairs with faces[i].
        String[] colors = getResources().getStringArray(R.array.ethnicity_colors);
        int[] faces = {
                R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4, R.drawable.face5, R.drawable.face6, R.drawable.face7, R.drawable.face8, R.drawable.face9
        };
        //添加数据
        for (int i = 0; i < 9; i++) {
            EthnicityColorModule male = new EthnicityColorModule();
            // Index i sets the race code, using the same codes as the ethnicity screen: 0–1 give
            // black (3), 2–4 latino (2), 5–7 asian (0) and 8 white (1).
            if (i == 0 || i == 1) {
                male.setRaceType(3);
                male.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_black));
            }
            if (i == 2 || i == 3 || i == 4) {
                male.setRaceType(2);
                male.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_latino));
            }
            if (i == 5 || i == 6 || i == 7) {
                male.setRaceType(0);
                male.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_asian));
            }
            if (i == 8) {
                male.setRaceType(1);
                male.setEthnicity(getResources().getString(R.string.Sign_signup_ethnicity_white));
            }
            // No swatch starts selected.
            male.setSelect(false);
            male.setColorId(Color.parseColor(colors[i]));
            male.setPicture(faces[i]);
            colorModules.add(male);
        }
        if (adapter != null) {
            adapter.setDatas(colorModules);
        }

    }

    @Override
    public void onClick(View view) {
        if (clickUtil.isFastDoubleClick(800, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.sign_up_title_left:
                finish();
                break;
            case R.id.ethnicity_save:
                // Save can only be pressed after a swatch tap has enabled it, so the posted object
                // is normally the last tapped module.
                MessageEvent message = new MessageEvent();
                message.setKey("skin_color");
                //添加你需要传递的object对象
                message.setObject(ethnicityColorModule);
                EventBus.getDefault().post(message);
                finish();
                break;
        }
    }

    @Override
    public void onItemClickRaceSelected(View view, int position, EthnicityColorModule data) {
        // A null item is ignored and the previous choice and picture stay.
        if (data != null) {
            ethnicity_save.setEnabled(true);
            ethnicity_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
            ethnicityColorModule = data;
            // getPicture holds the faces[] drawable id set in initDatas.
            ethnicity_color_face.setImageDrawable(getResources().getDrawable(ethnicityColorModule.getPicture()));
        }

    }
}
