/*
 * Shows post entries in a RecyclerView, with an optional loading footer as the last row. The
 * backing list holds plain Objects: rows whose element is a PostConmentInfo get nickname, content,
 * counts, like icon, avatar and an image grid, while any other element hides its row. Taps on
 * parts of a row go to the registered RecyclerViewItemClick with a region code (100 row, 101
 * nickname or header, 102 like, 103 reply, 104 the down control). setShowFooter decides whether
 * the footer row exists, and setFooterStyle changes its text once that row has been created. A
 * bind with a non-empty payload updates only the reply and like counts.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.DrawableCenterTextView;
import com.wellano.chat.carfriend_bf.lib_common.view.NoScrollGridView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.RecyclerViewItemClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class RecyclerPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String TAG = "RecyclerPostAdapter";
    private Activity mContext;
    private List<Object> mData;

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;
    final private int TYPE_ITEM = 0;
    final private int TYPE_FOOTER = 1;
    /**
     * Adds one extra row after the data; getItemCount and getItemViewType both read it, and the
     * adapter does not notify when it changes.
     */
    private boolean mShowFooter = true;
    private TreeSet mADSet = new TreeSet();
    /**
     * The most recently created footer holder, kept for setFooterStyle; null until the footer row
     * is first created.
     */
    FooterViewHolder footerViewHolder;//foooter holder
    /**
     * Reassigned on every item bind to wrap that post's image list and only read within the same
     * bind.
     */
    WeakReference<ArrayList<String>> imgLists;//imageurl
    /**
     * Screen width read once in the constructor; the single-image grid is sized from it.
     */
    int width;//screen width
    public RecyclerViewItemClick mViewItemClick;
    public void setViewItemClick(RecyclerViewItemClick viewItemClick){
        this.mViewItemClick=viewItemClick;
    }

    /**
     * 构造
     * @param context
     * @param data
     */
    public RecyclerPostAdapter(Activity context, List data) {
        this.mContext = context;
        this.mData = data;
        width = DeviceUtils.getScreenWith(mContext);
    }

    /**
     * Swaps the list reference without notifying, so the caller has to trigger a refresh.
     */
    public void setListDatas(List data){
        this.mData=data;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer, every position is a data row.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // With the footer, the last position is the footer: 5 posts give a count of 6, so position
        // 5 is the footer and 0 to 4 are items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType==TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_post_layout_item, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            // Inflated with no parent, so the XML root's layout params are dropped; they are set
            // here to full width and wrapped height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // If more than one footer holder is created, only the last one is kept for
            // setFooterStyle.
            footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        }
        return holder;
    }


    private void setDatas(ItemViewHolder holder, final PostConmentInfo data,int pos) {
        // A null or empty nickname shows the fixed anonymous-user label instead.
        if (data.NICKNAME == null || TextUtils.isEmpty(data.NICKNAME)) {
            holder.tvNickName.setText("匿名用户");
        } else {
            holder.tvNickName.setText(data.NICKNAME);
        }

        holder.tvContent.setText(data.CONTENT);
        holder.tvSchool.setText(data.JIAXIAONAME);
        holder.tvCreaterTime.setText(data.CREATEDATESTR);
        holder.tvRepaly.setText(data.REPLYNUM);
        holder.tvZan.setText(data.GOODNUM);
        //UI逻辑判断，是否赞过的
        if (!TextUtils.isEmpty(data.ISPRAISE) && "1".equals(data.ISPRAISE)) {
            // 已经赞过
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_agree_b);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first; the unliked branch below does the same.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvZan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_agree_a);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.tvZan.setCompoundDrawables(drawable,null,null,null);
        }

        //设置头像
        String str = "";
        if (data.HEADURL!= null) {
            str = data.HEADURL;
            if(!str.contains("http://") && !str.contains("https://")){
                str="http://"+str;
            }
        }

        ImageLoader.getInstance().displayImage(str, holder.circularImage, ImageUtils.getDisplayCacheHeadptions());

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the two counts are reset, which
        // requires the position to hold a PostConmentInfo in an item holder.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            // 进行全部刷新
            onBindViewHolder(holder, position);
        } else {
            // 进行局部刷新
            PostConmentInfo data = (PostConmentInfo) mData.get(position);
            ItemViewHolder holder1= (ItemViewHolder) holder;
            holder1.tvRepaly.setText(data.REPLYNUM);
            holder1.tvZan.setText(data.GOODNUM);
        }
    }

    /**
     * 数据绑定
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A null list binds nothing; the footer holder is never bound here either way.
        if (mData == null) {
            return;
        }

        // Footer holders are skipped; their content comes only from setFooterStyle.
        if (holder instanceof ItemViewHolder) {
            if ( !(mData.get(position) instanceof  PostConmentInfo)) {
                ((ItemViewHolder)holder).relItemParent.setVisibility(View.GONE);
                return;
            }
            final PostConmentInfo data = (PostConmentInfo) mData.get(position);
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.relItemParent.setVisibility(View.VISIBLE);
            imgLists=new WeakReference<ArrayList<String>>((ArrayList<String>) data.IMGARRAY);
            if (imgLists!= null && imgLists.get()!= null && imgLists.get().size() > 0) {
                // The grid is rebuilt only when the first URL differs from the tag stored on
                // gridViewImg under R.id.view_adpter. With no tag, equals(null) is false, so it
                // rebuilds. When the rebuild is skipped, both grids keep their visibility from the
                // previous bind.
                if (!imgLists.get().get(0).equals((String) holder1.gridViewImg.getTag(R.id.view_adpter))) {
                    MyPostsImageAdapter adapter = new MyPostsImageAdapter(mContext, imgLists.get());
                    adapter.setList(imgLists.get());
                    // One image uses the separate gridViewImg1, narrowed to width/2+20 (a 1080 px
                    // screen gives 560 px). More than one image uses gridViewImg with its XML
                    // size.
                    if (imgLists.get().size()==1){
                        holder1.gridViewImg1.setAdapter(adapter);
                        holder1.gridViewImg1.setVisibility(View.VISIBLE);
                        holder1.gridViewImg.setVisibility(View.GONE);
                        // LinearLayout params, which assumes gridViewImg1 sits in a LinearLayout.
                        holder1.gridViewImg1.setLayoutParams(new  LinearLayout.LayoutParams(width/2+20,ViewGroup.LayoutParams.WRAP_CONTENT));
                    }else if (imgLists.get().size()>1){
                        holder1.gridViewImg.setAdapter(adapter);
                        holder1.gridViewImg1.setVisibility(View.GONE);
                        holder1.gridViewImg.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // No images, or a null list, hides both grids.
                holder1.gridViewImg1.setVisibility(View.GONE);
                holder1.gridViewImg.setVisibility(View.GONE);
            }
            //item click
            holder1.relItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener reads mData.get(position) with the position captured at bind
                    // time. If the list changes without a rebind, the click reports whatever
                    // element is now at that index.
                    if (mViewItemClick!=null){
                        // Code 100: the whole row.
                        mViewItemClick.onItemClick((PostConmentInfo) mData.get(position),position,100);
                    }
                }
            });
            //nickName
            holder1.tvNickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick!=null){
                        // Code 101: the nickname. The header click below sends the same code, so
                        // the receiver cannot tell the two apart.
                        mViewItemClick.onItemClick((PostConmentInfo) mData.get(position),position,101);
                    }
                }
            });
            //header onclick
            holder1.relHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick!=null){
                        mViewItemClick.onItemClick((PostConmentInfo) mData.get(position),position,101);
                    }
                }
            });
            //zan
            holder1.tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick!=null){
                        // Code 102: the like control, sent through onItemViewClick together with
                        // the like TextView itself.
                        mViewItemClick.onItemViewClick((PostConmentInfo) mData.get(position),position,102,((ItemViewHolder)holder).tvZan);
                    }
                }
            });
            //reply
            holder1.tvRepaly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick!=null){
                        // Code 103: the reply control.
                        mViewItemClick.onItemClick((PostConmentInfo) mData.get(position),position,103);
                    }
                }
            });
            // Set only on the multi-image grid; gridViewImg1 gets no such listener.
            holder1.gridViewImg.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
            //down
            holder1.rl_setting_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick!=null){
                        // Code 104: the down control.
                        mViewItemClick.onItemClick((PostConmentInfo) mData.get(position),position,104);
                    }
                }
            });

            // Text and images are filled in after the listeners, re-reading the same element.
            setDatas(holder1, (PostConmentInfo) mData.get(position), position);
        }
    }




    @Override
    public int getItemCount() {
        // The footer counts as one row, so a null list gives 1 with the footer and 0 without.
        int count = (mShowFooter ? 1 : 0);
        if (mData == null) {
            return count;
        }
        return mData.size() + count;
    }

    /**
     * Casts without a check, so the position must be below mData.size() and hold a
     * PostConmentInfo; a null list returns null.
     */
    public PostConmentInfo getItem(int position) {

        return mData == null ? null : (PostConmentInfo)mData.get(position);
    }


    public void setShowFooter(boolean ifShow) {
        this.mShowFooter = ifShow;
    }


    /**
     * 设置底部样式
     */

    public void setFooterStyle(boolean loading) {
        // Does nothing until the footer holder exists, so a call made before the footer is first
        // created is lost. loading=true shows the spinner and a loading text; false hides it and
        // shows a no-more-data text.
        if (footerViewHolder!=null){
            if (loading){
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("正在加载");

            }else {
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                footerViewHolder.tvLoad.setText("没有更多数据了");
            }
        }
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    private void initData() {

    }


    /**
     * Looks up each row's views once at creation, so binds reuse these references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNickName, tvContent, tvCreaterTime, tvSchool;
        DrawableCenterTextView tvZan, tvRepaly;
        RelativeLayout relHeader;
        ImageView img_poster, circularImage;
        NoScrollGridView gridViewImg;
        NoScrollGridView gridViewImg1;
        RelativeLayout relItemParent;
        RelativeLayout rl_setting_down;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_post_coment_nickname);
            tvContent = (TextView) itemView.findViewById(R.id.tv_post_coment_content);
            tvCreaterTime = (TextView) itemView.findViewById(R.id.tv_post_coment_time);
            tvSchool = (TextView) itemView.findViewById(R.id.tv_post_coment_school);
            tvZan = (DrawableCenterTextView) itemView.findViewById(R.id.tv_post_zan);
            tvRepaly = (DrawableCenterTextView) itemView.findViewById(R.id.tv_post_replay);
            relHeader = (RelativeLayout) itemView.findViewById(R.id.rel_post_coment_header);
            circularImage = (ImageView) itemView.findViewById(R.id.iv_post_comment_vatour);
            gridViewImg = (NoScrollGridView) itemView.findViewById(R.id.gv_myposts_images);
            gridViewImg1 = (NoScrollGridView) itemView.findViewById(R.id.gv_myposts_images1);
            relItemParent = (RelativeLayout) itemView.findViewById(R.id.rel_coment_item_parent);
            rl_setting_down = (RelativeLayout) itemView.findViewById(R.id.rl_setting_down);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBarLoad;
        public TextView tvLoad;
        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBarLoad = (ProgressBar) itemView.findViewById(R.id.pragass);
            tvLoad = (TextView) itemView.findViewById(R.id.more_data_msg);
        }

    }


}
