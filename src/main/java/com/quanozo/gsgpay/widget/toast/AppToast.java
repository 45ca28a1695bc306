/*
 * Builds short-duration toasts positioned at the bottom, whose view is inflated from a custom
 * layout with the message on a TextView that has a drawable background. The two static factories
 * differ only in taking a string resource id or a literal string. Each returns a plain Toast that
 * the caller still has to show.
 */
package com.quanozo.gsgpay.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanozo.gsgpay.R;

public class AppToast extends Toast {

    public AppToast(Context context) {
        super(context);
    }

    /**
     * 以 LENGTH_SHORT 时长显示带有给定文本的自定义Toast。
     */
    public static Toast makeText(Context context, int resId){
        Toast toast = new Toast(context);//实例Toast
        //使用LayoutInflater加载自定义的toast_layout.xml文件
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        //初始化布局控件
        TextView txtToast = (TextView) toastRoot.findViewById(R.id.txt_toast);
        //为文本赋值
        txtToast.setBackgroundResource(R.drawable.ic_toast);
        // The int is resolved as a string resource, so an id that is not a string resource throws
        // Resources.NotFoundException.
        txtToast.setText(resId);
        //初始化Toast
        toast.setView(toastRoot);//设置toast视图
        // Zero x and y offsets leave the toast at the bottom edge without any shift.
        toast.setGravity(Gravity.BOTTOM, 0,0);//设置显示的位置
        toast.setDuration(Toast.LENGTH_SHORT);//设置显示的时间
        return toast;
    }

    /**
     * 以 LENGTH_SHORT 时长显示带有给定文本的自定义Toast。
     */
    public static Toast makeText(Context context, String msg){
        Toast toast = new Toast(context);//实例Toast
        //使用LayoutInflater加载自定义的toast_layout.xml文件
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        //初始化布局控件
        TextView txtToast = (TextView) toastRoot.findViewById(R.id.txt_toast);
        //为文本赋值
        txtToast.setBackgroundResource(R.drawable.ic_toast);
        // TextView shows a null msg as empty text.
        txtToast.setText(msg);
        //初始化Toast
        toast.setView(toastRoot);//设置toast视图
        toast.setGravity(Gravity.BOTTOM, 0,0);//设置显示的位置
        toast.setDuration(Toast.LENGTH_SHORT);//设置显示的时间
        return toast;
    }

}
