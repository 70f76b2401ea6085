/*
 * Reuses the question bank's tag grid adapter unchanged in the video module, passing the tags and
 * the activity straight through.
 */
package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 题目详解的标签（MORETYPES 拆出的每一项）: the question bank's tag grid.
 */
public class XiangjieGridAdapter extends com.wellano.chat.carfriend_bf.module_question.adapter.XiangjieGridAdapter {

    public XiangjieGridAdapter(List<String> tags, Activity activity) {
        super(tags, activity);
    }
}
