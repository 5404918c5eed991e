package host;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.libs.zxing.CameraFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The devices the host's phone has: a GPS fix in Shanghai, a camera that sees a QR code, mounted
 * storage, a player that plays any clip (3 s), a microphone that records the placeholder clip, and
 * the placeholder picture that its camera, gallery and crop hand back.
 */
final class Devices {

	/**
	 * The text that the camera's QR code holds.
	 */
	static final String CODE = "liuliu://route/1";

	static void setUp() throws WriterException {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);

		// The code is 240×240 and is copied pixel by pixel: set modules become black, the rest
		// white.
		BitMatrix code = new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// This frame is what the camera sees.
		CameraFrame.set(frame);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every clip reports a length of 3000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** The placeholder picture (a solid orange square), written to out or, without one, to a new file; its Uri. */
	static Uri picture(Uri out) throws IOException {
		// Without out, the same cache file is written over each time.
		File file = out != null ? new File(out.getPath()) : new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "picture.png");
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(0xf0, 0x80, 0x20));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return Uri.fromFile(file);
	}

	/** The phone's media store, which reads a picture's own pixels (Robolectric's answers a blank one). */
	@Implements(MediaStore.Images.Media.class)
	public static class Gallery {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// decodeStream gives null for bytes that are not a picture.
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/** Robolectric's recorder, whose output file gets the placeholder clip when it stops. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		private String output;

		@Implementation
		@Override
		protected void setOutputFile(String path) {
			super.setOutputFile(path);
			// Kept because stop() needs the path.
			output = path;
		}

		@Implementation
		@Override
		protected void stop() {
			super.stop();
			try {
				// The clip path is relative to the working directory. An existing output file is
				// replaced.
				Files.copy(Paths.get("stubs/backend/files/voice2.mp3"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				// stop() cannot throw IOException, so it is wrapped.
				throw new IllegalStateException(e);
			}
		}
	}
}
