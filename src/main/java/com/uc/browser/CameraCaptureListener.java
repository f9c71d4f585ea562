/*
 * Handles the confirm click of the camera screen: it JPEG-encodes the activity's bitmap at quality
 * 80, then either returns the bytes as the "buffer" extra of an OK result, or, when they exceed
 * the activity's size limit, shows a toast and leaves the screen open.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.ThemeResourceManager;

// 返回拍摄的图片
final class CameraCaptureListener implements View.OnClickListener
{
	
	private ActivityCamera activity;

	CameraCaptureListener(ActivityCamera activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (activity.bitmap != null)
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			if (activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream))
			{
				Intent intent = new Intent();
				byte[] byteArray = byteArrayOutputStream.toByteArray();

				// 判断文件大小是否超过规定的大小
				if (-1 != activity.maxLength && byteArray.length > activity.maxLength)
				{
					// The message shows the limit, not the actual size, scaled down by 1024 per
					// unit step: a limit of 2097152 is divided twice, giving 2.0 with unit index
					// 2, while exactly 1024 stays at index 0.
					float filesize = (float) activity.maxLength;
					int i = 0;
					while (filesize > 1024.0F)
					{
						filesize /= 1024.0F;
						i++;
					}

					String message = String.format(ThemeResourceManager.getInstance().getString(378), filesize, ActivityChooseFile.SIZE_UNITS[i]);
					Toast.makeText(activity, message, 0).show();
					return;
				}

				intent.putExtra("buffer", byteArrayOutputStream.toByteArray());
				activity.setResult(-1, intent);
				activity.controller.getSession().close();
			}
			else
				activity.setResult(Activity.RESULT_FIRST_USER);

			try
			{
				byteArrayOutputStream.close();
			}
			catch (IOException ioe)
			{
			}
		}
		else
			activity.setResult(Activity.RESULT_FIRST_USER);

		// Reached after success, after failed compression and when there is no bitmap; only the
		// oversize branch returns early and keeps the activity open.
		activity.finish();
	}

	
}
