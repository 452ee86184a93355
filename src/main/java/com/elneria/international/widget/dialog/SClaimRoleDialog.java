/*
 * Shows a bottom-anchored dialog that lists roles so the user can pick which one a weight claim or
 * a blood-pressure reading belongs to. Each entry point inflates the layout, shows the window,
 * binds the views and shows a loading state. It then fills roleEntities either from the local role
 * database or from a server request, and showData builds the adapter. The selected row is tracked
 * in checkPosition and changed by the row click listener. Confirming either hands the chosen role
 * to SclaimRoleDialogModel or, in blood mode, reports a new claim through roleDialogInterface.
 */
package com.elneria.international.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.roles.AddUsers;
import com.elneria.international.activity.roles.AddUsersNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.dynamic.SclaimRoleDialogModel;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog object meant to be opened once through createRoleListDialog or createBloodRoleListDialog;
 * the view fields stay null until one of them has run init or initBlood.
 */
public class SClaimRoleDialog extends AlertDialog implements View.OnClickListener{
    private SclaimRoleDialogModel sclaimRoleDialogModel;
    private final Activity act;
    private roleDialogInterface dialogInterface;
    private RecyclerView idrecyclerview;
    private FontTextView cancelbutton,confirmbutton;
    private RoleAdapter roleAdapter;
    private ArrayList<RoleEntity> roleEntities;
    /**
     * Index into roleEntities of the selected row, or -1 before any list has been shown; initCheck
     * sets it to 0 whenever a non-empty list is displayed.
     */
    private int checkPosition = -1;
    private LinearLayout recyclerLiner;
    private ImageView footerload;
    /**
     * Visibility states passed to showState; every path begins in SHOW_LOADING and ends in
     * SHOW_DATA, SHOW_NULL or SHOW_REFRESH.
     */
    public static final int SHOW_LOADING=1,SHOW_DATA=2,SHOW_REFRESH=3,SHOW_NULL=4;
    private final ElneriaApplication app;
    private RoleEntity roleEntity;
    private final LayoutInflater layoutInflater;
    private TextView roleadd,s3_null,refresh;
    private RelativeLayout loadingRelative;
    private View view_dialog;
    private DataClaimEntitiy claim;
    private TimeLineEntity entity;
    /**
     * Captured once at construction; the database queries, the remote-header rule and the row
     * binding all compare against this role, not against a fresh lookup.
     */
    private final RoleEntity currentRole;

    public SClaimRoleDialog(Activity act, roleDialogInterface dialogInterface) {
        super(act, R.style.bottom_dialog);
        this.act = act;
        this.dialogInterface = dialogInterface;
        app = AppUtil.getApp(act);
        this.layoutInflater = LayoutInflater.from(act);
        // Android requires window features to be requested before any content is added, so this
        // runs here, before showSclaimDialog sets the content view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentRole = app.getCurrentRole();
        // claimDialogLisener is already assigned at this point, because Java runs field
        // initializers before the constructor body, so the model receives a non-null listener.
        sclaimRoleDialogModel = new SclaimRoleDialogModel(act,dialogInterface,claimDialogLisener);
    }
    /**
     * Passed to the model so it can close this dialog or forward a failure message to the caller's
     * claimFaild.
     */
    private ClaimDialogLisener claimDialogLisener=new ClaimDialogLisener(){
        @Override
        public void deleteFaild(String msg) {
            dialogInterface.claimFaild(msg);
        }

        @Override
        public void dissmissDialog() {
            dismiss();
        }
    };

    /**
     * Shows a separate top error dialog with the server's message; the 5000 argument goes to
     * DialogFactory unchanged.
     */
    private void deleteFaild(String msg) {
        DialogFactory dialogFactory=new DialogFactory(act,R.style.MyAlertDialog);
        dialogFactory.createTopDialogError(R.layout.win_popup_window_top_error,act.getString(R.string.adddevice_54),msg,5000);
        dialogFactory.show();
    }


