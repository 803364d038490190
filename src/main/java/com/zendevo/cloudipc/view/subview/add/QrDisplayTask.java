/*
 * Shows the generated QR bitmap on the activity's image view when one exists, then calls
 * playVoicePrompt, which leads on to starting the link service.
 */
package com.zendevo.cloudipc.view.subview.add;

class QrDisplayTask implements Runnable {
    final QRGenerateTask task;

    QrDisplayTask(QRGenerateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.activity.qrBitmap != null)
            this.task.activity.qrImageView.setImageBitmap(this.task.activity.qrBitmap);
        task.activity.playVoicePrompt();
    }
}
