/*
 * Gives the club type screen its classify list, first from the model's cached copy and otherwise
 * from the network. getClubType returns the cached list directly when it has entries. When it does
 * not, it returns null and starts getNetData, whose result arrives later through receiveNetData.
 * onDetach drops the view so that late replies are ignored.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter;

import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.bean.ClassifyBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.DriveClubContract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.model.DriveClubModel;

import java.util.ArrayList;
import java.util.List;

public class DriveClubPresenter {
    private DriveClubContract.ViewInter viewInter;
    private DriveClubContract.ModelInter modelInter;

    public DriveClubPresenter(DriveClubContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new DriveClubModel();
    }

    public void onDetach() {
        if (null != viewInter)
            viewInter = null;
    }

    public List<ClassifyBean> getClubType() {
        List<ClassifyBean> classifyBeens = modelInter.getClubType();
        // A null list and an empty list are handled the same way: both start a network fetch and
        // return null, so callers must wait for receiveNetData.
        if (null != classifyBeens && !classifyBeens.isEmpty()) {
            return classifyBeens;
        } else {
            getNetData();
        }
        return null;
    }

    public void getNetData() {
        modelInter.getNetList(new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String t) {
                // The progress dialog is closed before the view check, so it is dismissed even
                // after the screen has detached; onFailure does the same.
                PromtTools.closeProgressDialog();
                if (viewInter == null) {
                    return;
                }
                if (!TextUtils.isEmpty(t.toString())) {
                    ArrayList<ClassifyBean> driveClubBeens = GsonUtils.fromJsonList(t.toString(), ClassifyBean.class);
                    viewInter.receiveNetData(driveClubBeens);
                }
                if (GlobalParameter.isLogionout) {   // 是否掉线判断
                    GlobalParameter.isLogionout = false;
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
            }
        });

    }

}
