// Stand-in for the maker's sign-in SDK (MSDK) API: reports both platforms installed and records each share it is asked for.
package com.tencent.msdk.api;

import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WGPlatform {
    /** Each share request, as [method name, arguments...], oldest first. */
    public static final List<List<Object>> sent = Collections.synchronizedList(new ArrayList<List<Object>>());

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        return platform == EPlatform.ePlatform_Weixin || platform == EPlatform.ePlatform_QQ;
    }

    public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
        sent.add(Arrays.<Object>asList("WGSendToQQ", scene, title, desc, url, imgUrl, imgUrlLen));
    }

    public static void WGSendToWeixinWithUrl(eWechatScene scene, String title, String desc, String url, String mediaTagName,
                                             byte[] thumbImgData, int thumbImgDataLen, String messageExt) {
        sent.add(Arrays.<Object>asList("WGSendToWeixinWithUrl", scene, title, desc, url, mediaTagName, thumbImgData, thumbImgDataLen, messageExt));
    }
}
