/*
 * Stand-in for the QR scanner activity of the app's bundled barcode module (outside code). The
 * phone's camera is a device, so the picture to decode is handed over in the starting intent in
 * place of a camera frame: a file path (EXTRA_IMAGE_PATH) or a Bitmap (EXTRA_IMAGE_BITMAP). It is
 * decoded with com.google.zxing:core and the text is handed on as the "uid_result" extra to the
 * add-camera screen that suits the UID, as the app's screens expect.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendevo.cloudipc.view.subview.add.IPCCamera_Add_OtherWay;
import com.zendevo.cloudipc.view.subview.add.IPCCamera_Add_Way;
import com.zendevo.cloudipc.view.subview.add.ScanGuideActivity;
import com.zendevo.cloudipc.view.subview.add.WireScanAddActivity;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_PATH = "capture_image_path";
    public static final String EXTRA_IMAGE_BITMAP = "capture_image_bitmap";

    TextView statusView;
    Button otherWayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        statusView.setText("Scan the QR code on the camera");
        otherWayButton = new Button(this);
        otherWayButton.setText("Other ways to add");
        otherWayButton.setOnClickListener(this);
        root.addView(statusView);
        root.addView(otherWayButton);
        setContentView(root);
        handleFrame(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleFrame(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == otherWayButton) {
            startActivity(new Intent(this, IPCCamera_Add_OtherWay.class));
            finish();
        }
    }

    private void handleFrame(Intent intent) {
        if (intent == null) {
            return;
        }
        Bitmap frame = intent.getParcelableExtra(EXTRA_IMAGE_BITMAP);
        String path = intent.getStringExtra(EXTRA_IMAGE_PATH);
        if (frame == null && path != null) {
            frame = BitmapFactory.decodeFile(path);
        }
        if (frame == null) {
            return;
        }
        String text = decode(frame);
        if (text == null || text.trim().length() == 0) {
            statusView.setText("No QR code found");
            return;
        }
        handleDecode(text.trim());
    }

    /** Returns the QR code's text, or null when the picture holds none. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(binary, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * The UID's character at index 20 names the camera's Wi-Fi setup, as EzLinkService reads it:
     * '5' (Wi-Fi only) and 'C'/'D' (wired port too) are set up by showing the camera a QR code;
     * any other UID chooses between adding it as it is and sending it the Wi-Fi (EZLink).
     */
    void handleDecode(String uid) {
        Class<?> next = IPCCamera_Add_Way.class;
        if (uid.length() > 20) {
            char type = uid.charAt(20);
            if (type == '5') {
                next = ScanGuideActivity.class;
            } else if (type == 'C' || type == 'D') {
                next = WireScanAddActivity.class;
            }
        }
        Intent intent = new Intent(this, next);
        intent.putExtra("uid_result", uid);
        startActivity(intent);
        finish();
    }
}
