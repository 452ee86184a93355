/*
 * Shows one or more milestone icons for a body index record and, when one is tapped, opens the
 * share screen for it. The view constructors bind either a lone SimpleDraweeView or a block with a
 * one-icon layout, a two-icon layout and a horizontal list. setWeightDetailMilestone parses a JSON
 * array and shows the layout that fits its size, while setWeightDetailMilestNew parses one object
 * into the lone icon. Every icon carries its list index as a view tag, and the shared click
 * listener passes that index with the local record id to getItemMilestone. That call maps the
 * local id to a server id, then uses share text cached in SharedPreferences, or fetches and caches
 * it, before starting ShareAcivity.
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

/**
 * 里程碑单独model
 */
public class MilestoneModel {

    private ElneriaApplication app;
    private Dialog dialog;
    private ClickUtils clickUtil;
    /**
     * Set only by the four-argument constructor; when it is 1 the click listener ignores taps, and
     * any other value, including the default 0, lets them through.
     */
    private int type;

    /**
     * Binds no views and creates no click listener, so on this instance both set methods end at
     * their null checks and only the share lookup methods do useful work; the dialog is shown
     * while share text is fetched.
     */
    public MilestoneModel(Context context, Dialog dialog) {
        app = AppUtil.getApp(context);
        clickUtil = new ClickUtils();
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * 里程碑类型
     */
    private int milestoneType = -1;

    /**
     * Non-static inner class, so each instance needs an enclosing MilestoneModel; emotion 0
     * selects the good placeholder and any other value the bad one.
     */
    public class MileEntity {
        public String iconUrl;
        public String iconStr;
        public int emotion;

        public MileEntity() {

        }

        public MileEntity(String u, String i, int e) {
            iconUrl = u;
            iconStr = i;
            emotion = e;
        }
    }

    /**
     * Local database id of the body index record; clicks pass it to getItemMilestone, which does
     * nothing unless it is above zero.
     */
    private long localId;
    private Context context;

    /**
     * First element of ScreenUtils.getScreenSize, divided among the visible list items in
     * initMilestoneMore.
     */
    private int width;
    private View mile_view;

    public MilestoneModel(View milestoneView, Context c, long id) {
        mile_view = milestoneView;
        context = c;
        localId = id;
        initView(c, milestoneView);
    }

    public MilestoneModel(View milestoneView, Context c, long id, int type) {
        this.type = type;
        mile_view = milestoneView;
        context = c;
        localId = id;
        initView(c, milestoneView);
    }

    private RelativeLayout milestoneOneLayout;
    private RelativeLayout milestoneTwoLayout;
    private RecyclerView recyclerView;
    private SimpleDraweeView mSimpleDraweeView;
    private void initView(Context c, View milestoneView) {
        app = AppUtil.getApp(c);
        clickUtil = new ClickUtils();

        width = ScreenUtils.getScreenSize(c)[0];
        // milestoneView is either the single milestone icon (a SimpleDraweeView, for
        // setWeightDetailMilestNew) or the milestone block holding the layouts found below.
        mSimpleDraweeView = milestoneView instanceof SimpleDraweeView ? (SimpleDraweeView) milestoneView : null;
        // View.findViewById returns null when milestoneView is a lone drawee view without these
        // ids, so these three fields stay null and the array path returns early on recyclerView.
        milestoneOneLayout = (RelativeLayout) milestoneView.findViewById(R.id.mile_item_one);
        milestoneTwoLayout = (RelativeLayout) milestoneView.findViewById(R.id.mile_item_two);
        recyclerView = (RecyclerView) milestoneView.findViewById(R.id.ms_recycler);
        // One listener instance is shared by every icon and list item; it reads the position from
        // the clicked view's tag.
        mSonclickListener = new MSonclickListener();
    }

    /**
     * Parses every element before touching any view, so one element missing image, typeText or
     * emotion discards the whole array; any exception, including one thrown while laying out, is
     * caught and printed.
     */
    public void setWeightDetailMilestone(String miles, String title) {

        try {

            List<MileEntity> mlist = new ArrayList<MileEntity>();
            JSONArray array = new JSONArray(miles);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String iconUrl = obj.getString("image");
                String iconStr = obj.getString("typeText");
                int emotion = obj.getInt("emotion");
                mlist.add(new MileEntity(iconUrl, iconStr, emotion));
            }

            // An empty array, or an instance built without views, leaves the current layout
            // untouched.
            if (recyclerView == null || context == null || mile_view == null || mlist.size() == 0) {
                return;
            }
            initMilestoneView(mlist, title);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void setWeightDetailMilestNew(String miles, String title) {

        try {

            JSONObject obj = new JSONObject(miles);
            String iconUrl = obj.getString("image");
            String iconStr = obj.getString("typeText");
            int emotion = obj.getInt("emotion");
            // milestoneType stays -1 until this line runs; it is stored before the null check
            // below, so it reaches the share intent even if no icon is drawn.
            milestoneType = obj.getInt("type");

            MileEntity entity = new MileEntity(iconUrl, iconStr, emotion);

            if (context == null || mile_view == null) {
                return;
            }

            initMilestoneNew(entity, title);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void initMilestoneView(List<MileEntity> mlist, String title) {

        int typeSize = mlist.size();

        // Sizes map as 1 to the single layout with the title, 2 to the paired layout with fixed
        // text, and 3 or more to the horizontal list; 0 never reaches here.
        switch (typeSize) {
            case 1:

                initMilestoneOne(mlist, title);

                break;
            case 2:

                initMilestoneTwo(mlist);

                break;
            default:

                initMilestoneMore(mlist);

                break;
        }
    }

    private void initMilestoneOne(List<MileEntity> mlist, String title) {
        MileEntity entity = mlist.get(0);

        // Each layout routine hides the other two containers, so a later call with a different
        // count switches cleanly.
        recyclerView.setVisibility(View.GONE);
        milestoneTwoLayout.setVisibility(View.GONE);
        milestoneOneLayout.setVisibility(View.VISIBLE);

        SimpleDraweeView iconView = (SimpleDraweeView) milestoneOneLayout.findViewById(R.id.mile_img);
        FontTextView text = (FontTextView) milestoneOneLayout.findViewById(R.id.mile_text);
        // replaceAll takes a regex, but & has no special meaning there, so "A&B" shows as "AB"; a
        // null title throws and is caught by the caller's try.
        title = title.replaceAll("&", "");
        text.setText(title);

        setPlaceholderImage(iconView, entity.emotion);
        Uri url = Uri.parse(entity.iconUrl);
        iconView.setImageURI(url);
        // Tag 0 is the position sent to the share lookup for this single icon.
        iconView.setTag(0);
        iconView.setOnClickListener(mSonclickListener);
    }

    /**
     * Ignores title; when mSimpleDraweeView is null (block-style view) this throws and
     * setWeightDetailMilestNew catches it.
     */
    private void initMilestoneNew(MileEntity entity, String title) {
        setPlaceholderImage(mSimpleDraweeView, entity.emotion);
        Uri url = Uri.parse(entity.iconUrl);
        mSimpleDraweeView.setImageURI(url);
        mSimpleDraweeView.setTag(0);
        mSimpleDraweeView.setOnClickListener(mSonclickListener);
    }

    private void initMilestoneTwo(List<MileEntity> mlist) {

        recyclerView.setVisibility(View.GONE);
        milestoneOneLayout.setVisibility(View.GONE);
        milestoneTwoLayout.setVisibility(View.VISIBLE);

        SimpleDraweeView icon_img = (SimpleDraweeView) milestoneTwoLayout.findViewById(R.id.mile_img);
        SimpleDraweeView second_img = (SimpleDraweeView) milestoneTwoLayout.findViewById(R.id.mile_second_img);
        FontTextView info_text = (FontTextView) milestoneTwoLayout.findViewById(R.id.mile_text);
        MileEntity entity_1 = mlist.get(0);
        MileEntity entity_2 = mlist.get(1);

        setPlaceholderImage(icon_img, entity_1.emotion);
        setPlaceholderImage(second_img, entity_2.emotion);
        icon_img.setImageURI(Uri.parse(entity_1.iconUrl));
        second_img.setImageURI(Uri.parse(entity_2.iconUrl));
        // Shows a fixed string resource rather than any title.
        info_text.setText(context.getResources().getString(R.string.milestone_04));
        // Tags 0 and 1 match the entities' indexes in mlist.
        icon_img.setTag(0);
        second_img.setTag(1);
        icon_img.setOnClickListener(mSonclickListener);
        second_img.setOnClickListener(mSonclickListener);
    }

    private MSonclickListener mSonclickListener;

    private void initMilestoneMore(List<MileEntity> mlist) {

        recyclerView.setVisibility(View.VISIBLE);
        milestoneOneLayout.setVisibility(View.GONE);
        milestoneTwoLayout.setVisibility(View.GONE);

        // A new layout manager and adapter are set on every call.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 0);
        itemDecoration.setWidth(ModUtils.dip2px(context, 0.5f));

        int num = mlist.size();
        //最多显示4个
        if (num >= 4) {
            num = 4;
        }

        // Integer math with a 0.5dp divider between items: with width 1080, five entries capped to
        // four and a 1px divider, each item gets 1080/4 - 3*1 = 267px, so four fit and the fifth
        // is reached by scrolling.
        int w_image = (width / num) - (num - 1) * ModUtils.dip2px(context, 0.5f);

        MSAdapter adapter = new MSAdapter(mlist, w_image);

        recyclerView.setAdapter(adapter);
        // Decorations accumulate across calls, so the divider is added only the first time and
        // later itemDecoration objects are dropped.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Gives every item the same width w computed in initMilestoneMore, and inflates with the outer
     * context.
     */
    public class MSAdapter extends RecyclerView.Adapter<MSHolder> {

        List<MileEntity> mArrayList;
        int width = 0;
        private final LayoutInflater layoutInflater;

        public MSAdapter(List<MileEntity> mlist, int w) {
            mArrayList = mlist;
            width = w;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public MSHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View retvalv = layoutInflater.inflate(R.layout.listitem_milestone, viewGroup, false);
            MSHolder holder = new MSHolder(retvalv, width);
            return holder;
        }

        @Override
        public void onBindViewHolder(MSHolder viewHolder, int i) {
            viewHolder.refreshView(mArrayList.get(i), i);
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }
    }

    public class MSonclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            //type为1时不响应点击
            if (type == 1) {
                return;
            }

            // Debounce is keyed by view id, so views sharing an id share one window.
            if (clickUtil.isFastDoubleClick(view.getId())) {
                return;
            }
            int position;
            Object tag = view.getTag();
            // Views without an Integer tag are ignored; 10 is the from-where value passed through
            // to ShareAcivity.
            if (tag instanceof Integer) {
                position = (Integer) tag;
                if (app != null) {
                    getItemMilestone(localId, position, app.getCurrentRole().getRole_id(), 10);
                }
            }
        }
    }

    /**
     * Needs a positive local_id and a context; looks up the server id and the full record for the
     * given role in the local database, and always marks the request as a milestone.
     */
    public void getItemMilestone(long local_id, int position, long roleId, int fromWhere) {
        long serverId = 0;
        if (local_id > 0 && context != null) {
            serverId = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(context, local_id, roleId);
            getItemMilestoneByServerId(serverId, position, true, roleId, OperationDB_BodyIndex.getBodyIndexByID(context, local_id), fromWhere);
        }
    }

    /**
     * A server id of 0 or less, or a null context, does nothing.
     */
    public void getItemMilestoneByServerId(final long serverId, final int position, final boolean isMilestone, final long roleId, final BodyIndexEntity bodyIndexEntity, final int from_where) {
        //1.判断是否存在分享文本
        //2.若否，则通过网络获取
        //3.存入SharedPreferences
        if (serverId > 0 && context != null) {
            // Cache key is "share_milestone" plus the server id in the "role_share" store, so
            // server id 42 gives share_milestone42; a hit opens the share screen with no network
            // call.
            String shareContent = (String) SharedPreferenceUtils.getValue(context,
                    "role_share", "share_milestone" + serverId,
                    String.class);
            if (!TextUtils.isEmpty(shareContent)) {
                Intent intent = new Intent(context, ShareAcivity.class);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ShareAcivity.MILESTONE_SERVERID, serverId);
                intent.putExtra(ShareAcivity.FROM_WHERE, from_where);
                intent.putExtra(ShareAcivity.IS_MILESTONE, isMilestone);
                intent.putExtra(ShareAcivity.MILESTONE_POSITION, position);
                intent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
                intent.putExtra(ShareAcivity.MILESTONE_TYPE, milestoneType);
                context.startActivity(intent);
            } else {
                // Offline with no cached text, the tap is dropped silently and the dialog is never
                // shown.
                if (!HttpUtils.isNetworkConnected(context)) {
                    return;
                }
                RequestEntity requestEntity = new RequestEntity(HttpUtils.GETLANDMARKVIEW);
                requestEntity.addParam("bodyIndexId", serverId);
                requestEntity.addParam("roleId", roleId);
                requestEntity.addParam("userId", app.getUser_id());
                // The dialog is dismissed in both error and response callbacks, before the
                // response is parsed.
                if (dialog != null) {
                    dialog.show();
                }
                OkHttpUtilsElneria.OkGet(context, requestEntity, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a body with a result key is handled, and the share text is read
                            // from its resp array; an empty array neither caches nor opens
                            // anything.
                            if (obj.has("result")) {
                                JSONArray resp = obj.getJSONArray("resp");
                                if (context == null || resp.length() == 0) {
                                    return;
                                }
                                // Caching the array string lets later taps on the same server id
                                // take the cached branch above.
                                SharedPreferenceUtils.putValue(context, "role_share",
                                        "share_milestone" + serverId, resp.toString());
                                Intent intent = new Intent(context, ShareAcivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(ShareAcivity.MILESTONE_SERVERID, serverId);
                                intent.putExtra(ShareAcivity.FROM_WHERE, from_where);
                                intent.putExtra(ShareAcivity.IS_MILESTONE, isMilestone);
                                intent.putExtra(ShareAcivity.MILESTONE_POSITION, position);
                                intent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
                                intent.putExtra(ShareAcivity.MILESTONE_TYPE, milestoneType);
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Null-checked because the view constructors leave dialog null.
     */
    private void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public class MSHolder extends RecyclerView.ViewHolder {
        View itemView;
        private SimpleDraweeView ms_icon;

        /**
         * Relies on the inflated view already having layout params, which inflating with a parent
         * and attachToRoot false supplies.
         */
        public MSHolder(View itemV, int w) {
            super(itemV);
            itemView = itemV;

            android.view.ViewGroup.LayoutParams params = itemV.getLayoutParams();
            params.width = w;
            itemView.setLayoutParams(params);
            ms_icon = (SimpleDraweeView) itemV.findViewById(R.id.ms_icon);
            itemView.setOnClickListener(mSonclickListener);

        }

        public void refreshView(MileEntity data, int postion) {

            // Rewrites the tag on every bind so a recycled holder reports its current position to
            // the click listener.
            itemView.setTag(postion);
            Uri url = Uri.parse(data.iconUrl);

            setPlaceholderImage(ms_icon, data.emotion);
            ms_icon.setImageURI(url);

        }
    }


    /**
     * The chosen placeholder shows until the image at the URL loads.
     */
    private void setPlaceholderImage(SimpleDraweeView view, int emotion) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (emotion == 0) {
            hierarchy.setPlaceholderImage(R.drawable.mile_good);
        } else {
            hierarchy.setPlaceholderImage(R.drawable.mile_bad);
        }
    }

}
