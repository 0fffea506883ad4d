/*
 * A plugin fragment base that applies the global system UI flags to its host activity. It reports
 * page exposure on resume and a rounded stay duration on pause. The page id defaults to null, so
 * reports go under "page_" plus the simple class name unless a subclass returns an id.
 */
package com.tencent.mtgp.app.base;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.bible.saturn.plugin.PluginFragment;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.ReportManager;

import java.util.Map;
import java.util.Properties;

public class BaseFragment extends PluginFragment implements IExposureableUI
{

    private long startTimemilles = 0;

    @Override
    public void beforeAddActivity(Activity act)
    {
        super.beforeAddActivity(act);
        // The host's decor view gets the shared TransformGlobal flags before the fragment is
        // added.
        act.getWindow().getDecorView().setSystemUiVisibility(TransformGlobal.flags);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Start of the timed span that onPause turns into the duration property.
        startTimemilles = System.currentTimeMillis();
        if (isNeedReportPage())
        {
            if (!TextUtils.isEmpty(getPageId()))
            {
                ReportManager.getInstance().reportExposure(this);
            } else
            {
                ReportManager.getInstance().reportExposure(String.format("page_%s", this.getClass().getSimpleName()));
            }
        }
    }

    protected boolean isNeedReportPage()
    {
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (isNeedReportPage())
        {
            ReportManager.PropertiesBuilder builder = ReportManager.PropertiesBuilder.create();
            builder.addProperties(getPageDurationReport());
            // Rounded to the nearest second. 1499 ms gives 1.999, cast to 1; 1500 ms gives 2.0,
            // cast to 2.
            builder.addProperty("duration", (int)((System.currentTimeMillis() - startTimemilles) / 1000.0F + 0.5F));

            Properties properties = builder.build();
            // Uses the same id choice as onResume, so the hide and duration events match the
            // exposure.
            if (!TextUtils.isEmpty(getPageId()))
            {
                ReportManager.getInstance().reportPageHide(this);
                ReportManager.getInstance().reportExposure(this, "PAGE_DURATION", properties);
            } else
            {
                String pageId = String.format("page_%s", this.getClass().getSimpleName());
                ReportManager.getInstance().reportPageHide(pageId);
                ReportManager.getInstance().reportExposure(pageId, "PAGE_DURATION", properties);
            }
        }


        // Reset so the next span only starts at the next onResume.
        startTimemilles = 0;
    }

    protected Map<String, String> getPageDurationReport()
    {
        return null;
    }

    @Override
    public String getPageId()
    {
        return null;
    }

    @Override
    public String getLastPage()
    {
        return null;
    }
}
