// Stand-in for the scanner library's com.libs.zxing.CaptureActivity (a port of zxing's Barcode
// Scanner, not served by any registry; the real one decodes the camera's preview frames). The
// camera is a device: the frame comes from CameraFrame, read when the screen resumes and again
// when the preview is tapped. Decoding is zxing core's, with the formats Config switches on (none
// switched on: MultiFormatReader tries all, as in Barcode Scanner); a found code beeps
// (R.raw.beep) and vibrates as Config says and is shown through DefaultResultHandler, whose
// button does its action. The light switch flips Config.KEY_FRONT_LIGHT (there is no torch).
package com.libs.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.DefaultResultHandler;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.lannetix.liuliu.mian.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class CaptureActivity extends Activity implements View.OnClickListener {

    private static final long VIBRATE_DURATION = 200L;

    private ImageView preview;
    private TextView notice;
    private TextView resultText;
    private Button resultButton;
    private DefaultResultHandler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        preview = (ImageView) findViewById(R.id.preview_view);
        notice = (TextView) findViewById(R.id.barcode_notice);
        resultText = (TextView) findViewById(R.id.result);
        resultButton = (Button) findViewById(R.id.button1);
        preview.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        findViewById(R.id.button_openorcloseClick).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scan();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.preview_view:
            scan();
            break;
        case R.id.button1:
            resultHandler.handleButtonPress(0);
            break;
        case R.id.button_openorcloseClick:
            Config.KEY_FRONT_LIGHT = !Config.KEY_FRONT_LIGHT;
            Toast.makeText(this, Config.KEY_FRONT_LIGHT ? R.string.camera_open_notice
                    : R.string.camera_close_notice, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    private void scan() {
        Bitmap frame = CameraFrame.get();
        preview.setImageBitmap(frame);
        Result raw = decode(frame);
        if (raw == null) {
            resultHandler = null;
            notice.setText(R.string.qrcode_empty);
            resultText.setText("");
            resultButton.setVisibility(View.GONE);
            return;
        }
        beepAndVibrate();
        resultHandler = new DefaultResultHandler(this, ResultParser.parseResult(raw), raw);
        notice.setText(resultHandler.getDisplayTitle());
        resultText.setText(resultHandler.getResult().getDisplayResult());
        resultButton.setText(resultHandler.getButtonText(0));
        resultButton.setVisibility(View.VISIBLE);
    }

    private static Result decode(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (Config.KEY_DECODE_1D) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if (Config.KEY_DECODE_QR) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (Config.KEY_DECODE_DATA_MATRIX) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void beepAndVibrate() {
        if (Config.KEY_PLAY_BEEP) {
            MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
            if (beep != null) {
                beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                beep.start();
            }
        }
        if (Config.KEY_VIBRATE) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
        }
    }
}
