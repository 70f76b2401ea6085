/*
 * Shows comment rows for a video list, each with the commenter's avatar, name, rating, like count,
 * school and text from a VCommentBean.DataBean. Taps are routed outward. Name and avatar taps open
 * the commenter's personal home page. Like taps go to an OnZanListener set by the caller. The
 * report button sends a request for that comment and shows the server's message as a toast.
 * directShare builds a fixed web link and hands it to the Umeng ShareAction, which reports results
 * to the ShareListener given at construction. setData replaces the list and refreshes the rows.
 */
package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.listener.ShareListener;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.ShareUtils;
import com.wellano.chat.carfriend_bf.module_videoline.R;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VCommentBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识点邻课评论容器适配器
 */

public class CompositeAdapter extends BaseAdapter {
    private Context mContext;
    private List<VCommentBean.DataBean> datas;
    private LayoutInflater inflater;
    private int type;
    /**
     * Receives share callbacks; while it is null, directShare returns without doing anything.
     */
    private ShareListener shareListener;
    /**
     * Optional; like taps are ignored while it is null.
     */
    private OnZanListener mOnZanListener;

    public void setOnZanListenerr(OnZanListener mOnZanListener) {
        this.mOnZanListener = mOnZanListener;
    }

    /**
     * The context must be an Activity if directShare is used, because that method casts it for
     * ShareAction.
     */
    public CompositeAdapter(Context mContext, List<VCommentBean.DataBean> datas, int type, ShareListener shareListener) {
        this.mContext = mContext;
        this.datas = datas;
        this.inflater = LayoutInflater.from(mContext);
        this.type = type;
        this.shareListener = shareListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows until data is set.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        StartViewHolder startViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.composite_list_information_item, null);
            startViewHolder = new StartViewHolder();
            startViewHolder.tvContent = (TextView) view.findViewById(R.id.tv_pingfen_content);
            startViewHolder.tvName = (TextView) view.findViewById(R.id.tv_pingfen_nikmae);
            startViewHolder.tvTime = (TextView) view.findViewById(R.id.tv_pingfen_time);
            startViewHolder.tvZan = (TextView) view.findViewById(R.id.tv_pingfen_zan);
            startViewHolder.tvSchoolName = (TextView) view.findViewById(R.id.tv_pingfen_school_name);
            startViewHolder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_star_xingji);
            startViewHolder.circularImage = (ImageView) view.findViewById(R.id.circular_img_head);
            startViewHolder.tvpingfenpop = (ImageButton) view.findViewById(R.id.tv_pingfen_pop);
            view.setTag(startViewHolder);
        } else {
            startViewHolder = (StartViewHolder) view.getTag();
        }

        // A missing avatar yields an empty URL rather than skipping the load, so the loader still
        // runs for this row.
        String headImg = "";
        if (datas.get(position).getHANDIMAGE() != null) {
            headImg = datas.get(position).getHANDIMAGE();

            if (!headImg.contains("http://") && !headImg.contains("https://")) {
                headImg = "http://" + headImg;
            }
        }
        ImageLoader.getInstance().displayImage(headImg,
                startViewHolder.circularImage,
                ImageUtils.getDisplayCacheHeadptions());
        startViewHolder.tvName.setText(datas.get(position).getNICKNAME());
        // Listeners are set on every bind because a recycled row still holds the listener for its
        // previous position. The final position captured here keeps taps pointed at this row's
        // data.
        startViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterActivityUtils.startToPersonalHomeActivity(datas.get(position).getUSERID() + "", datas.get(position).getNICKNAME());
            }
        });
        startViewHolder.circularImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterActivityUtils.startToPersonalHomeActivity(datas.get(position).getUSERID() + "", datas.get(position).getNICKNAME());
            }
        });
        startViewHolder.tvContent.setText(datas.get(position).getCONTENT());
        startViewHolder.tvTime.setText(datas.get(position).getCREATEDATESTR());
        startViewHolder.ratingBar.setRating(datas.get(position).getSTARNUM());
        // GOODNUM is a string and is shown as is. It must be non-null for the equals check below.
        startViewHolder.tvZan.setText(datas.get(position).getGOODNUM());
        startViewHolder.tvSchoolName.setText(datas.get(position).getJXMC());

        // Only the exact value 10000 gets the shortened label; every other count, larger ones
        // included, is shown unchanged.
        if (datas.get(position).getGOODNUM().equals("10000")) {
            startViewHolder.tvZan.setText("1万");
        }

        // ISPRAISE equal to "1" gets the green colour and the selected icon; any other value gets
        // the base colour and the default icon. Both branches set colour and icon, so a recycled
        // row keeps none of its old styling.
        if (datas.get(position).getISPRAISE().equals("1")) {
            startViewHolder.tvZan.setTextColor(mContext.getResources().getColor(R.color.green));
            Drawable drawabe = mContext.getResources().getDrawable(R.drawable.icon_zan_xuanzhong);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawabe.setBounds(0, 0, drawabe.getMinimumWidth(), drawabe.getMinimumHeight());
            startViewHolder.tvZan.setCompoundDrawables(drawabe, null, null, null);
        } else {
            startViewHolder.tvZan.setTextColor(mContext.getResources().getColor(R.color.text_base_color));
            Drawable drawabe = mContext.getResources().getDrawable(R.drawable.icon_zan_default);
            drawabe.setBounds(0, 0, drawabe.getMinimumWidth(), drawabe.getMinimumHeight());
            startViewHolder.tvZan.setCompoundDrawables(drawabe, null, null, null);
        }

        startViewHolder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnZanListener != null) {
                    // The listener receives the row's data, its position and the fixed type 100.
                    mOnZanListener.onZanClick(datas.get(position), position, 100);
                }
            }
        });
        startViewHolder.tvpingfenpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report(position);
            }
        });

        return view;
    }

    public void setData(List<VCommentBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public interface OnZanListener {
        void onZanClick(VCommentBean.DataBean dataBean, int position, int type);
    }


    public static class StartViewHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvZan;
        TextView tvSchoolName;
        ImageView circularImage;
        RatingBar ratingBar;
        ImageButton tvpingfenpop;
    }

    /**
     * Sends the row's comment ID as replyid in a GET to the report endpoint. The server's message
     * field is toasted on success, or the error text on failure.
     */
    private void report(int i) {
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/ReportComment";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("replyid", datas.get(i).getID() + "");

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {
                    // A response that is not JSON, or has no message field, is only logged, so the
                    // user sees no toast in that case.
                    JSONObject jsonObject = new JSONObject(response);
                    PromtTools.showToast(mContext, jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                PromtTools.showToast(mContext, errorMsg);
            }
        });
    }

    /**
     * Shares a fixed web page, with a title, a description and the launcher icon as thumbnail, to
     * the given platform.
     */
    public void directShare(@NonNull SHARE_MEDIA share_media) {
        if (shareListener == null) {
            return;
        }

        boolean shareResult = false;
        // WEIXIN and WEIXIN_CIRCLE need the client installed; without it a toast is shown and
        // nothing is shared. Every other platform goes straight to sharing.
        switch (share_media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                if (ShareUtils.isWeixinAvilible(mContext)) {
                    shareResult = true;
                } else {
                    PromtTools.showToast(mContext, "请安装最新版微信客户端");
                }
                break;
            default:
                shareResult = true;
                break;
        }

        if (shareResult) {
            UMWeb web = new UMWeb("http://m.signup.example/baoming/tuijianbaoming.html");
            web.setTitle("示例驾校");//标题
            web.setDescription("来自示例驾校");//描述
            UMImage umImage = new UMImage(mContext, R.drawable.ic_launcher);//本地文件
            web.setThumb(umImage);  //缩略图

            // The cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            new ShareAction((Activity) mContext).withMedia(web)
                    .setPlatform(share_media).setCallback(shareListener).share();
        }

    }
}
