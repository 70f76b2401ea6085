/*
 * Drives the post detail screen. It fetches, deletes, likes or unlikes a post and posts replies
 * through PostDetialModel, reads the code and message fields of each JSON reply, and reports to
 * the view. A code of "0" means success for likes and replies. A code of "1" on the detail request
 * shows a notice dialog instead of the post. Every callback returns early once onDetach has
 * cleared the view. The delete, like and reply calls report a fixed fallback message when the
 * reply is unreadable or the request fails.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDetailBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostReplyInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostZanInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.PostDetialContract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.model.PostDetialModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostDetialPresenter {

    private PostDetialContract.ViewInter viewInter;
    private PostDetialContract.ModelInter modelInter;

    public PostDetialPresenter(PostDetialContract.ViewInter viewInter) {
        this.viewInter = viewInter;
        modelInter = new PostDetialModel();
    }

    public void onDetach() {
        if (null != viewInter)
            viewInter = null;
    }

    public void getDetialData(String postId) {
        modelInter.getDetialData(postId, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                if (viewInter == null) {
                    return;
                }
                try {
                    // Reads code and message first; if this throws, the exception is ignored and
                    // the reply still goes to the bean parser below. For example,
                    // {"code":"1","message":"..."} opens the dialog and stops, while code "0"
                    // falls through.
                    JSONObject jsonObject = new JSONObject(t);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")) {
                        // The third argument "0" is passed to the dialog unchanged; the view
                        // decides what it means.
                        viewInter.showClearDialog("温馨提示", message, "0");
                        return;
                    }
                } catch (Exception e) {
                }
                PostDetailBean detailData = GsonUtils.fromJson(t.toString(), PostDetailBean.class);
                viewInter.recieveDetialData(detailData);
            }

            @Override
            public void onFailure(String error) {
                if (viewInter == null) {
                    return;
                }
                viewInter.recieveDetialData(null);
            }
        });
    }

    public void deletePost(String postId){
        modelInter.deletePost(postId, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(t.toString());
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    // The server's code is passed through as is, so the view decides whether the
                    // delete succeeded. A malformed reply becomes an empty code with the 删除失败
                    // fallback.
                    viewInter.deletePostResult(code,message);
                }catch (Exception e){
                    viewInter.deletePostResult("", "删除失败");
                }
            }
            @Override
            public void onFailure(String error) {
                if (viewInter == null) {
                    return;
                }
                viewInter.deletePostResult("", "删除失败");
            }
        });
    }

    public void thumbsUp(String postId,String isCancle){
        modelInter.thumbsUp(postId, isCancle, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(t.toString());
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    if (code.equals("0")) {
                        // On code "0" the whole response text is parsed as a PostZanInfo list and
                        // sent with the code. Any other code sends an empty code, a null list and
                        // the server's message.
                        ArrayList<PostZanInfo> infos = GsonUtils.fromJsonList(t, PostZanInfo.class);
                        viewInter.thumbsUpResult(code,infos,message);
                    } else {
                        viewInter.thumbsUpResult("", null,message);
                    }
                }catch (Exception e){
                    viewInter.thumbsUpResult("", null,"操作失败");
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInter == null) {
                    return;
                }
                viewInter.thumbsUpResult("", null,"操作失败");
            }
        });
    }

    /**
     * beComment is sent to the server under the ReviewedUserid key.
     */
    public void commentById(String content,String postId,String  commentid,String type,String beComment){
        modelInter.commentById(content,postId, commentid, type,beComment, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String t) {
                if (viewInter == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Follows the same pattern as thumbsUp. Code "0" parses the whole reply as a
                    // PostReplyInfo list. Other codes pass the server message with an empty code
                    // and a null list. A parse error gives 评论失败.
                    if (code.equals("0")) {
                        ArrayList<PostReplyInfo> infos = GsonUtils.fromJsonList(t, PostReplyInfo.class);
                        viewInter.commentResult(code, infos, message);
                    } else {
                        viewInter.commentResult("", null, message);
                    }
                } catch (Exception e) {
                    viewInter.commentResult("", null, "评论失败");
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInter == null) {
                    return;
                }
                viewInter.commentResult("", null, "评论失败");
            }
        });
    }


}
