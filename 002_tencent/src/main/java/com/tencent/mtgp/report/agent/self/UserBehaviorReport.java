/*
 * Builds a Behavior from each exposure or page-hide call and passes it to BehaviorReportManager.
 * Calls that take a page object use its page id as the event id and add the previous page id;
 * calls that take a string use that id directly. The sub-event id defaults to PAGE_EXPOSURE or
 * PAGE_HIDE, and the parameters are stored as a JSON string.
 */
package com.tencent.mtgp.report.agent.self;

import android.text.TextUtils;

import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.agent.UserBehaviorReportAgent;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自主进行用户行为数据上报
 */
public class UserBehaviorReport implements UserBehaviorReportAgent {
    String exposureEventId = "PAGE_EXPOSURE";
    String pageHideEventId = "PAGE_HIDE";

    private BehaviorReportManager behaviorReportManager;

    /**
     * Creating the manager also schedules the upload of cached behaviors, so constructing this
     * object starts background work.
     */
    public UserBehaviorReport(){
        behaviorReportManager = new BehaviorReportManager();
    }

    @Override
    public void reportExposure(IExposureableUI app) {
        // A null page is ignored here, but the three-argument overload still records a behavior
        // with null ids.
        if(app == null){
            return;
        }
        reportExposure(app, exposureEventId);
    }

    @Override
    public void reportExposure(String eventId){
        reportExposure(eventId, exposureEventId);
    }

    @Override
    public void reportPageHide(IExposureableUI app){
        if(app == null){
            return;
        }
        reportExposure(app, pageHideEventId);
    }

    @Override
    public void reportPageHide(String eventId){
        reportExposure(eventId, pageHideEventId);
    }

    @Override
    public void reportExposure(IExposureableUI app, String subEventId) {
        reportExposure(app, subEventId, null);
    }



    @Override
    public void reportExposure(IExposureableUI app, String subEventId, Properties params) {
        String pageId = null;
        String lastPage = null;
        if(app != null){
            pageId = app.getPageId();
            lastPage = app.getLastPage();
        }
        recordBehavior(pageId, lastPage, subEventId, params);
    }

	@Override
	public void reportExposure(String eventId, String subEventId) {
		reportExposure(eventId, subEventId, (Properties) null);
	}

	@Override
	public void reportExposure(String eventId, String subEventId, Properties params) {
		recordBehavior(eventId, null, subEventId, params);
	}

    /**
     * For example, reportExposure("home") records eventId "home", subEventId "PAGE_EXPOSURE" and
     * params {"module_id":"home"}. If building the JSON fails, params stays null and the behavior
     * is still reported.
     */
    public void recordBehavior(String eventId, String lastEventId, String subEventId,Properties params){
        Behavior behavior = new Behavior();
        behavior.eventId = eventId;
        behavior.subEventId = subEventId;
        behavior.actionTime = System.currentTimeMillis();
        Properties properties = buildParams(eventId, lastEventId, params);
        if (properties != null && !properties.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject();
                Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
                for (Map.Entry<Object, Object> entry : entrySet) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    if(key != null && value != null){
                        jsonObject.put(key.toString(), value.toString());
                    }
                }
                behavior.params = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        behaviorReportManager.report(behavior);
    }

    /**
     * A Properties object passed in by the caller is filled in place, so module_id and
     * last_module_id end up in the caller's own map. Empty ids are not added.
     */
    private Properties buildParams(String pageId, String lastPage, Properties params) {
        if (params == null) {
            params = new Properties();
        }
        if(!TextUtils.isEmpty(pageId)){
            params.put("module_id", pageId);
        }
        if(!TextUtils.isEmpty(lastPage)){
            params.put("last_module_id", lastPage);
        }
        return params;
    }
}
