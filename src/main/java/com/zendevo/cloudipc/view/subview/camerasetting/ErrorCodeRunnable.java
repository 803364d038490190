/*
 * Runnable that fades out the result layout of the AlertEmailReceiverFragment it was built with.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

class ErrorCodeRunnable implements Runnable{
    final AlertEmailReceiverFragment owner;

    ErrorCodeRunnable(AlertEmailReceiverFragment owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.hideViewFading(owner.resultLayout);
    }
}