    /**
     * Entry point for weight claims; a null claim returns before anything is inflated or shown.
     * The entity must be non-null because init reads it to build the title.
     */
    public void createRoleListDialog(boolean isKid, DataClaimEntitiy claim, TimeLineEntity entity) {
        if (claim == null)
            return;
        this.claim=claim;
        this.entity=entity;
        // The view is inflated before showSclaimDialog runs, because that method installs
        // view_dialog as the window content.
        view_dialog = LayoutInflater.from(act).inflate(R.layout.dialog_claim_role, null);
        showSclaimDialog();
        init(view_dialog);
        roleEntities = new ArrayList<>();
        showState(SHOW_LOADING);
        // The source is chosen in this order: kid roles from the local database; entity types 43
        // to 48 inclusive from all local roles; anything else from the server. For example, a
        // non-kid entity of type 45 takes initLocal, and type 49 takes initAdult.
        if(isKid){
            initKid();
        }else if(entity.getType()>=43 && entity.getType()<=48){
            initLocal();
        }else{
            initAdult(claim);
        }
    }
    /**
     * Entry point for blood-pressure readings. It uses initBlood so that confirm and add-role act
     * on this reading rather than on a claim.
     */
    public void createBloodRoleListDialog(TimeLineEntity entity) {
        this.entity = entity;
        view_dialog = LayoutInflater.from(act).inflate(R.layout.dialog_claim_role, null);
        showSclaimDialog();
        initBlood(view_dialog);
        roleEntities = new ArrayList<>();
        showState(SHOW_LOADING);
        // Lists the user's local roles minus the role already attached to the reading, so the
        // reading cannot be reassigned to the same role.
        initLocal(entity.getS3ItemEntity().role_id);
    }

