/*
 * Shows a weight record's milestones as one image with a remark, two images with a fixed caption,
 * or a horizontal list, depending on how many entries the JSON array holds. Tapping an image sends
 * its index through getItemMilestone, which looks up the record's server id and entity in the
 * local database. getItemMilestoneByServerId then opens ShareAcivity at once when milestone data
 * for that server id is already stored in preferences. Otherwise it fetches the data, stores it
 * under the same key, and opens the screen. The Dialog constructor skips initView, so objects
 * built with it can only use the fetch methods.
 */
package com.elneria.international.model.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ClickUtils;
import com.elneria.international.R;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.recyclerview.tools.DividerItemDecoration;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.widget.common.FontTextView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandMilestoneModel {
    private View mile_view;
    private RelativeLayout milestoneOneLayout;
    private RelativeLayout milestoneTwoLayout;
    private RecyclerView recyclerView;
    private MSonclickListener mSonclickListener;
    private Context context;
    private ElneriaApplication app;
    private long localId;
    private int width;
    private Dialog dialog;
    private ClickUtils clickUtil;
    /**
     * Only the value 1 disables taps; the three-argument constructor leaves this at 0, so views
     * built through it are clickable.
     */
    private int type;//类型  0 默认有点击效果；1 不可点击事件

    public BrandMilestoneModel(View mile_view, Context context, long localId, int type) {
        super();
        this.type = type;
        this.mile_view = mile_view;
        this.context = context;
        this.localId = localId;
        // Views must be bound here before setWeightDetailMilestone runs, because that method
        // returns early while recyclerView is null.
        initView(context, mile_view);
    }

    public BrandMilestoneModel(View mile_view, Context context, long localId) {
        super();
        this.mile_view = mile_view;
        this.context = context;
        this.localId = localId;
        initView(context, mile_view);
    }
    /**
     * Builds no views and leaves localId at 0, so getItemMilestone returns at once; only
     * getItemMilestoneByServerId works, and the dialog is shown while it fetches.
     */
    public BrandMilestoneModel(Context context,Dialog dialog) {
        super();
        this.app = AppUtil.getApp(context);
        this.clickUtil = new ClickUtils();
        this.context = context;
        this.dialog=dialog;
    }

    private void initView(Context context, View mile_view) {
        this.app = AppUtil.getApp(context);
        this.clickUtil = new ClickUtils();
        // Screen width in pixels; initMilestoneMore divides it between the visible items.
        width = ScreenUtils.getScreenSize(context)[0];
        milestoneOneLayout = (RelativeLayout) mile_view.findViewById(R.id.brand_mile_item_one);
        milestoneTwoLayout = (RelativeLayout) mile_view.findViewById(R.id.brand_mile_item_two);
        recyclerView =  mile_view.findViewById(R.id.brand_ms_recycler);
        mSonclickListener = new MSonclickListener();
    }

    /**
     * 体重数据详细页面--里程碑数据显示
     * @param imgStr
     * @param remarkText
     */
    public void setWeightDetailMilestone(String imgStr, String remarkText){
        // Every element must carry image, typeText and emotion. A missing key throws, the catch
        // below swallows it, and nothing is shown, even if earlier elements parsed.
        try {
            List<MileEntity> list = new ArrayList<>();
            JSONArray arry = new JSONArray(imgStr);
            for (int i = 0; i < arry.length(); i++) {
                JSONObject jsonObject = arry.getJSONObject(i);
                String url = jsonObject.getString("image");
                String position = jsonObject.getString("typeText");
                int emotion = jsonObject.getInt("emotion");
                MileEntity mileEntity = new MileEntity(url, position, emotion);
                list.add(mileEntity);
            }
            // An empty array or unbound views return without touching visibility, so whatever
            // layout was shown before stays on screen.
            if (recyclerView == null || context == null || mile_view == null || list.size() == 0){
                return;
            }
            // Runs inside the try, so a null remarkText failing in initMilestoneOne is caught too.
            initMilestoneView(list, remarkText);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 根据数据显示响应的view
     * @param list
     * @param remarkText
     */
    private void initMilestoneView(List<MileEntity> list, String remarkText) {
        // The count picks the layout: 1 entry uses the remark layout, 2 use the pair layout, and 3
        // or more use the scrolling list.
        switch (list.size()) {
            case 1:
                initMilestoneOne(list, remarkText);
                break;
            case 2:
                initMilestoneTwo(list);
                break;
            default:
                initMilestoneMore(list);
                break;
        }

    }

    private void initMilestoneOne(List<MileEntity> list, String remarkText) {
        MileEntity mileEntity = list.get(0);
        recyclerView.setVisibility(View.GONE);
        milestoneTwoLayout.setVisibility(View.GONE);
        milestoneOneLayout.setVisibility(View.VISIBLE);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) milestoneOneLayout.findViewById(R.id.mile_img);
        FontTextView fontTextView = (FontTextView) milestoneOneLayout.findViewById(R.id.mile_text);
        // Every '&' is removed from the remark before it is shown.
        fontTextView.setText(remarkText.replaceAll("&", ""));
        Uri uri = Uri.parse(mileEntity.iconUrl);
        setPlaceholderImage(simpleDraweeView, mileEntity.emotion);
        simpleDraweeView.setImageURI(uri);
        // The tag is the entry's index; MSonclickListener reads it back as the position sent on to
        // ShareAcivity.
        simpleDraweeView.setTag(0);
        simpleDraweeView.setOnClickListener(mSonclickListener);
    }

    private void initMilestoneTwo(List<MileEntity> list) {
        recyclerView.setVisibility(View.GONE);
        milestoneOneLayout.setVisibility(View.GONE);
        milestoneTwoLayout.setVisibility(View.VISIBLE);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) milestoneTwoLayout.findViewById(R.id.mile_img);
        SimpleDraweeView simpleDraweeViewSecond = (SimpleDraweeView) milestoneTwoLayout.findViewById(R.id.mile_second_img);
        FontTextView fontTextView = (FontTextView) milestoneTwoLayout.findViewById(R.id.mile_text);
        MileEntity mileEntity = list.get(0);
        MileEntity mileEntity2 = list.get(1);
        setPlaceholderImage(simpleDraweeView, mileEntity.emotion);
        setPlaceholderImage(simpleDraweeViewSecond, mileEntity2.emotion);
        simpleDraweeView.setImageURI(Uri.parse(mileEntity.iconUrl));
        simpleDraweeViewSecond.setImageURI(Uri.parse(mileEntity2.iconUrl));
        // The pair layout ignores remarkText and always shows this string resource.
        fontTextView.setText(context.getResources().getString(R.string.milestone_04));
        simpleDraweeView.setTag(0);
        simpleDraweeViewSecond.setTag(1);
        simpleDraweeView.setOnClickListener(mSonclickListener);
        simpleDraweeViewSecond.setOnClickListener(mSonclickListener);
    }

    private void initMilestoneMore(List<MileEntity> list) {
        recyclerView.setVisibility(View.VISIBLE);
        milestoneOneLayout.setVisibility(View.GONE);
        milestoneTwoLayout.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        decoration.setWidth(ModUtils.dip2px(context,0.5f));
        int size = list.size();
        // At most four items share the screen width; any further items scroll. For example, with a
        // 1080 px screen and 5 entries, size becomes 4, so each item gets 270 px minus three
        // half-dp divider widths.
        if (size >=4)size = 4;
        int itemWidth = width / size;
        itemWidth = itemWidth - (size - 1) * ModUtils.dip2px(context, 0.5f);
        MSAdapter adapter = new MSAdapter(list, itemWidth);
        recyclerView.setAdapter(adapter);
        // Removes dividers left from an earlier call so they don't stack when the view is rebound.
        // The loop runs backwards so a removal doesn't shift indices it has yet to visit.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (recyclerView.getItemDecorationAt(i) instanceof DividerItemDecoration) recyclerView.removeItemDecorationAt(i);
        }
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * An emotion of 0 gets the good placeholder; every other value gets the bad one.
     */
    private void setPlaceholderImage(SimpleDraweeView image, int type){
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        if (type == 0){
            hierarchy.setPlaceholderImage(R.drawable.mile_good);
        }else {
            hierarchy.setPlaceholderImage(R.drawable.mile_bad);
        }
    }

    public class MSonclickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Taps pass only when type isn't 1, the tap isn't a fast repeat on the same view id,
            // and the tag holds an Integer index.
            if (type != 1) {
                if (clickUtil.isFastDoubleClick(v.getId())) return;
                Object obj = v.getTag();
                if (obj instanceof Integer) {
                    int position = (int) obj;
                    if (app == null) return;
                    // The constant 10 is passed through unchanged as ShareAcivity's FROM_WHERE
                    // extra.
                    getItemMilestone(localId, position, app.getCurrentRole().getRole_id(), 10);
                }
            }
        }
    }

    public class MSAdapter extends RecyclerView.Adapter<MSHolder> {
        private final LayoutInflater layoutInflater;
        List<MileEntity> mArrayList;
        int width;
        /**
         * The width is the one already reduced in initMilestoneMore; every holder gets the same
         * fixed width.
         */
        public MSAdapter(List<MileEntity> list, int width ) {
            mArrayList = list;
            this.width = width;
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public MSHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = layoutInflater.inflate(R.layout.brand_listitem_milestone, viewGroup, false);
            MSHolder holder =  new MSHolder(view, width);
            return holder;
        }
        @Override
        public void onBindViewHolder(MSHolder holder, int position) {
            MileEntity mileEntity = mArrayList.get(position);
            holder.refreshView(mileEntity, position);
        }
        @Override
        public int getItemCount() {
            return mArrayList.size();
        }
    }

    public class MSHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView ms_icon;
        View itemView;
        public MSHolder(View itemView, int width) {
            super(itemView);
            this.itemView = itemView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // inflate with a parent and attachToRoot false gives the view layout params, so the
            // width can be set here once per holder.
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
            ms_icon = (SimpleDraweeView) itemView.findViewById(R.id.ms_icon);
            itemView.setOnClickListener(mSonclickListener);
        }

        public void refreshView(MileEntity mileEntity, int position){
            // Holders are recycled, so the tag is reset on each bind to keep taps mapped to the
            // right entry.
            itemView.setTag(position);
            Uri uri = Uri.parse(mileEntity.iconUrl);
            setPlaceholderImage(ms_icon, mileEntity.emotion);
            ms_icon.setImageURI(uri);
        }
    }

    /**
     * 根据本地id获取某一个体重数据的里程碑
     * @param localId
     * @param position
     * @param role_id
     * @param share_milestone
     */
    public void getItemMilestone(long localId,int position,long role_id, int share_milestone){
        // A non-positive localId or a missing context does nothing.
        if (localId <= 0 || context == null)return;
        long serverId = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(context,localId,role_id);
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.getBodyIndexByID(context,localId);
        // isMilestone is always true on this path, and the entity read from the database travels
        // with the intent.
        getItemMilestoneByServerId(serverId,position,true,role_id,bodyIndexEntity,share_milestone);
    }

    /**
     * 根据服务id获取某一个体重数据的里程碑
     * @param serverId
     * @param position
     * @param isMilestone
     * @param role_id
     * @param bodyIndexEntity
     * @param from_where
     */
    public void getItemMilestoneByServerId(long serverId, int position, boolean isMilestone,
                                           long role_id, BodyIndexEntity bodyIndexEntity,
                                           int from_where){

        // A non-positive server id does nothing, so a local record without one can't be shared.
        if (serverId <= 0 || context == null)return;
        // The cache key is the prefix plus the id; for serverId 52 it reads "share_milestone52" in
        // the "role_share" store.
        String old_data = (String) SharedPreferenceUtils.getValue(context, "role_share", "share_milestone" + serverId, String.class);
        if (!TextUtils.isEmpty(old_data)){
            Intent intent = new Intent(context, ShareAcivity.class);
            // NEW_TASK is needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ShareAcivity.MILESTONE_SERVERID,serverId);
            intent.putExtra(ShareAcivity.FROM_WHERE,from_where);
            intent.putExtra(ShareAcivity.IS_MILESTONE,isMilestone);
            intent.putExtra(ShareAcivity.MILESTONE_POSITION,position);
            intent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
            context.startActivity(intent);
            return;
        }
        // With no cached data and no network, the tap is silently ignored.
        if (!HttpUtils.isNetworkConnected(context))return;
        RequestEntity requestEntity = new RequestEntity(HttpUtils.GETLANDMARKVIEW);
        requestEntity.addParam("bodyIndexId",serverId);
        requestEntity.addParam("roleId",role_id);
        requestEntity.addParam("userId", app.getUser_id());
        // The dialog is optional; both callbacks dismiss it before doing anything else.
        if (dialog != null)dialog.show();
        OkHttpUtilsElneria.OkGet(context, requestEntity, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismiss();
            }
            @Override
            public void onResponse(String response, int id) {
                dismiss();
                try {
                    JSONObject data = new JSONObject(response);
                    // Only the presence of "result" is checked; a missing "resp" throws and is
                    // caught below, so no screen opens.
                    if (data.has("result")) {
                        JSONArray jarry = data.getJSONArray("resp");
                        if (context == null || jarry.length() == 0) return;
                        // Stored before launching, so the next tap on this record takes the cached
                        // branch without a request.
                        SharedPreferenceUtils.putValue(context, "role_share", "share_milestone" + serverId, jarry.toString());
                        Intent intent = new Intent(context, ShareAcivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(ShareAcivity.MILESTONE_SERVERID,serverId);
                        intent.putExtra(ShareAcivity.FROM_WHERE,from_where);
                        intent.putExtra(ShareAcivity.IS_MILESTONE,isMilestone);
                        intent.putExtra(ShareAcivity.MILESTONE_POSITION,position);
                        intent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace(); }}});
    }

    /**
     * Safe to call when no dialog was given.
     */
    private void dismiss() { if (dialog != null)dialog.dismiss(); }

    /**
     * Holds one parsed element: image URL, typeText label and emotion flag.
     */
    public class MileEntity{
        public String iconUrl;
        public String iconStr;
        public int emotion;
        public MileEntity(String iconUrl, String iconStr, int emotion) {
            this.iconUrl = iconUrl;
            this.iconStr = iconStr;
            this.emotion = emotion;
        }
    }

}
