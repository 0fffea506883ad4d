/*
 * Builds the expanded floating connection panel as a vertical layout. The top row holds four
 * equal-width tiles (BLE/GCM, HID, SPP, hide) with 1dp dividers between them. Below a horizontal
 * divider sits a strip with a status line and a Bluetooth-settings button. Icons are read from
 * assets as streams, decoded into drawables, and closed once the build ends. Tile clicks read the
 * shared static connection flags in MyWindowManager and call BluetoothInstance to connect,
 * disconnect or start Bluetooth. A HID-connection query sets those flags and refreshes the tile
 * and status texts through updateConnectionTexts, and the constructor ends by calling
 * initBluetooth.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.HidConncetUtil;
import com.xj.gamesir.sdk.bluetooth.InputDeviceUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class FloatWindowBigView extends LinearLayout {

	/**
	 * width of float window
	 */
	public static int viewWidth;

	/**
	 * height of float window
	 */
	public static int viewHeight;

	/**
	 * Kept from the constructor's context and used only to open the icon assets.
	 */
	private AssetManager assetManager;

	/**
	 * Multiplies dp by display density and adds 0.5 so the int cast rounds to nearest instead of
	 * truncating; e.g. 360dp at density 2.75 is 990.0 + 0.5 = 990.5, giving 990px.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public FloatWindowBigView(final Context context) {
		super(context);
		assetManager = context.getAssets();
		// Declared outside the try so the close blocks after it can reach whichever streams were
		// opened; a stream whose open never ran stays null and its close throws into an empty
		// catch.
		InputStream hidIconStream=null,sppIconStream=null,helpIconStream=null,hideIconStream=null,settingIconStream = null;
		setOrientation(LinearLayout.VERTICAL);
		// The panel is 360 x 150 dp; the children below add up to a 100dp tile row, a 1dp divider
		// and a 50dp bottom strip.
		int bigwinwidth = dip2px(context, 360);
		int bigwinheight = dip2px(context, 150);
		LinearLayout.LayoutParams BigWinlp = new LinearLayout.LayoutParams(bigwinwidth, bigwinheight);
		try {
			hidIconStream = assetManager.open("gamesir_conn_hid.png");
			sppIconStream = assetManager.open("gamesir_conn_spp.png");
			helpIconStream = assetManager.open("gamesir_conn_help.png");
			hideIconStream = assetManager.open("gamesir_conn_hide.png");
			settingIconStream = assetManager.open("gamesir_bluetoothsetting.png");//通用设置图标

			// Must be set before the end of the constructor, which reads this panel's width and
			// height back from these layout params.
			setLayoutParams(BigWinlp);
			GradientDrawable Bigroundbgdraw=new GradientDrawable();
			Bigroundbgdraw.setShape(GradientDrawable.RECTANGLE);
			Bigroundbgdraw.setColor(Color.parseColor("#C0211b1a"));
			Bigroundbgdraw.setCornerRadius(20);
			Bigroundbgdraw.setStroke(dip2px(context, 1), Color.parseColor("#FFEBEBEB"));
			setBackground(Bigroundbgdraw);
			LinearLayout Biglayout=new LinearLayout(context);
			LinearLayout.LayoutParams Biglp =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context, 100));
			Biglayout.setOrientation(LinearLayout.HORIZONTAL);
			Biglayout.setGravity(Gravity.CENTER);

			//selector
			GradientDrawable rounddrawpre = new GradientDrawable();
			rounddrawpre.setShape(GradientDrawable.RECTANGLE);
			// Radii come as x/y pairs for top-left, top-right, bottom-right, bottom-left, so this
			// highlight rounds only the top-left corner. It matches the panel's 20px corner, which
			// suits the leftmost tile; the hide highlight below rounds only the top-right.
			rounddrawpre.setCornerRadii(new float[]{20,20, 0, 0, 0, 0, 0, 0});
			rounddrawpre.setColor(Color.parseColor("#FFFD8900"));
			GradientDrawable rounddrawspp = new GradientDrawable();
			rounddrawspp.setShape(GradientDrawable.RECTANGLE);
			rounddrawspp.setColor(Color.parseColor("#FFFD8900"));
			GradientDrawable rounddrawhide = new GradientDrawable();
			rounddrawhide.setShape(GradientDrawable.RECTANGLE);
			rounddrawhide.setCornerRadii(new float[]{0, 0, 20,20, 0, 0, 0, 0});
			rounddrawhide.setColor(Color.parseColor("#FFFD8900"));

			// Only pressed, focused and selected states are registered and there is no default
			// entry, so a tile has no background of its own at rest and shows the orange fill only
			// while one of those states holds.
			StateListDrawable bleBg = new StateListDrawable();
			bleBg.addState(View.PRESSED_STATE_SET,rounddrawpre);
			bleBg.addState(View.FOCUSED_STATE_SET,rounddrawpre);
			bleBg.addState(View.SELECTED_STATE_SET,rounddrawpre);

			// hidBg1 and hidBg2 are separate state lists with the same square orange fill, one for
			// the HID tile and one for the SPP tile.
			StateListDrawable hidBg1 = new StateListDrawable();
			hidBg1.addState(View.PRESSED_STATE_SET,rounddrawspp);
			hidBg1.addState(View.FOCUSED_STATE_SET,rounddrawspp);
			hidBg1.addState(View.SELECTED_STATE_SET,rounddrawspp);

			StateListDrawable hidBg2 = new StateListDrawable();
			hidBg2.addState(View.PRESSED_STATE_SET,rounddrawspp);
			hidBg2.addState(View.FOCUSED_STATE_SET,rounddrawspp);
			hidBg2.addState(View.SELECTED_STATE_SET,rounddrawspp);

			StateListDrawable hiddenBg = new StateListDrawable();
			hiddenBg.addState(View.PRESSED_STATE_SET,rounddrawhide);
			hiddenBg.addState(View.FOCUSED_STATE_SET,rounddrawhide);
			hiddenBg.addState(View.SELECTED_STATE_SET,rounddrawhide);
			//ble
			LinearLayout bleconnlayout=new LinearLayout(context);
			// Zero width with weight 1 makes the four tiles split the row's width equally after
			// the three 1dp dividers take theirs.
			LinearLayout.LayoutParams blelp =new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			blelp.weight=1;
			bleconnlayout.setGravity(Gravity.CENTER);
			bleconnlayout.setClickable(true);
			bleconnlayout.setOrientation(LinearLayout.VERTICAL);
			bleconnlayout.setBackground(bleBg);
			TextView blestatus = new TextView(context);
			LinearLayout.LayoutParams txt_params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			blestatus.setTextColor(Color.WHITE);
			blestatus.setId(10004);
			blestatus.setText("连接");blestatus.setGravity(Gravity.CENTER);

			ImageView bleimage = new ImageView(context);
			int blewidth = dip2px(context, 60);
			int bleheight = dip2px(context, 40);
			LinearLayout.LayoutParams blelp2 =new LinearLayout.LayoutParams(blewidth,bleheight);
			bleimage.setBackground(inputStream2Drawable(helpIconStream));
			// Without the BLE feature the tile is disabled, so its click listener does not fire,
			// and it shows the unsupported label. Otherwise a "recommended" badge is placed above
			// its icon.
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				// Device does not support Bluetooth LE.
				bleconnlayout.setEnabled(false);
				bleconnlayout.setGravity(Gravity.CENTER);
				blestatus.setText("不支持GCM");
			}else {
				GradientDrawable recommenddraw = new GradientDrawable();
				recommenddraw.setShape(GradientDrawable.RECTANGLE);
				recommenddraw.setColor(Color.parseColor("#C0FF0000"));
				recommenddraw.setCornerRadius(20);
				TextView recommendtv = new TextView(context);
				LinearLayout.LayoutParams rcmd_params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				rcmd_params.gravity= Gravity.RIGHT|Gravity.TOP;
				rcmd_params.rightMargin=dip2px(context, 8);
				rcmd_params.topMargin=dip2px(context, 8);
				// The negative bottom margin pulls the icon up into the badge; dip2px truncates
				// toward zero for negatives, e.g. -5dp at density 2 is -10 + 0.5 = -9.5, giving
				// -9px.
				rcmd_params.bottomMargin=dip2px(context, -5);
				recommendtv.setTextColor(Color.WHITE);
				recommendtv.setText("推荐");
				recommendtv.setTextSize(10);
				recommendtv.setPadding(15, 3, 15, 3);
				recommendtv.setBackground(recommenddraw);
				// Top-aligned rather than centred so the badge sits at the top and the icon and
				// label follow below it.
				bleconnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
				bleconnlayout.addView(recommendtv,rcmd_params);
			}
			//ble
			bleconnlayout.addView(bleimage,blelp2);
			bleconnlayout.addView(blestatus,txt_params);

			//hid
			LinearLayout hidconnlayout=new LinearLayout(context);
			LinearLayout.LayoutParams hidlp =new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			hidlp.weight=1;
			// This test is the exact negation of the badge test further down, so the HID tile is
			// top-aligned only when it gets the badge.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || !(FloatWindowConfig.getRecommendHID() && MyWindowManager.isHIDSupport)) {
				hidconnlayout.setGravity(Gravity.CENTER);
			}else{
				hidconnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			hidconnlayout.setClickable(true);
			hidconnlayout.setOrientation(LinearLayout.VERTICAL);

			hidconnlayout.setBackground(hidBg1);
			TextView hidstatus = new TextView(context);
			LinearLayout.LayoutParams txt_params2 =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			hidstatus.setTextColor(Color.WHITE);
			hidstatus.setId(10001);
			hidstatus.setText("连接");hidstatus.setGravity(Gravity.CENTER);

			ImageView hidimage = new ImageView(context);
			int w = dip2px(context, 60);
			int h = dip2px(context, 40);
			LinearLayout.LayoutParams lp2 =new LinearLayout.LayoutParams(w,h);
			hidimage.setBackground(inputStream2Drawable(hidIconStream));
			// The HID badge appears only on devices without BLE whose config recommends HID and
			// where HID is supported.
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && (FloatWindowConfig.getRecommendHID() && MyWindowManager.isHIDSupport)){

				GradientDrawable recommenddraw = new GradientDrawable();
				recommenddraw.setShape(GradientDrawable.RECTANGLE);
				recommenddraw.setColor(Color.parseColor("#C0FF0000"));
				recommenddraw.setCornerRadius(20);
				TextView recommendtv = new TextView(context);
				LinearLayout.LayoutParams rcmd_params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				rcmd_params.gravity= Gravity.RIGHT|Gravity.TOP;
				rcmd_params.rightMargin=dip2px(context, 8);
				rcmd_params.topMargin=dip2px(context, 8);
				rcmd_params.bottomMargin=dip2px(context, -5);
				recommendtv.setTextColor(Color.WHITE);
				recommendtv.setText("推荐");
				recommendtv.setTextSize(10);
				recommendtv.setPadding(15, 3, 15, 3);
				recommendtv.setBackground(recommenddraw);
				hidconnlayout.addView(recommendtv,rcmd_params);
			}
			//hid
			hidconnlayout.addView(hidimage,lp2);
			hidconnlayout.addView(hidstatus,txt_params2);

			//spp
			LinearLayout sppconnlayout=new LinearLayout(context);
			LinearLayout.LayoutParams spplp =new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			spplp.weight=1;
			// This is the negation of the SPP badge test below, so the tile is top-aligned exactly
			// when it carries the badge.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || MyWindowManager.isHIDSupport){
				sppconnlayout.setGravity(Gravity.CENTER);
			}else{
				sppconnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			sppconnlayout.setClickable(true);
			sppconnlayout.setOrientation(LinearLayout.VERTICAL);
			sppconnlayout.setBackground(hidBg2);
			TextView sppstatus = new TextView(context);
			LinearLayout.LayoutParams txt_params3 =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			sppstatus.setTextColor(Color.WHITE);
			sppstatus.setId(10002);
			sppstatus.setText("连接");
			sppstatus.setGravity(Gravity.CENTER);

			ImageView sppimage = new ImageView(context);
			int width = dip2px(context, 60);
			int height = dip2px(context, 40);
			LinearLayout.LayoutParams lp3 =new LinearLayout.LayoutParams(width,height);
			sppimage.setBackground(inputStream2Drawable(sppIconStream));
			// SPP is recommended only when neither BLE nor HID is available. With no BLE, HID
			// supported but not recommended by config, neither this nor the HID badge appears.
			if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && !MyWindowManager.isHIDSupport){
				GradientDrawable recommenddraw = new GradientDrawable();
				recommenddraw.setShape(GradientDrawable.RECTANGLE);
				recommenddraw.setColor(Color.parseColor("#C0FF0000"));
				recommenddraw.setCornerRadius(20);
				TextView recommendtv = new TextView(context);
				LinearLayout.LayoutParams rcmd_params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				rcmd_params.gravity= Gravity.RIGHT|Gravity.TOP;
				rcmd_params.rightMargin=dip2px(context, 8);
				rcmd_params.topMargin=dip2px(context, 8);
				rcmd_params.bottomMargin=dip2px(context, -5);
				recommendtv.setTextColor(Color.WHITE);
				recommendtv.setText("推荐");
				recommendtv.setTextSize(10);
				recommendtv.setPadding(15, 3, 15, 3);
				recommendtv.setBackground(recommenddraw);
				sppconnlayout.addView(recommendtv,rcmd_params);
			}
			sppconnlayout.addView(sppimage,lp3);
			sppconnlayout.addView(sppstatus,txt_params3);

			//hide
			LinearLayout hidelayout=new LinearLayout(context);
			LinearLayout.LayoutParams hidelp =new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			hidelp.weight=1;
			hidelayout.setGravity(Gravity.CENTER);
			hidelayout.setClickable(true);
			hidelayout.setOrientation(LinearLayout.VERTICAL);
			hidelayout.setBackground(hiddenBg);
			TextView hidetip = new TextView(context);//隐藏
			LinearLayout.LayoutParams txt_params4 =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			hidetip.setTextColor(Color.WHITE);
			hidetip.setText("隐藏");
			hidetip.setGravity(Gravity.CENTER);
			ImageView hideimage = new ImageView(context);
			int w1 = dip2px(context, 60);
			int h1 = dip2px(context, 40);
			LinearLayout.LayoutParams lp5 =new LinearLayout.LayoutParams(w1,h1);
			hideimage.setBackground(inputStream2Drawable(hideIconStream));
			hidelayout.addView(hideimage,lp5);
			hidelayout.addView(hidetip,txt_params4);

			//setting
			RelativeLayout setrlayout = new RelativeLayout(context);
			LinearLayout.LayoutParams setlayoutlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context, 50));
			ImageButton setbtn = new ImageButton(context);
			int wset = dip2px(context, 16);
			int hset = dip2px(context, 16);
			RelativeLayout.LayoutParams setlp5 =new RelativeLayout.LayoutParams(wset,hset);
			setlp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			setlp5.addRule(RelativeLayout.CENTER_VERTICAL);
			setlp5.rightMargin = dip2px(context, 10);
			setbtn.setBackground(inputStream2Drawable(settingIconStream));
			// Closes the panel before opening the system Bluetooth settings. NEW_TASK is added
			// because the context passed in is not required to be an Activity.
			setbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyWindowManager.removeBigWindow(context);
					Intent blesetting = new Intent(
							android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					blesetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(blesetting);
				}
			});
			//tip connmode
			TextView tipmode = new TextView(context);
			tipmode.setId(10003);
			tipmode.setText("请在上方选择手柄连接模式");
			tipmode.setTextColor(Color.WHITE);
			tipmode.setGravity(Gravity.CENTER);
			// The prompt fills the whole strip and is centred in it, and it is the text the status
			// line overwrites once a connection flag is set.
			RelativeLayout.LayoutParams Rlp =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			Rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

			setrlayout.addView(setbtn,setlp5);
			setrlayout.addView(tipmode,Rlp);

			final View sett1 = new View(context);
			int w2=dip2px(context, 1);
			// These params are reused by the three vertical dividers, so any change to them
			// affects all three.
			LinearLayout.LayoutParams strlp = new LinearLayout.LayoutParams(w2,ViewGroup.LayoutParams.MATCH_PARENT);
			sett1.setBackgroundColor(Color.parseColor("#38D9DED9"));
			sett1.setLayoutParams(strlp);
			final View sett2 = new View(context);
			sett2.setBackgroundColor(Color.parseColor("#38D9DED9"));
			sett2.setLayoutParams(strlp);
			final View sett3 = new View(context);
			sett3.setBackgroundColor(Color.parseColor("#38D9DED9"));
			sett3.setLayoutParams(strlp);
			final View sett4 = new View(context);
			int h2=dip2px(context, 1);
			LinearLayout.LayoutParams sett4lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h2);
			sett4.setBackgroundColor(Color.parseColor("#38D9DED9"));
			sett4.setLayoutParams(sett4lp);

			// The order of addition fixes the tiles left to right as BLE, HID, SPP, hide, with a
			// divider between each pair.
			Biglayout.addView(bleconnlayout,blelp);//ble
			Biglayout.addView(sett1);
			Biglayout.addView(hidconnlayout,hidlp);//hid
			Biglayout.addView(sett2);
			Biglayout.addView(sppconnlayout,spplp);//spp
			Biglayout.addView(sett3);
			Biglayout.addView(hidelayout, hidelp);//hide

			// Stacked top to bottom as the tile row, the horizontal divider and the settings
			// strip.
			addView(Biglayout,Biglp);
			addView(sett4);
			addView(setrlayout, setlayoutlp);//设置按钮，在底部
			//hid
			hidconnlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// If Bluetooth is off, the click only starts it; otherwise it toggles HID
					// according to the shared flag. The tile label is not changed here; it changes
					// only through updateConnectionTexts.
					BluetoothInstance bluetoothInstance=BluetoothInstance.getInstance();
					if(bluetoothInstance.isOn()) {
						if (MyWindowManager.isHIDConnnected) {
							bluetoothInstance.disConnectHID(context);
						} else {
							bluetoothInstance.autoConnectToHID(context);
						}
					}else{
						bluetoothInstance.initBluetooth();
					}
				}
			});
			//spp
			sppconnlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same flow as the HID tile, keyed on the SPP flag.
					BluetoothInstance bluetoothInstance=BluetoothInstance.getInstance();
					if(bluetoothInstance.isOn()) {
						if (MyWindowManager.isSPPConnnected) {
							bluetoothInstance.disConnectSPP(context);
						} else {
							bluetoothInstance.autoConnectToSPP(context);
						}
					}else{
						bluetoothInstance.initBluetooth();
					}
				}
			});
			//ble
			bleconnlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike HID and SPP, this toggles on the BLE flag alone without first
					// checking whether Bluetooth is on.
					if(MyWindowManager.isBLEConnnected){
						BluetoothInstance.getInstance().disConnectBLE(context);
					}else{
						BluetoothInstance.getInstance().autoConnectToBLE(context);
					}
				}
			});
			//hide
			hidelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes this panel; the small window comes back only when the config enables
					// the connect icon.
					MyWindowManager.removeBigWindow(context);
					if(FloatWindowConfig.displayConnectIcon){
						MyWindowManager.createSmallWindow(context);
					}
				}
			});

			// For each listed device whose name passes the HID name check, this sets the HID flag
			// and stores the name, so with two matches the later one's name is kept. After the
			// loop it refreshes the input-device list and the texts again, so labels update even
			// for an empty list. This callback sets the HID flag but never clears it.
			new HidConncetUtil(context.getApplicationContext()).getHidConncetList( new HidConncetUtil.GetHidConncetListListener() {
				@Override
				public void getSuccess(ArrayList<BluetoothDevice> devicelist) {
					for(BluetoothDevice dev : devicelist){
						if(GamesirUtil.checkHidDeviceName(dev.getName())){
						MyWindowManager.isHIDConnnected = true;
						MyWindowManager.conn_dev_name = dev.getName();
						updateConnectionTexts(tipmode,hidstatus,sppstatus,blestatus);
						}
					}
					InputDeviceUtil.updateInputDeviceList(context);
					updateConnectionTexts(tipmode,hidstatus,sppstatus,blestatus);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(GamesirUtil.LOGTAG,e.toString());
		}
		// These are static, so each new panel overwrites them with its own pixel size; at density
		// 2 that is 720 x 300.
		viewWidth = this.getLayoutParams().width;
		viewHeight = this.getLayoutParams().height;

		// Each close has its own try so one failure or null stream doesn't stop the other streams
		// from being closed.
		try {
			hidIconStream.close();
		} catch (Exception e) {
		}
		try {
			sppIconStream.close();
		} catch (Exception e) {
		}
		try {
			helpIconStream.close();
		} catch (Exception e) {
		}
		try {
			hideIconStream.close();
		} catch (Exception e) {
		}
		try {
			settingIconStream.close();
		} catch (Exception e) {
		}

		// Runs at the end of every construction, after the click listeners are attached.
		BluetoothInstance bluetoothInstance=BluetoothInstance.getInstance();
		bluetoothInstance.initBluetooth();
	}

	/**
	 * Decodes the whole stream into a bitmap and wraps it. Because callers use the result as a
	 * view background, it is stretched to the view's fixed 60 x 40 dp or 16 x 16 dp bounds.
	 */
	public Drawable inputStream2Drawable(InputStream inputstream) {
		return bitmap2Drawable(InputStream2Bitmap(inputstream));
	}

	public Drawable bitmap2Drawable(Bitmap mbitmap) {
		return new BitmapDrawable(mbitmap);
	}

	public Bitmap InputStream2Bitmap(InputStream is) {
		// BitmapFactory returns null when the stream can't be decoded, and that null passes
		// through to the drawable wrapper.
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * Each tile label shows "disconnect" when its flag is set and "connect" otherwise. The status
	 * line is written in the order HID, SPP, BLE, USB, so with several flags set the last one
	 * wins: with HID and USB both set it shows the plain connected text. With no flag set the
	 * status line keeps its previous text.
	 */
	private void updateConnectionTexts(TextView statusbtn,TextView hidbtn, TextView sppbtn, TextView blebtn) {

		if (MyWindowManager.isHIDConnnected) {hidbtn.setText("断开"); }else{hidbtn.setText("连接"); }
		if (MyWindowManager.isSPPConnnected) { sppbtn.setText("断开");  } else{sppbtn.setText("连接");}
		if (MyWindowManager.isBLEConnnected) { blebtn.setText("断开");  } else{
			// The BLE tile re-checks the feature so a device without BLE keeps its unsupported
			// label instead of "connect".
			if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				blebtn.setText("不支持GCM");
			}else {
				blebtn.setText("连接");
			}
		}
		if (MyWindowManager.isHIDConnnected){ statusbtn.setText(MyWindowManager.conn_dev_name + " HID模式已连接");}
		if (MyWindowManager.isSPPConnnected){ statusbtn.setText(MyWindowManager.conn_dev_name + " SPP模式已连接");}
		if (MyWindowManager.isBLEConnnected){ statusbtn.setText(MyWindowManager.conn_dev_name + " GCM模式已连接");}
		if (MyWindowManager.isUSBConnnected){ statusbtn.setText(MyWindowManager.conn_dev_name + " 已连接");}
	}
}