    /**
     * The dialog is shown first and the window is configured afterwards: no padding, pinned to the
     * bottom, full width and content height, with the popup animation style.
     */
    public void showSclaimDialog(){
        setCancelable(true);
        show();
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.popupwindow_style);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        getWindow().setContentView(view_dialog);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * More than four roles gives the container a fixed height of 270dp, so the list scrolls
     * instead of growing; for example, 5 roles leads to 270dp and 3 roles to wrap_content. Both
     * branches then refresh the adapter, which must already exist.
     */
    private void initHeight(){
        if(roleEntities.size()>4){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ModUtils.dip2px(act, 270));
            recyclerLiner.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerLiner.setLayoutParams(params);
        }
        roleAdapter.notifyDataSetChanged();
    }
    /**
     * Asks the server which roles may receive this claim. Any response ends in showData or
     * SHOW_REFRESH, except a 200 response that holds neither known array, which leaves the loading
     * state in place.
     */
    private void initAdult(DataClaimEntitiy claim) {
        RequestEntity req = new RequestEntity(HttpUtils.GETASSIGNROLES);
        // Reads the current role again from the application rather than from the field, so the
        // request uses whatever role is current at request time.
        RoleEntity currentRole =AppUtil.getApp(act).getCurrentRole();
        req.addParam("userId", currentRole.getUser_id());
        req.addParam("roleId", currentRole.getRole_id());
        req.addParam("claimId", claim.getClaim_id());
        OkHttpUtilsElneria.OkGet(act, req,new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity data, int tag) {
                // A failed request shows the error dialog and then switches to the refresh state,
                // whose button calls this method again through onClick.
                deleteFaild(data.getMessage());
                showState(SHOW_REFRESH);
            }
            @Override
            public void callBackSuccess(ResponseEntity data, int tag) {
                try {
                    if ("200".equals(data.getResultCode())) {
                        JSONObject jresp = data.getResp();
                        long user_id = jresp.getLong("userId");
                        long role_id = jresp.getLong("roleId");
                        // Two response shapes are accepted. Separate local and other lists take
                        // priority; if they are absent, a single combined list is used.
                        if (jresp.has("assignLocalRoles")) {
                            JSONArray assignLocalRoles = jresp.getJSONArray("assignLocalRoles");
                            JSONArray assignOtherRoles = jresp.getJSONArray("assignOtherRoles");
                            init(user_id,role_id,assignLocalRoles,assignOtherRoles);
                        } else if (jresp.has("assignRoles")) {
                            JSONArray assignRoles = jresp.getJSONArray("assignRoles");
                            init(user_id, role_id, assignRoles);
                        }
                    } else {
                        ElneriaToast.showBlackToast(act, data.getMessage());
                        showState(SHOW_REFRESH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the list with local roles first and other roles after them. If a JSON error stops
     * parsing part way, the roles read so far are still shown.
     */
    private void init(long user_id, long role_id, JSONArray assignLocalRoles, JSONArray assignOtherRoles) {
        roleEntities = new ArrayList();
        try {
            for (int i = 0; i < assignLocalRoles.length(); i++) {
                JSONObject userJsonObj = assignLocalRoles.getJSONObject(i);
                long roleid = userJsonObj.getLong("roleId");
                long useid = userJsonObj.getLong("userId");
                String roleName = userJsonObj.getString("roleName");
                String roleImg = userJsonObj.getString("roleImg");
                int sex = userJsonObj.getInt("sex");
                RoleEntity roleEntity = new RoleEntity();
                roleEntity.setRole_id(roleid);
                roleEntity.setUser_id(useid);
                roleEntity.setName(roleName);
                roleEntity.setHead_portrait_url(roleImg);
                roleEntity.setSex(sex);
                roleEntities.add(roleEntity);
            }
            // Only the first entry of the other roles is flagged as remote, so a single section
            // header appears above the first row that is not local.
            for (int i = 0; i < assignOtherRoles.length(); i++) {
                JSONObject userJsonObj = assignOtherRoles.getJSONObject(i);
                long roleid = userJsonObj.getLong("roleId");
                long useid = userJsonObj.getLong("userId");
                String roleName = userJsonObj.getString("roleName");
                String roleImg = userJsonObj.getString("roleImg");
                int sex = userJsonObj.getInt("sex");
                RoleEntity roleEntity = new RoleEntity();
                roleEntity.setRole_id(roleid);
                roleEntity.setUser_id(useid);
                roleEntity.setName(roleName);
                roleEntity.setHead_portrait_url(roleImg);
                roleEntity.setSex(sex);
                if (i == 0)
                    roleEntity.isRemoteRole = true;
                roleEntities.add(roleEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showData();
    }
    /**
     * Parses a combined list and then flags the first role owned by a different user as remote.
     * For example, with rows owned by users 5, 5, 9 and 9 and a current user of 5, only the third
     * row gets the header.
     */
    private void init(long user_id, long role_id, JSONArray assignRoles) {
        roleEntities = new ArrayList();
        try {
            for (int i = 0; i < assignRoles.length(); i++) {
                JSONObject userJsonObj = assignRoles.getJSONObject(i);
                long roleid = userJsonObj.getLong("roleId");
                long useid = userJsonObj.getLong("userId");
                String roleName = userJsonObj.getString("roleName");
                String roleImg = userJsonObj.getString("roleImg");
                int sex = userJsonObj.getInt("sex");
                RoleEntity roleEntity = new RoleEntity();
                roleEntity.setRole_id(roleid);
                roleEntity.setUser_id(useid);
                roleEntity.setName(roleName);
                roleEntity.setHead_portrait_url(roleImg);
                roleEntity.setSex(sex);
                roleEntities.add(roleEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loop stops at the first match, so later rows from other users are never flagged and
        // the header shows at most once.
        for (int i = 0; i < roleEntities.size(); i++){
            RoleEntity roleEntity=roleEntities.get(i);
            if(currentRole.getUser_id()!=roleEntity.getUser_id()){
                roleEntity.isRemoteRole=true;
                break;
            }
        }
        showData();
    }

    /**
     * Reads kid roles for the current role's user from the local database and shows them straight
     * away, without a loading delay.
     */
    private void initKid() {
        roleEntities= OperationDB_Role.selectAllKidRoleByUserId(act,currentRole.getUser_id());
        showData();
    }
    private void initLocal() {
        roleEntities= OperationDB_Role.selectAllRoleByUserId(act,currentRole.getUser_id());
        showData();
    }
    /**
     * Overload used by blood mode; the long parameter is the role to leave out of the query.
     */
    private void initLocal(long roleId) {
        roleEntities = OperationDB_Role.selectAllRoleByUserIdExceptRoleId(act, currentRole.getUser_id(), roleId);
        showData();
    }

    /**
     * An empty list switches to SHOW_NULL and builds no adapter. Otherwise the first row is
     * preselected before a new adapter is attached, because initHeight refreshes that adapter.
     */
    private void showData() {
        showState(SHOW_DATA);
        if(roleEntities.size()==0){
            showState(SHOW_NULL);
        }else{
            initCheck();
            LinearLayoutManager layoutManager=new LinearLayoutManager(act);
            idrecyclerview.setLayoutManager(layoutManager);
            roleAdapter = new RoleAdapter();
            idrecyclerview.setAdapter(roleAdapter);
            initHeight();
        }
    }
    /**
     * Selects only the first row and clears every other row's flag, so exactly one row shows the
     * check mark and checkPosition matches it.
     */
    private void initCheck(){
        for(int i=0;i<roleEntities.size();i++){
            if(i==0){
                roleEntities.get(0).setEdit(true);
                checkPosition=0;
            }else{
                roleEntities.get(i).setEdit(false);
            }
        }
    }
    /**
     * Binds the shared layout for weight claims and routes every button through this class's
     * onClick. The title combines the entity's local time as HH:mm with the converted weight.
     */
    private void init(View view){
        confirmbutton=(FontTextView)view.findViewById(R.id.confirm_button);
        cancelbutton=(FontTextView)view.findViewById(R.id.cancel_button);
        idrecyclerview=(RecyclerView)view.findViewById(R.id.id_recyclerview);
        footerload=(ImageView)view.findViewById(R.id.footer_load);
        roleadd=(TextView)view.findViewById(R.id.role_add);
        s3_null=(TextView)view.findViewById(R.id.s3_null);
        refresh=(TextView)view.findViewById(R.id.refresh);
        TextView titelTextView=(TextView)view.findViewById(R.id.titelTextView);
        LinearLayout rinear=(LinearLayout)view.findViewById(R.id.liner);
        recyclerLiner=(LinearLayout)view.findViewById(R.id.recyclerLiner);
        loadingRelative=(RelativeLayout)view.findViewById(R.id.loadingRelative);
        ((AnimationDrawable) footerload.getDrawable()).start();
        // The entity must already be set, since both the time and the weight for the title come
        // from it.
        String text = act.getString(R.string.home_15, DateFormatUtils.changeTimeStampToFormatTime(entity.getLocal_time(), "HH:mm"), getWeight(entity.getContent()));
        titelTextView.setText(text);
        confirmbutton.setOnClickListener(this);
        cancelbutton.setOnClickListener(this);
        refresh.setOnClickListener(this);
        roleadd.setOnClickListener(this);
        rinear.setOnClickListener(this);
    }
    /**
     * Same view lookups as init, but confirm and add-role get their own listeners for blood
     * readings; cancel, refresh and the add row still go through onClick.
     */
    private void initBlood(View view){
        confirmbutton=(FontTextView)view.findViewById(R.id.confirm_button);
        cancelbutton=(FontTextView)view.findViewById(R.id.cancel_button);
        idrecyclerview=(RecyclerView)view.findViewById(R.id.id_recyclerview);
        footerload=(ImageView)view.findViewById(R.id.footer_load);
        roleadd=(TextView)view.findViewById(R.id.role_add);
        s3_null=(TextView)view.findViewById(R.id.s3_null);
        refresh=(TextView)view.findViewById(R.id.refresh);
        TextView titelTextView=(TextView)view.findViewById(R.id.titelTextView);
        LinearLayout rinear=(LinearLayout)view.findViewById(R.id.liner);
        recyclerLiner=(LinearLayout)view.findViewById(R.id.recyclerLiner);
        loadingRelative=(RelativeLayout)view.findViewById(R.id.loadingRelative);
        ((AnimationDrawable) footerload.getDrawable()).start();
        titelTextView.setText(getBloodMatchListTitle(entity.getContent()));
        // The dialog closes before the checks, so pressing confirm with no roles or no selection
        // simply dismisses it without reporting anything.
        confirmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (roleEntities.isEmpty())
                    return;
                if (checkPosition == -1)
                    return;
                // Reports a new claim carrying only the selected role id, together with the
                // application's user id, instead of using the server model.
                DataClaimEntitiy claim = new DataClaimEntitiy(act);
                claim.setRole_id(roleEntities.get(checkPosition).getRole_id());
                dialogInterface.claimData(claim, AppUtil.getApp(act).getUser_id());
            }
        });
        cancelbutton.setOnClickListener(this);
        refresh.setOnClickListener(this);
        roleadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRoleFromBlood();
            }
        });
        rinear.setOnClickListener(this);
    }

    /**
     * Reads integer sbp and dbp values from the reading's JSON; if parsing fails, empty strings go
     * into the title in their place.
     */
    private String getBloodMatchListTitle(String json) {
        String sbp = "", dbp = "";
        try {
            JSONObject obj = new JSONObject(json);
            sbp = String.valueOf(obj.getInt("sbp"));
            dbp = String.valueOf(obj.getInt("dbp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return act.getString(R.string.Tip_notification_13, DateFormatUtils.changeTimeStampToFormatTime(entity.getLocal_time(), "HH:mm"), sbp, dbp);
    }

    /**
     * Reads the weight from the JSON content and converts it through NumUtils for display. If the
     * JSON cannot be parsed or has no weight key, the literal "56" is parsed instead.
     */
    private String getWeight(String json) {
        String weight = "56";
        try {
            JSONObject obj = new JSONObject(json);
            weight = obj.getString("weight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NumUtils.changeWeightUnitFloat(act, Float.parseFloat(weight));
    }
    /**
     * Switches between the four panels. The list container is set to INVISIBLE rather than GONE,
     * so it keeps its layout space. The refresh state keeps loadingRelative visible while hiding
     * the spinner.
     */
    private void showState(int state){
        switch (state) {
            case SHOW_NULL:
                idrecyclerview.setVisibility(View.GONE);
                recyclerLiner.setVisibility(View.INVISIBLE);
                refresh.setVisibility(View.GONE);
                s3_null.setVisibility(View.VISIBLE);
                footerload.setVisibility(View.GONE);
                loadingRelative.setVisibility(View.GONE);
                break;
            case SHOW_LOADING:
                idrecyclerview.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                s3_null.setVisibility(View.GONE);
                recyclerLiner.setVisibility(View.INVISIBLE);
                footerload.setVisibility(View.VISIBLE);
                loadingRelative.setVisibility(View.VISIBLE);
                break;
            case SHOW_DATA:
                idrecyclerview.setVisibility(View.VISIBLE);
                recyclerLiner.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                s3_null.setVisibility(View.GONE);
                footerload.setVisibility(View.GONE);
                loadingRelative.setVisibility(View.GONE);
                break;
            case SHOW_REFRESH:
                idrecyclerview.setVisibility(View.GONE);
                recyclerLiner.setVisibility(View.INVISIBLE);
                refresh.setVisibility(View.VISIBLE);
                s3_null.setVisibility(View.GONE);
                footerload.setVisibility(View.GONE);
                loadingRelative.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Shared handler for the views that registered this class; which ids reach it depends on
     * whether init or initBlood bound the layout.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.confirm_button:
                sendToRole();
                break;
            // Retry always repeats the server request with the stored claim, after putting the
            // spinner back up.
            case R.id.refresh:
                showState(SHOW_LOADING);
                initAdult(claim);
                break;
            case R.id.role_add:
            case R.id.liner:
                addRole();
                break;
        }
    }
    /**
     * Does nothing unless the current user passes getCurrentUserHasLatin. Otherwise it opens
     * AddUsersNew for a result with request code 0, passing the timeline ids and type with
     * fromType 0, and then closes this dialog.
     */
    private void addRole() {
        if (!app.getCurrentUserHasLatin())
            return;
        Intent intent = new Intent(act, AddUsersNew.class);
        intent.putExtra("timeLine_id", entity.getId());
        intent.putExtra("local_id", entity.getLocal_id());
        intent.putExtra("type", entity.getType());
        intent.putExtra("fromType", 0);
        act.startActivityForResult(intent, 0);
        dismiss();
    }

    /**
     * Blood-mode counterpart of addRole. It requires the user's isHasBpg flag and opens AddUsers
     * with the reading's claimId and fromType 2.
     */
    private void addRoleFromBlood() {
        if (!app.getCurrentUser().isHasBpg())
            return;
        Intent intent = new Intent(act, AddUsers.class);
        intent.putExtra("timeLine_id", entity.getId());
        intent.putExtra("local_id", entity.getLocal_id());
        intent.putExtra("type", entity.getType());
        intent.putExtra("claimId", entity.getS3ItemEntity().claimId);
        intent.putExtra("fromType", 2);
        act.startActivityForResult(intent, 0);
        dismiss();
    }
    /**
     * Role id that getItemViewType treats as the add-role row.
     */
    public static final long ADD_TYPE_ROLE_ID = -1L;
    /**
     * Confirm for weight claims. It acts only while the list is visible, which means showData has
     * run and preselected a row, and it hands the selected role to the model together with the
     * claim and entity.
     */
    private void sendToRole() {
        if (idrecyclerview.getVisibility() != View.VISIBLE)
            return;

        // Protects against a position left over from a longer list after roleEntities was
        // replaced.
        if (checkPosition >= roleEntities.size())
            return;

        RoleEntity roleEntity = roleEntities.get(checkPosition);
        sclaimRoleDialogModel.sendToRole(roleEntity,claim,entity);
    }


    /**
     * Single-choice row handler. The row's tag carries its adapter position, and tapping the row
     * that is already selected changes nothing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            if(position == checkPosition){
                return;
            }
                // The new row is marked before the old one is cleared, and each change refreshes
                // just one item instead of the whole list.
                roleEntities.get(position).setEdit(true);
                roleAdapter.notifyItemRangeChanged(position, 1);
            // The old row is cleared only if there was one; -1 means nothing was selected yet.
            if(checkPosition>=0){
                roleEntities.get(checkPosition).setEdit(false);
                roleAdapter.notifyItemRangeChanged(checkPosition, 1);
            }
            checkPosition = position;
        }
    };
    /**
     * Row holder for a role: name, avatar, a check mark for the selected row and optional section
     * headers.
     */
    class RoleHolder extends RecyclerView.ViewHolder{
        private static final int SHOW_HEAD_MINE = 0, SHOW_HEAD_OTHER = 1, SHOW_HEAD_NONE = 2;
        private TextView tv_name;
        private View head_other;
        private TextView head_title;
        private View head_mine;
        private SimpleDraweeView tophead;
        private ImageView cbrole;
        private RelativeLayout ll_role;
        public RoleHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.name);
            head_other = view.findViewById(R.id.head);
            head_title = (TextView) view.findViewById(R.id.head_title);
            head_mine = view.findViewById(R.id.head_mine);
            tophead = (SimpleDraweeView) view.findViewById(R.id.tophead);
            cbrole = (ImageView) view.findViewById(R.id.cb_role);
            ll_role=(RelativeLayout)view.findViewById(R.id.ll_role);
        }
        /**
         * Rebinds every field on each bind, including the click listener and the position tag, so
         * a recycled row never keeps a stale position or check mark.
         */
        public void refresh(String nickname,String img, int sex, boolean isOtherHead,  int position, boolean isEdit, View.OnClickListener clickListener) {
            ll_role.setOnClickListener(clickListener);
            ll_role.setTag(position);
            tv_name.setText(nickname);
            if (isOtherHead) {
                showHead(SHOW_HEAD_OTHER);
            } else {
                showHead(SHOW_HEAD_NONE);
            }
            PhotoUtil.initHeadImage(act,tophead, img,sex);
            if(isEdit){
                cbrole.setVisibility(View.VISIBLE);
            }else{
                cbrole.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the two header views; the other-header text is built from the entity's device
         * name each time it is shown.
         */
        private void showHead(int type) {
            switch (type) {
                case SHOW_HEAD_MINE:
                    head_mine.setVisibility(View.VISIBLE);
                    head_other.setVisibility(View.GONE);
                    break;
                case SHOW_HEAD_OTHER:
                    head_title.setText(act.getResources().getString(R.string.home_17, entity.getDeviceName()));
                    head_other.setVisibility(View.VISIBLE);
                    head_mine.setVisibility(View.GONE);
                    break;
                case SHOW_HEAD_NONE:
                    head_other.setVisibility(View.GONE);
                    head_mine.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public static final int TYPE_ROLE = 100;
    public static final int TYPE_ADD_ROLE = 101;

    /**
     * Adapter that reads roleEntities directly, so any change to that list needs a notify call or
     * a new adapter.
     */
    class RoleAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder> {
        public RoleAdapter(){
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_ROLE:
                    return new RoleHolder(layoutInflater.inflate(R.layout.listitem_claim_role, parent, false));
                case TYPE_ADD_ROLE:
                    return new RoleHolder(layoutInflater.inflate(R.layout.listitem_claim_role, parent, false));
            }
            return new RoleHolder(layoutInflater.inflate(R.layout.listitem_claim_role, parent, false));
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof RoleHolder) {
                RoleHolder roleHolder=(RoleHolder)viewHolder;
                RoleEntity roleEntity=roleEntities.get(position);
                String nickname;
                // Rows with a remote user id above zero show the remark name; all others show the
                // role's own name.
                if (roleEntity.getRemote_user_id()>0){
                    nickname = roleEntity.getRemark_name();
                }else{
                    nickname = roleEntity.getName();
                }
                if(currentRole!=null&&currentRole.getRole_id()==roleEntity.getRole_id()){
                    nickname+="";
                }
                roleHolder.refresh(nickname, roleEntity.getHead_portrait_url(), roleEntity.getSex(), roleEntity.isRemoteRole, position, roleEntity.isEdit(), onClickListener);
            }
        }
        @Override
        public int getItemCount() {
            return roleEntities.size();
        }
        @Override
        public int getItemViewType(int position) {
            // A role id equal to ADD_TYPE_ROLE_ID maps to the add-role view type; every other role
            // is an ordinary row.
            if (roleEntities.get(position).getRole_id() == ADD_TYPE_ROLE_ID) {
                return TYPE_ADD_ROLE;
            }
            return TYPE_ROLE;
        }
    }

    /**
     * Callback to the dialog's owner. claimData receives a blood-mode selection with the app user
     * id, and claimFaild receives failure messages forwarded from the model.
     */
    public interface roleDialogInterface {
        void claimData(DataClaimEntitiy claimEntitiy, long userid);
        void claimFaild(String msg);
    }

    /**
     * Abstract base with empty default methods, so implementers override only the events they
     * handle.
     */
    public abstract static class ClaimDialogLisener {
        public void deleteFaild(String msg) {

        }

        public void dissmissDialog(){

        }
    }
}
