/*
 * Splash screen that shows a one-time consent dialog once the parent reports that the splash has
 * ended, then opens MainActivity. Consent is remembered by serializing the string "1" to a private
 * file named HJW_PermissionP_quick, and on later launches finding that file opens MainActivity at
 * once. Agreeing saves the file, dismisses the dialog and starts MainActivity; declining kills the
 * process. saveObject and getObject write and read one serialized object per private file. On API
 * 28 and above, window layout is adjusted before the parent onCreate runs.
 */
package com.qk.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellenor.basketking.R;
import com.obratec.GameSplashActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SplashActivity extends GameSplashActivity {
    /**
     * Kept so that DestroyDialog can dismiss the dialog; it is null until SetDialog runs.
     */
    AlertDialog curDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 根据系统判断修改配置
        changeScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBackgroundColor() {
        // As an int color, 0 is fully transparent black.
        return 0;
    }

    @Override
    public void onSplashStop() {

        // Called when the parent's splash ends; the flow continues in InitPermissionDialog.
        InitPermissionDialog();
    }

    private void changeScreen(){
        // On API 28 and above, content may extend into the display cutout along the short edges
        // and lay out behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("SplashActivity", "changeScreen2222: ");
            //设置页面全屏显示
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void StartMainActivity() {
        Log.d("SplashActivity", "StartMainActivity: ");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash keeps Back from returning to it.
        finish();
    }

    /**
     * 存储数据方法
     * @param ctx
     * @param key
     * @param obj
     *            需要存储的数据
     */
    public static void saveObject(Context ctx, String key, Object obj) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The key is used as the file name in app-private storage, and MODE_PRIVATE replaces
            // any existing file of that name.
            fos = ctx.openFileOutput(key, MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param ctx
     * @param key
     * @return 读出数据的方法
     */
    public static Object getObject(Context ctx, String key) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object obj = null;

        try {
            // A missing file throws and is caught, so the method returns null, which callers take
            // to mean nothing was saved.
            fis = ctx.openFileInput(key);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    public void InitPermissionDialog() {
        // The stored value is not inspected; any readable object counts as consent already given.
        if (getObject(this, "HJW_PermissionP_quick") == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog3, null, false);

            builder.setView(view);

            TextView agreeBtn = (TextView) view.findViewById(R.id.okbtn);
            agreeBtn.setBackgroundResource(R.drawable.icon_agree);
            TextView disagreeBtn = (TextView) view.findViewById(R.id.nobtn);
            disagreeBtn.setBackgroundResource(R.drawable.icon_cancel);

            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Consent is saved before MainActivity starts, so the next launch skips the
                    // dialog.
                    saveObject(v.getContext(), "HJW_PermissionP_quick", "1");
                    DestroyDialog();
                    StartMainActivity();
                }
            });
            disagreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Declining ends the process at once with no consent stored, so the dialog
                    // appears again on the next launch.
                    android.os.Process.killProcess(android.os.Process.myPid());

                }
            });

            TextView getinfo = (TextView) view.findViewById(R.id.Link);

            // Html.fromHtml turns the four anchors into links, and the LinkMovementMethod set
            // below makes them clickable.
            getinfo.setText(Html.fromHtml("<a href='"
                    + "http://www.publisher.example/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE%E5%86%85%E5%AE%B9.html"
                    + "'>用户协议</a>" + "  " + "<a href='"
                    + "http://www.publisher.example/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%E5%86%85%E5%AE%B9.html"
                    + "'>隐私政策</a>" + "  " + "<a href='"
                    + "http://www.publisher.example/%E5%84%BF%E7%AB%A5%E9%9A%90%E7%A7%81%E4%BF%9D%E6%8A%A4%E6%8C%87%E5%BC%95.html"
                    + "'>儿童隐私保护指引</a>" + "  " + "<a href='"
                    + "http://www.publisher.example/Third-party_Information_Sharing_Checklist.html" + "'>第三方信息共享清单"
                    + "</a>"));

            getinfo.setMovementMethod(LinkMovementMethod.getInstance());

            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            SetDialog(dialog);

            // The dialog is not cancelable, so Back or a tap outside cannot close it without a
            // choice.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            StartMainActivity();
        }
    }

    public void SetDialog(AlertDialog d) {
        curDialog = d;
    }

    public void DestroyDialog() {
        // Guards against the dialog never having been set.
        if (curDialog != null) {
            curDialog.dismiss();
        }
    }

}
