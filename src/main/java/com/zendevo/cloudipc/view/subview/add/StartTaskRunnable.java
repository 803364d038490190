/*
 * Creates a LoginThread for the camera that reports to control.handler, and stores it in
 * control.addTask before starting it.
 */
package com.zendevo.cloudipc.view.subview.add;

import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.model.Camera;

class StartTaskRunnable implements Runnable
{
    final IPCCamera_Add_Control control;
    private final Camera camera;

    StartTaskRunnable(IPCCamera_Add_Control control, Camera camera)
    {
        this.control = control;
        this.camera = camera;
    }

    public void run()
    {
        control.addTask = new LoginThread(camera, control.handler);
        control.addTask.start();
    }
}
