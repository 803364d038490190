// Stand-in for the camera SDK's data class ProductAllInfo (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class ProductAllInfo {
    public int sdFlag;
    public int ptFlag;
    public int zoomFlag;
    public int audioFlag;
    public int talkFlag;
    public int rs485Flag;
    public int wifiType;
    public int ioAlarmFlag;
    public int isEnableAudioDetect;
    public int isEnableTemperatureDetect;
    public int isEnableHumidityDetect;
    public int isEnablePIRDetect;
    public int isEnableLedOnOff;
    public int isEnableNightLight;
    public int isEnableZendevoCloudPush;
    public int model;
    public int sensorType;
    public String modelName;
    public int[] reserve;
    public int[] reserveFlag;
}
