/*
 * Encodes the activity's qrContent at qrSize into a bitmap, stores the encoder and bitmap on the
 * activity, then hands display to the UI thread through QrDisplayTask.
 */
package com.zendevo.cloudipc.view.subview.add;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zxing.encoding.QRCodeEncoder;

/**
 * 生成QR图
 */
class QRGenerateTask implements Runnable {
    final ScanGenerateQRActivity activity;

    QRGenerateTask(ScanGenerateQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.qrEncoder = new QRCodeEncoder(this.activity, this.activity.qrContent, this.activity.qrSize, false);
        this.activity.qrBitmap = this.activity.qrEncoder.encodeAsBitmap();
        // Display is posted even when encoding yields null; the warning is logged afterwards.
        this.activity.runOnUiThread(new QrDisplayTask(this));
        if (this.activity.qrBitmap == null) {
            LogUtil.warn("ScanGenerateQRActivity", "Could not encode barcode");
        }
    }
}
