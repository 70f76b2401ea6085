/*
 * Base adapter that keeps tab texts, and optional icons, padded for looping: the last entry is
 * copied to the front and the first to the end. For example, [A,B,C] is stored as [C,A,B,C,A], so
 * position 0 mirrors C and position 4 mirrors A. Subclasses draw each item through getView.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.enrol;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TabAdapter {
    private ArrayList<String> textArray = new ArrayList<>();
    private ArrayList<String> iconArray = new ArrayList<>();
    final int mResId;

    public TabAdapter(int resId, List<String> listText) {
        mResId = resId;
        setTexts(listText);
    }

    public TabAdapter(int resId, String[] textArray, String[] iconArray) {
        mResId = resId;
        setIconTexts(textArray == null ? null : Arrays.asList(textArray), iconArray);
    }

    /**
     * 根据position获取List中的文本
     *
     * @param pos 列表下标
     * @return 文本
     */

    public String getText(int pos) {
        return textArray.get(pos);
    }

    /**
     * 根据position获取对应icon
     *
     * @param pos 列表下标
     * @return icon
     */

    public String getIcon(int pos) {
        // With no icons stored, every position gets "" rather than an index error. Otherwise pos
        // indexes the padded list.
        if (iconArray.isEmpty()) {
            return "";
        } else {
            return iconArray.get(pos);
        }
    }

    /**
     * 设定View上展示的文本
     *
     * @param listText 文本列表
     */
    private void setTexts(List<String> listText) {
        setIconTexts(listText, null);
    }

    // 首尾各补一条数据，便于循环滚动
    private void setIconTexts(List<String> listText, String[] iconArray) {
        // Null or empty text leaves both lists as they were. From a constructor, that means size
        // 0.
        if (listText == null || listText.size() <= 0) return;

        // If the icon count does not match the text count, the whole call is rejected and the
        // texts are not set either.
        if (iconArray != null && (iconArray.length <= 0 || listText.size() != iconArray.length)) return;

        //添加前一个数据
        this.textArray.clear();
        this.textArray.add(listText.get(listText.size() - 1));
        this.textArray.addAll(listText);
        //添加后一个数据
        this.textArray.add(listText.get(0));

        // Icons are cleared even in text-only mode, so getIcon falls back to "".
        this.iconArray.clear();
        if (iconArray == null || iconArray.length == 0) return;
        //添加前一个数据
        this.iconArray.add(iconArray[iconArray.length - 1]);
        this.iconArray.addAll(Arrays.asList(iconArray));
        //添加后一个数据
        this.iconArray.add(iconArray[0]);
    }

    /**
     * 获取文本列表的大小
     *
     * @return 大小
     */
    public int getSize() {
        // The count includes the two padding entries, so three texts give 5.
        return textArray.size();
    }

    /**
     * 获取item的view
     *
     * @param textView 文本View
     * @param text     文本
     * @param iconId   对应icon
     * @param pos      列表下标
     */
    public abstract void getView(View textView, String text, String iconId, int pos);

}
