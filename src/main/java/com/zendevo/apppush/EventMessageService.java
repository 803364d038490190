/*
 * Polls a camera's native event queue every 20 ms on a Timer thread and forwards each event to a
 * CallbackWrapper as a Message whose what is the event id. The handler and the camera are taken
 * from GlobalApp when the service is created. The polling starts at that point and stops in
 * onDestroy. onStartCommand can swap in another camera later. The timer task reads the cam field
 * on every tick, so the swap takes effect without restarting the timer.
 */
package com.zendevo.apppush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.daltavia.sdk.FosEvet_Data;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.callback.CallbackWrapper;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

import java.util.Timer;
import java.util.TimerTask;

/**
 *定时从Camera获取事件消息并交给handler处理的服务.
 */
public class EventMessageService extends Service {
	private static final String TAG = "EventMessageService";
	/**
	 * Timer period in milliseconds, not seconds.
	 */
	private static final int SLEEP_TIME = 20;
	private Timer Timer;
	private TimerTask TimerTask;
	CallbackWrapper handler;
	Message msg = null;
	Camera cam;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.debug(TAG, "EventMessageService----onCreate-----");
		try{
			 // Both objects must already be stored in GlobalApp before the service starts; if
			 // either is null, startAcceptMessage schedules nothing.
			 handler = (CallbackWrapper) GlobalApp.getInstance().get(AppConstants.eventMessageHandlerKey);
			 cam = (Camera) GlobalApp.getInstance().getOrRemove(AppConstants.eventMessageCameraHandlernoKey,false);
         startAcceptMessage();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			// The task keeps reading this field, so the new camera is polled from the next tick
			// on.
			Camera _cam = (Camera) GlobalApp.getInstance().get(AppConstants.eventMessageCameraHandlernoKey);
            if (_cam != null) {
                cam=_cam;
                LogUtil.debug(TAG, "EventMessageService----onStartCommand--cam.getName()--->  "+cam.getCameraName());
            }
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The service is not recreated after the process is killed, because the handler and camera
		// it needs live only in memory.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.debug(TAG, "EventMessageService----onDestroy--------->  ");
		stopAcceptMessage();
	}

	/**
	 * 开启定时器,开启获取事件消息
	 */
	public void startAcceptMessage() {

		if (cam != null) {
			if (handler != null) {
			     // 先初始化时钟器
	                if (Timer == null) {
	                    Timer = new Timer();
	                }
	                // 先初始化时钟服务
	                if (TimerTask == null) {
	                    TimerTask = new TimerTask() {
	                        @Override
	                        public void run() {
	                            // A fresh 10 KB buffer is made on every tick, so each forwarded
	                            // event owns its own data.
	                            FosEvet_Data fosEvet_Data = new FosEvet_Data();
	                            fosEvet_Data.data=new byte[1024*10];
	                            // A non-zero result from GetEvent means no event was delivered,
	                            // and that tick sends nothing.
	                            if (FosSdkJNI.GetEvent(cam.getLoginHandle(), fosEvet_Data) != 0
	                                    || fosEvet_Data==null || handler==null) {
	                                return;
	                            }
	                            msg = Message.obtain();
	                            msg.what = fosEvet_Data.id;
	                            msg.obj = fosEvet_Data ;
	                            handler.sendMessage(msg);
	                            
	                        }
	                    };
	                }
	                // The first run is immediate, and later runs follow every SLEEP_TIME ms on the
	                // Timer's own thread.
	                Timer.schedule(TimerTask, 0, SLEEP_TIME);
			}
			
		}
	}

	/**
	 * 关闭定时器,不再获取事件消息
	 */
	public void stopAcceptMessage() {
		if (Timer != null) {
			Timer.cancel();
		}
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled to let a
		// later start build new ones.
		Timer = null;
		if (TimerTask != null) {
			TimerTask.cancel();
		}
		TimerTask = null;
	}
}
