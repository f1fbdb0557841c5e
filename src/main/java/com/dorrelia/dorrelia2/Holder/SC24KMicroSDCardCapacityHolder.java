/*
 * Read-only row that shows the memory card's free and total space, fetched from the camera as two
 * chained property reads; clicks do nothing.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class SC24KMicroSDCardCapacityHolder extends SettingHolder {

	private TextView titleView;
	private TextView subTitle;

	public SC24KMicroSDCardCapacityHolder(Context context, CameraProperties property) {
		super(context, property);
	}

	@Override
	protected View initView() {
		View view = View.inflate(context, R.layout.item_setting_type4, null);
		titleView = (TextView) view.findViewById(R.id.item_title);
		subTitle = (TextView) view.findViewById(R.id.sub_title);
		updateUI();
		return view;
	}

	@Override
	public void clickEvent() {
	}

	public void updateUI() {
		titleView.setText(context.getString(R.string.micro_sdcard_capacity));
		// 55070: total size, 55071: available size
		property.getCurrentPropertyValue(55070, new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(Object object) {
				// The total is read first and captured as final so the nested request for the
				// available amount can format both values together.
				final int total = (Integer) object;
				property.getCurrentPropertyValue(55071, new CameraProperties.RequestListener() {

					@Override
					public void onRequestFinish(Object object) {
						int available = (Integer) object;
						// Each value is divided by 1024.00 before StringUtils.savePointOne formats
						// it; for example 30720 becomes 30.0 before formatting.
						String totalStr = StringUtils.savePointOne(total / 1024.00);
						String availableStr = StringUtils.savePointOne(available / 1024.00);

						// The text reads available first, then total, for example "12.5G
						// <available> / 30.0G".
						subTitle.setText((availableStr + "G " + context.getString(R.string.avaliable) + " / "+ totalStr + "G"));
					}
				});
			}
		});
	}

}
