/*
 * Encodes a URL as a 120 by 120 QR matrix with ZXing, paints it into a bitmap, and hands that
 * bitmap to CameraFrame as the camera image. It then opens the scanner from the Home tab's scan
 * icon and checks that the decoded text is both shown and toasted.
 */
package com.lannetix.liuliu.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.libs.zxing.CameraFrame;
import com.libs.zxing.CaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	/** The Home tab's scan icon opens the scanner; the code the camera sees is shown and its button toasts it. */
	@Test
	public void scansTheCodeInTheFrame() throws Exception {
		String text = "http://127.0.0.1/route/1";
		// The matrix size matches the bitmap, so each module maps to exactly one pixel.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
		Bitmap frame = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 120; y++) {
				// BitMatrix.get and setPixel both take column first, so the code is copied
				// unrotated: a set module becomes black and every other pixel white.
				frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// This must happen before CaptureActivity is built, so that the scanner decodes this
		// frame.
		CameraFrame.set(frame);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.homescan).performClick();
		// The scan icon only starts an intent; the test builds the scanner itself from that
		// intent.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), opened.getComponent().getClassName());
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, opened).setup().get();
		assertEquals(text, ((TextView) scan.findViewById(R.id.result)).getText().toString());
		scan.findViewById(R.id.button1).performClick();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
