/*
 * Extends RadioGroup so that every click on a direct RadioButton child is reported to an
 * OnItemClickListener with the button's id, including clicks on a button that is already checked.
 * A private hierarchy listener attaches ClickTracker to each RadioButton as it is added and
 * detaches it on removal, while still forwarding both events to any hierarchy listener the caller
 * sets.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ClickRadioGroup extends RadioGroup {

    private OnItemClickListener onItemClickListener;

    private ClickRadioGroup.PassThroughHierarchyChangeListener mPassThroughListener;

    public ClickRadioGroup(Context context) {
        super(context);
        init();
    }

    public ClickRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // mChildOnClickListener must exist before the hierarchy listener is installed, because
        // children inflated afterwards receive it in onChildViewAdded.
        mChildOnClickListener = new ClickTracker();
        mPassThroughListener = new PassThroughHierarchyChangeListener();
        // Calling super's setter hands the listener to RadioGroup; this class's override would
        // only store it inside mPassThroughListener.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }

    /**
     * A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows the radio group to set its own internal
     * hierarchy change listener without preventing the user to setup his.
     */
    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        /**
         * {@inheritDoc}
         */
        public void onChildViewAdded(View parent, View child) {
            if (parent == ClickRadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // A generated id makes sure the click callback reports a usable id rather than
                    // View.NO_ID.
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((RadioButton) child).setOnClickListener(mChildOnClickListener);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void onChildViewRemoved(View parent, View child) {
            // Only direct RadioButton children are unhooked, matching the children that
            // onChildViewAdded hooked.
            if (parent == ClickRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnClickListener(null);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * A tracker for the child click events on the radio buttons.
     */
    private View.OnClickListener mChildOnClickListener;

    private class ClickTracker implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            setClickedId(id);
        }
    }

    /**
     * Lets callers fire the click callback for any id without a real click; no button is checked
     * by this call.
     */
    public void setClick(int id) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, id);
    }

    /**
     * Called by ClickTracker; does nothing until setOnItemClickListener has supplied a listener.
     */
    private void setClickedId(int id) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, id);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(RadioGroup radioGroup, int checkedId);
    }

}
