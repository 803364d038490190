package com.zendevo.cloudipc.view.subview.alert;

/**
* 警报类型常量类.
*/
public class AlertType {
    /** 第一个警报类型. */
    public static short typeFirst = 0;
    /** 第二个警报类型. */
    public static short typeSecond = 1;
    /** 第三个警报类型. */
    public static short typeThird = 2;
    /** 第四个警报类型. */
    public static short typeFourth = 3;
    /** 第五个警报类型. */
    public static short typeFifth = 4;
}
