/*
 * Like StartTaskRunnable, but builds the LoginThread with an extra -1 argument; the thread is
 * stored in control.addTask, then started.
 */
package com.zendevo.cloudipc.view.subview.add;

import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.model.Camera;

class StartTaskWithIndexRunnable implements Runnable
{
    final IPCCamera_Add_Control control;
    private final Camera camera;

    StartTaskWithIndexRunnable(IPCCamera_Add_Control control, Camera camera)
    {
        this.control = control;
        this.camera = camera;
    }

    public void run()
    {
        control.addTask = new LoginThread(camera, -1, control.handler);
        control.addTask.start();
    }
}
