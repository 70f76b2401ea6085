/*
 * Binds a list of SignInfo sign-in records to a RecyclerView, with an optional footer row at the
 * end. Each record row shows training text, an image and a set of actions. setDatas sets which
 * actions are visible and what they say from the record's status strings and from whether source
 * is "today". Each tappable part of a row reports back through SignViewItemClick with the row's
 * record, its position and an integer action code. The footer's look is chosen by footStyle when
 * the footer holder is created: a load-more row that setShowFooterStyle updates later, a
 * support-line row that can start a phone call, or a fixed notice.
 */
package com.wellano.chat.carfriend_bf.module_sign.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.wellano.chat.carfriend_bf.lib_common.db.manager.PostManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.PostWant;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.utils.AndPermissionUtils;
import com.wellano.chat.carfriend_bf.module_sign.R;
import com.wellano.chat.carfriend_bf.module_sign.SignViewItemClick;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignInfo;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import pub.devrel.easypermissions.EasyPermissions;

public class SignTodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM   = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    /**
     * Used with the parent only to look up push entries, check the call permission, show the
     * dialog and start the call activity.
     */
    private Context mContext;
    private List<SignInfo> mData;
    /**
     * Compared only with "today" in setDatas; any other value selects the history-style handling
     * of the single action label.
     */
    private String source;

    /**
     * May be null; each click handler checks it first, so taps do nothing until setViewItemClick
     * supplies a receiver.
     */
    public SignViewItemClick mViewItemClick;

    public SignTodayAdapter(Context context, List<SignInfo> data, String source) {
        mContext = context;
        mData = data;
        this.source = source;
    }

    public void setViewItemClick(SignViewItemClick onClick) {
        mViewItemClick = onClick;
    }

    /**
     * Replaces the list reference and redraws every row; passing null leaves only the footer, if
     * it is shown.
     */
    public void setListDatas(List<SignInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer hidden, every position is a record row.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // The footer is always the last position: with 3 records and the footer shown,
        // getItemCount is 4 and position 3 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public int getItemCount() {
        // The footer adds one slot, so a null list with the footer shown gives a count of 1 and
        // only the footer appears.
        int begin = mShowFooter ? 1 : 0;
        if (mData == null) {
            return begin;
        }
        return mData.size() + begin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_train_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            // footStyle is read only here, so a style set later takes effect when a footer holder
            // is next created. Style 1 is the load-more footer; every other value uses the support
            // layout, with text set only for 2 and 3.
            if (footStyle == 1) {
                // Inflating with a null root drops the XML root's layout params, so full-width,
                // wrap-height params are set by hand on the next line.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Kept so setShowFooterStyle can switch this holder's spinner and message without
                // a rebind.
                footerViewHolder = new FooterViewHolder(view);
                return footerViewHolder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kefu_bottom_layout, null);
                TextView tvMsgKF = (TextView) view.findViewById(R.id.layout_error_tv_kefu);
                // Style 2 shows the support line and makes the text start the call flow in
                // callPhone.
                if (footStyle == 2) {
                    tvMsgKF.setText("您在使用过程中有疑问或者建议，请拨打客服电话：\n010-12345678");
                    tvMsgKF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callPhone();
                        }
                    });
                }
                // Style 3 only shows a notice that these records cover app sign-ins, with training
                // detail found in the progress module; it has no click action.
                if (footStyle == 3) {
                    tvMsgKF.setText("签到记录只显示您使用APP的签到记录，详细的训练记录，请在学习进度模块查看!");
                }
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FooterViewHolderKeFu(view);
            }
        }
    }


    /**
     * Fills one record row from its SignInfo; onBindViewHolder calls it after all listeners are
     * attached. Fields are compared as strings with null-tolerant checks, so a null field behaves
     * like an unmatched value.
     */
    private void setDatas(final ItemViewHolder item, SignInfo signInfo) {

        // The ZFTS label is shown, and can fire action 1205, only when ZFTS has text.
        if (!TextUtils.isEmpty(signInfo.ZFTS)) {
            item.zfts_item.setText(signInfo.ZFTS);
            item.zfts_item.setVisibility(View.VISIBLE);
        } else {
            item.zfts_item.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(signInfo.XLLXNAME)) {
            item.tvClass.setText(signInfo.XLLXNAME);

        }

        // PICTYPE picks the leading image. With "2", XLLX chooses between three images; any other
        // non-empty value gets one alternate image; an empty value leaves the image as it was.
        if (!TextUtils.isEmpty(signInfo.PICTYPE)) {
            if (signInfo.PICTYPE.equals("2")) {
                // A row with PICTYPE "2" and no XLLX gets the training image.
                if ("7".equals(signInfo.XLLX)) {
                    item.imgSignFirstitem.setImageResource(R.drawable.shangke_sign);
                } else if ("6".equals(signInfo.XLLX)) {
                    item.imgSignFirstitem.setImageResource(R.drawable.kemusan_daolu);
                } else {
                    item.imgSignFirstitem.setImageResource(R.drawable.xunlian_sign);
                }
            } else {
                item.imgSignFirstitem.setImageResource(R.drawable.shangke_sign_keyi);

            }
        }
        // XLINFO is rendered as HTML by HtmlTextView.
        if (!TextUtils.isEmpty(signInfo.XLINFO)) {
            item.tvSignXunlianContent.setHtml(signInfo.XLINFO);
        }
        // In the "today" source, a row with STUTYPE "1", JLYTYPE "1", SSKM "2" or "3" and SFMN not
        // "1" swaps the single sign label for the panel of face, QR and comment buttons.
        if (TextUtils.equals("today", source)) {
            if (TextUtils.equals("1", signInfo.STUTYPE) && TextUtils.equals("1", signInfo.JLYTYPE) &&
                    (TextUtils.equals("2", signInfo.SSKM) || TextUtils.equals("3", signInfo.SSKM)) &&
                    !TextUtils.equals("1", signInfo.SFMN)) {
                item.tvSign.setVisibility(View.GONE);
                item.carSignLayout.setVisibility(View.VISIBLE);
                // The row's sign area stops taking taps here because the panel's own buttons carry
                // actions 1300 to 1302.
                item.relSign.setClickable(false);
                item.commentButton.setVisibility(View.VISIBLE);
                // SFPJ "2" labels the button to view a review, "1" labels it to write one, and any
                // other value hides it.
                if (TextUtils.equals("2", signInfo.SFPJ)) {
                    item.commentButton.setText("查看评价");
                } else if (TextUtils.equals("1", signInfo.SFPJ)) {
                    item.commentButton.setText("去评价");
                } else {
                    item.commentButton.setVisibility(View.GONE);
                }
            } else {
                // Other rows use the single label, and the sign area takes taps only when XLSTATE
                // is set.
                item.carSignLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(signInfo.XLSTATE)) {
                    item.relSign.setClickable(true);
                    item.tvSign.setVisibility(View.VISIBLE);
                    // XLSTATE 0 asks to sign in, 1 to sign out, 2 to write a review, 3 to view a
                    // review, and 4 hides the label.
                    switch (signInfo.XLSTATE) {
                        case "0":
                            item.tvSign.setText("签到");
                            break;
                        case "1":
                            item.tvSign.setText("签退");
                            break;
                        case "2":
                            item.tvSign.setText("去评价");
                            break;
                        case "3":
                            item.tvSign.setText("查看评价");
                            break;
                        case "4":
                            item.tvSign.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    item.relSign.setClickable(false);
                }
            }
        } else {
            // Outside "today", the same matching rows get no panel; the single label only offers
            // writing or viewing a review, chosen by SFPJ as above.
            if (TextUtils.equals("1", signInfo.STUTYPE) && TextUtils.equals("1", signInfo.JLYTYPE) &&
                    (TextUtils.equals("2", signInfo.SSKM) || TextUtils.equals("3", signInfo.SSKM)) &&
                    !TextUtils.equals("1", signInfo.SFMN)) {
                item.tvSign.setVisibility(View.VISIBLE);
                if (TextUtils.equals("2", signInfo.SFPJ)) {
                    item.tvSign.setText("查看评价");
                } else if (TextUtils.equals("1", signInfo.SFPJ)) {
                    item.tvSign.setText("去评价");
                } else {
                    item.tvSign.setVisibility(View.GONE);
                }
            } else {
                // Other rows map XLSTATE to the label just as in the "today" branch.
                if (!TextUtils.isEmpty(signInfo.XLSTATE)) {
                    item.tvSign.setVisibility(View.VISIBLE);
                    switch (signInfo.XLSTATE) {
                        case "0":
                            item.tvSign.setText("签到");
                            break;
                        case "1":
                            item.tvSign.setText("签退");
                            break;
                        case "2":
                            item.tvSign.setText("去评价");
                            break;
                        case "3":
                            item.tvSign.setText("查看评价");
                            break;
                        case "4":
                            item.tvSign.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }

        // The contact row (action 1201) needs XLLXSTATE "1" and a non-empty JLXM, which is shown
        // after a coach-name prefix.
        if (!TextUtils.isEmpty(signInfo.XLLXSTATE) && signInfo.XLLXSTATE.equals("1") && !TextUtils.isEmpty(signInfo.JLXM)) {
            item.relContactTch.setVisibility(View.VISIBLE);
            item.tvTcName.setText("教练姓名：" + signInfo.JLXM);

        } else {
            item.relContactTch.setVisibility(View.GONE);
        }
        // XLCOURSESTATE "1" shows the row wired to action 1202.
        if (!TextUtils.isEmpty(signInfo.XLCOURSESTATE) && signInfo.XLCOURSESTATE.equals("1")) {
            item.relClassMiaoshu.setVisibility(View.VISIBLE);
        } else {
            item.relClassMiaoshu.setVisibility(View.GONE);
        }


        // JLPJSTATE "1" shows the row wired to action 1204.
        if (!TextUtils.isEmpty(signInfo.JLPJSTATE) && signInfo.JLPJSTATE.equals("1")) {
            item.relSeeMyPingjia.setVisibility(View.VISIBLE);
        } else {
            item.relSeeMyPingjia.setVisibility(View.GONE);
        }
        // A push entry is looked up on each bind by XLCODE with type "1". When one exists, its
        // button text and content fill the push row (action 1203); otherwise the row is hidden.
        PostWant postWant = PostManager.getInstance().getModelsByCODE(mContext, signInfo.XLCODE, "1");
        if (postWant != null) {
            item.relPush.setVisibility(View.VISIBLE);
            item.tvPushMsg.setText(postWant.getBTNTEXT());
            item.tvPushConment.setText(postWant.getCONTENT());
        } else {
            item.relPush.setVisibility(View.GONE);
        }


    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE, so the permission is checked
     * first. Without it, the tap goes to AndPermissionUtils.getCallPhone and no call is started.
     */
    private void callPhone() {
        if (EasyPermissions.hasPermissions(mContext, android.Manifest.permission.CALL_PHONE)) {
            // The negative button is labelled as confirm and places the call; the positive button
            // is labelled as cancel and its handler is empty.
            AlertDialog dialog = new AlertDialog(mContext).builder().setCancelable(true).setTitle("提示").setMsg("是否拨打免费客服电话\n" + "010-12345678").setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-12345678"));
                    mContext.startActivity(intent);
                }
            });
            dialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            AndPermissionUtils.getCallPhone(mContext);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        // With a null list nothing is bound, not even the footer.
        if (mData == null) {
            return;
        }
        // Footer holders are skipped here; their content is set when they are created.
        if (viewholder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewholder;
            // Each listener captures the bound position and reads the record from mData at click
            // time. Codes 1200 to 1205 belong to areas of the row, and 1300 to 1302 to the panel
            // buttons.
            holder.zfts_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1205);
                    }
                }
            });

            holder.relSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1200);
                    }
                }
            });
            holder.relContactTch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1201);
                    }
                }
            });
            holder.relClassMiaoshu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1202);
                    }
                }
            });
            holder.relPush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1203);
                    }
                }
            });

            holder.relSeeMyPingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1204);
                    }
                }
            });
            holder.faceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1300);
                    }
                }
            });
            holder.QRButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1301);
                    }
                }
            });
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 1302);
                    }
                }
            });
            // Data is applied after the listeners, so setDatas still decides whether relSign takes
            // taps.
            setDatas(holder, mData.get(position));
        }
    }


    /**
     * Holds one record row's views, looked up once in the constructor so each bind does not search
     * the view tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relSign;
        TextView tvClass;
        TextView tvSign;
        ImageView imgSignFirstitem;
        TextView zfts_item;
        HtmlTextView tvSignXunlianContent;
        RelativeLayout relContactTch;
        TextView tvTcName;
        RelativeLayout relClassMiaoshu;

        RelativeLayout relPush;
        TextView tvPushMsg, tvPushConment;

        RelativeLayout relSeeMyPingjia;

        /**
         * Panel shown only for matching rows in the "today" source.
         */
        LinearLayout carSignLayout;
        TextView faceButton, QRButton, commentButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            relSign = (RelativeLayout) itemView.findViewById(R.id.rel_item_sign);
            tvClass = (TextView) itemView.findViewById(R.id.tv_sign_class);
            tvSign = (TextView) itemView.findViewById(R.id.tv_sign_fankui);
            imgSignFirstitem = (ImageView) itemView.findViewById(R.id.img_sign_firstitem);
            zfts_item = (TextView) itemView.findViewById(R.id.zfts_item);
            tvSignXunlianContent = (HtmlTextView) itemView.findViewById(R.id.tv_sign_xunlian_content);
            relContactTch = (RelativeLayout) itemView.findViewById(R.id.rel_item_contact);
            tvTcName = (TextView) itemView.findViewById(R.id.tv_sign_textMsg);
            relClassMiaoshu = (RelativeLayout) itemView.findViewById(R.id.rel_item_miaoshu);
            relPush = (RelativeLayout) itemView.findViewById(R.id.rel_item_push);
            tvPushMsg = (TextView) itemView.findViewById(R.id.tv_sign_push);
            tvPushConment = (TextView) itemView.findViewById(R.id.tv_sign_pushmsg);
            relSeeMyPingjia = (RelativeLayout) itemView.findViewById(R.id.rel_item_chakan_mypingjia);

            carSignLayout = (LinearLayout) itemView.findViewById(R.id.car_sign_layout);
            faceButton = (TextView) itemView.findViewById(R.id.face_button);
            QRButton = (TextView) itemView.findViewById(R.id.QR_button);
            commentButton = (TextView) itemView.findViewById(R.id.comment_button);
        }
    }

    /**
     * Read by getItemCount and getItemViewType; setShowFooter only stores the flag and calls no
     * notify method.
     */
    private boolean mShowFooter = true;

    public void setShowFooter(boolean ifShow) {
        mShowFooter = ifShow;
    }

    FooterViewHolder footerViewHolder;
    /**
     * 1 is load-more, 2 is the support call and 3 is the notice; see onCreateViewHolder.
     */
    int footStyle = 1;

    /**
     * Stores the style for the next footer creation. For style 1 with an existing holder, flag
     * true shows the spinner with a loading message and false hides it with a no-more-items
     * message. Other styles change no visible view here.
     */
    public void setShowFooterStyle(int style, boolean flag) {
        footStyle = style;
        if (style == 1 && footerViewHolder != null) {
            if (flag) {
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("正在加载");
            } else {
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                footerViewHolder.tvLoad.setText("没有更多消息了");
            }
        }

    }

    public boolean isShowFooter() {
        return mShowFooter;
    }


    /**
     * Load-more footer; setShowFooterStyle drives its progress bar and text.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBarLoad;
        public TextView tvLoad;

        public FooterViewHolder(View footerView) {
            super(footerView);
            progressBarLoad = (ProgressBar) itemView.findViewById(R.id.pragass);
            tvLoad = (TextView) itemView.findViewById(R.id.more_data_msg);
        }
    }

    /**
     * Holder for the footer layout used by every style except 1; its text is filled in
     * onCreateViewHolder.
     */
    public class FooterViewHolderKeFu extends RecyclerView.ViewHolder {
        public TextView tvMSg;

        public FooterViewHolderKeFu(View footerView) {
            super(footerView);
            tvMSg = (TextView) itemView.findViewById(R.id.layout_error_tv_kefu);

        }
    }
}
