/*
 * Forwards card-panel exposure events, with or without a Properties payload, to the ReportManager
 * singleton; the private constructor keeps this a static-only helper.
 */
package com.tencent.mtgp;

import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.ReportManager;

import java.util.Properties;

public final class CardReport{

    private CardReport(){

    }


    public static void report(IExposureableUI ui, String evenId){
        ReportManager.getInstance().reportExposure(ui,evenId);

    }

    public static void report(IExposureableUI ui, String evenId,Properties properties){
        ReportManager.getInstance().reportExposure(ui,evenId,properties);
    }

}
