/*
 * Builds a bottom-anchored station detail dialog. The constructor records the default display, and
 * builder() inflates the layout, looks up its views and creates the Dialog. Chained setters then
 * fill in the station name, the stop position, the header image and the bind button. Bus line
 * summaries are queued by addContentItem or addContentItems and only become rows when show() calls
 * setContentItems(). Every setter touches views or the dialog made by builder(), so builder() must
 * run first.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.BusLineSummarize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class DetailInfoDialog
{
	private Context context;
	private Dialog dialog;
	private LinearLayout mLinearLayout;
	private ImageView mHeader;
	private ScrollView mScrollView;
	private TextView mStopTv;
	private TextView mStopStationTv;
	private TextView mBindStationTv;
	private Display display;
	private OnBindStationListener onBindStationListener;
	private OnSeeBigImgListener onSeeBigImgListener;

	/**
	 * The display is read once here: builder() uses its width as the minimum view width, and
	 * setContentItems() uses its height to size the scroll area.
	 */
	public DetailInfoDialog(Context context, Object o)
	{
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		Log.d("~~~", "DetailInfoDialog: " + display.getHeight());
	}

	public DetailInfoDialog builder()
	{
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_station_detail, null);
		view.setMinimumWidth(display.getWidth());
		mHeader = (ImageView) view.findViewById(R.id.dialog_station_detail_header);
		mStopTv = (TextView) view.findViewById(R.id.dialog_station_stop_tv);
		mStopStationTv = (TextView) view.findViewById(R.id.dialog_station_stop_station_tv);
		mBindStationTv = (TextView) view.findViewById(R.id.dialog_station_bind_station_tv);
		mBindStationTv.setVisibility(View.GONE);

		mLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_station_content);
		mScrollView = (ScrollView) view.findViewById(R.id.dialog_station_sv);
		if (onBindStationListener != null)
		{
			mBindStationTv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					onBindStationListener.bindStation();
				}
			});
		}
		// The listener field is read at click time, so setSeeBigImgClick() works whether it is
		// called before or after builder().
		mHeader.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onSeeBigImgListener != null)
				{
					onSeeBigImgListener.seeBigimgClick();
				}

			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero x and y offsets pins the dialog to the bottom edge of the
		// screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		return this;
	}

	public DetailInfoDialog setCanceledOnTouchOutside(boolean cancel)
	{
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * headImgUrl must not be null. An empty string leaves the header as the layout shows it; any
	 * other value is loaded by Glide with fitCenter, showing default_icon until the image arrives.
	 */
	public DetailInfoDialog setHeadImgWithUrl(String headImgUrl)
	{
		if (!headImgUrl.equals(""))
		{
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.fitCenter();
			requestOptions.placeholder(R.drawable.default_icon);
			Glide.with(context).load(headImgUrl).apply(requestOptions).into(mHeader);
		}
		return this;
	}

	public DetailInfoDialog setCancelable(boolean cancel)
	{
		dialog.setCancelable(cancel);
		return this;
	}

	public DetailInfoDialog setStop(String stopStr)
	{
		mStopTv.setText("站点名称：" + stopStr);
		return this;
	}

	public DetailInfoDialog setStopStation(String str)
	{
		mStopStationTv.setText("停靠位置：" + str);
		return this;
	}

	/**
	 * Stays null until the first add, and is turned into rows only by setContentItems().
	 */
	ArrayList<BusLineSummarize> items;

	public DetailInfoDialog addContentItem(BusLineSummarize item)
	{
		if (items == null)
		{
			items = new ArrayList<BusLineSummarize>();
		}
		items.add(item);
		return this;
	}
	
	public DetailInfoDialog addContentItems(ArrayList<BusLineSummarize> item)
	{
		if (items == null)
		{
			items = new ArrayList<BusLineSummarize>();
		}
		items.addAll(item);
		return this;
	}

	/**
	 * With no items it returns at once. From two items on, the scroll view height is fixed at 6/26
	 * of the display height in integer steps: a height of 1920 gives 1920 / 26 = 73, and 73 * 6 =
	 * 438 px. Each item then becomes one inflated row showing getXLSX() followed by 路, the line
	 * name, 第 order 站, and the time.
	 */
	public DetailInfoDialog setContentItems()
	{
		if (items == null || items.size() == 0)
		{
			return this;
		}
		int len = items.size();
		if (len >= 2)
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
			layoutParams.height = display.getHeight() / 26 * 6;
			mScrollView.setLayoutParams(layoutParams);
		}
		for (int i = 0; i < len; i++)
		{
			float scale = context.getResources().getDisplayMetrics().density;

			View view = LayoutInflater.from(context).inflate(R.layout.plus_detail_dialog, null);
			TextView num = (TextView) view.findViewById(R.id.plus_detail_dialog_num_tv);
			TextView name = (TextView) view.findViewById(R.id.plus_detail_dialog_name_tv);
			TextView order = (TextView) view.findViewById(R.id.plus_detail_dialog_order_tv);
			TextView time = (TextView) view.findViewById(R.id.plus_detail_dialog_time_tv);
			num.setText(items.get(i).getXLSX() + "路");
			name.setText(items.get(i).getXLMC());
			order.setText("第" + items.get(i).getZDSX() + "站");
			time.setText(items.get(i).getZDSJ());
			mLinearLayout.addView(view);

		}

		return this;
	}

	/**
	 * Rows are built here rather than in the add methods, so every item queued before show()
	 * appears.
	 */
	public void show()
	{
		setContentItems();
		dialog.show();
	}

	/**
	 * Stores the listener and attaches a click handler that forwards to it. It then sets the label
	 * and enabled state from isBind and reveals the button that builder() hid. isBind must not be
	 * null.
	 */
	public DetailInfoDialog setOnBindStationListener(OnBindStationListener onBindStationListener, String isBind)
	{
		this.onBindStationListener = onBindStationListener;
		if (onBindStationListener != null)
		{
			mBindStationTv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					DetailInfoDialog.this.onBindStationListener.bindStation();
				}
			});
		}
		setBindText(isBind);
		mBindStationTv.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * Only the exact string "1" counts as bound, giving a disabled button with the pressed
	 * background. Any other value gives an enabled button labelled 绑定站点.
	 */
	public void setBindText(String isBind)
	{
		if (isBind.equals("1"))
		{
			mBindStationTv.setText("已绑定,不可点击");
			mBindStationTv.setEnabled(false);
			mBindStationTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.goto_bind_press));
		}
		else
		{
			mBindStationTv.setText("绑定站点");
			mBindStationTv.setEnabled(true);
			mBindStationTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.goto_bind));
		}

	}

	public DetailInfoDialog setSeeBigImgClick(OnSeeBigImgListener onSeeBigImgListener)
	{
		this.onSeeBigImgListener = onSeeBigImgListener;
		return this;
	}

	public interface OnBindStationListener
	{
		public void bindStation();
	}

	public interface OnSeeBigImgListener
	{
		public void seeBigimgClick();
	}
}
