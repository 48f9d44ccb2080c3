/*
 * Issues the live-course network calls: password check, watch permission, entering, leaving and
 * polling a room, the paged live list, live details and share recording. Each public method builds
 * one request with CommonRequestBuilder or PageRequestBuilder, adds the token map from
 * makerTokenMap plus its own parameters, attaches a converter that turns the response's "data"
 * object into a Live (or into nothing for Void calls), and calls enqueue. Results reach the caller
 * only through the supplied callback. Entering, leaving and polling a room post to one URL and
 * differ only in the "operation" parameter (1, 2 and 3).
 */
package com.evberio.clm.service.live.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached only through getInstance, because the constructor is private.
 */
public class LiveBizImpl extends BasicBizImpl implements ILiveBiz {

    /**
     * Created when the class is initialised and returned unchanged by every getInstance call.
     */
    private static ILiveBiz sInstance = new LiveBizImpl();

    private LiveBizImpl() {
    }

    public static ILiveBiz getInstance() {
        return sInstance;
    }

    @Override
    public void checkLivePassword(long liveId, final String password, final ResponseCallback<Void> callback) {
        // Ids of zero or below never reach the server. The callback only gets onRequestFinish,
        // with no success or failure call, and the method returns; for example, liveId 0 ends here
        // without a request.
        if (liveId <= 0) {
            if (callback != null) {
                callback.onRequestFinish();
            }
            return;
        }
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getCheckLivePasswordUrl())
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public Void parse(String response) {
                        // A wrong password is reported by throwing out of parse rather than by the
                        // return value. A missing "data" object, or any isError other than 1,
                        // yields null, which is the normal result for this Void call.
                        JSONObject object = JSONObject.parseObject(response);
                        JSONObject dataJson = object.getJSONObject("data");

                        Void v = null;
                        if (dataJson != null) {
                            if (dataJson.containsKey("isError") && dataJson.getIntValue("isError") == 1) { // 密码不正确
                                throw new PasswordIncorrectException();
                            }
                        }

                        return v;
                    }
                })
                .callback(callback)
                .addParams(makerTokenMap())
                .addParam("id", liveId)
                .addParam("passwd", password)
                .build().enqueue();
    }

    @Override
    public void checkUserLiveWatchPermission(ResponseCallback<Void> callback) {
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getCheckUserLiveWatchPermissionUrl())
                .addParams(makerTokenMap())
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public Void parse(String response) {
                        JSONObject object = JSONObject.parseObject(response);
                        JSONObject dataJson = object.getJSONObject("data");

                        Void v = null;
                        if (dataJson != null) {
                            // Any nonzero isError is a refusal. The reason comes from the
                            // top-level "message" field, not from "data": isError 2 with message
                            // "x" throws LiveWatchException(2, "x"), while an empty or absent
                            // message throws GeneralException instead. An absent isError, or a
                            // value of 0, returns null.
                            if (dataJson.containsKey("isError")) {
                                int isError = dataJson.getIntValue("isError");
                                if (isError != 0) {
                                    String message = getStringValue(object, "message");
                                    if (TextUtils.isEmpty(message)) {
                                        throw new GeneralException("Server did not say why");
                                    }
                                    throw new LiveWatchException(isError, message);
                                }
                            }
                        }
                        return v;
                    }
                })
                .callback(callback)
                .build().enqueue();
    }

    /**
     * Tells the server the user joined the room (operation 1) and reads the room's schedule
     * strings and its current and maximum head counts from "data". exitLiveRoom and
     * queryLiveWatchOnlineUserCount post to the same URL, with operations 2 and 3.
     */
    @Override
    public void enterLiveRoom(long liveId, ResponseCallback<Live> callback) {
        new CommonRequestBuilder<Live>()
                .callback(callback)
                .url(RequestUrlManager.getLiveOnlineUserUrl())
                .addParams(makerTokenMap())
                .converter(new BaseCallConverter<Live>() {
                    @Override
                    public Live parse(String response) {
                        JSONObject object = JSONObject.parseObject(response);
                        JSONObject dataJson = object.getJSONObject("data");

                        // Stays null when the response has no "data" object, so callers must allow
                        // a null Live.
                        Live live = null;
                        if (dataJson != null) {
                            live = new Live();
                            live.setStartDateStr(getStringValue(dataJson, "liveStartdate"));
                            live.setEndDateStr(getStringValue(dataJson, "liveEnddate"));
                            live.setCurrentPeopleCount(getIntValue(dataJson, "currentPeopleCount"));
                            live.setMaxPeopleCount(getIntValue(dataJson, "maxPeopleCount"));
                        }
                        return live;
                    }
                })
                .addParam("id", liveId)
                .addParam("operation", 1)
                .build().enqueue();
    }

    /**
     * Same request and parsing as enterLiveRoom, but with operation 2 and the watchTime supplied
     * by the caller. The returned Live carries only the dates and counts; its id is not set.
     */
    @Override
    public void exitLiveRoom(long liveId, long watchTime, ResponseCallback<Live> callback) {
        new CommonRequestBuilder<Live>()
                .callback(callback)
                .url(RequestUrlManager.getLiveOnlineUserUrl())
                .addParams(makerTokenMap())
                .converter(new BaseCallConverter<Live>() {
                    public Live parse(String response) {
                        JSONObject object = JSONObject.parseObject(response);
                        JSONObject dataJson = object.getJSONObject("data");

                        Live live = null;
                        if (dataJson != null) {
                            live = new Live();
                            live.setStartDateStr(getStringValue(dataJson, "liveStartdate"));
                            live.setEndDateStr(getStringValue(dataJson, "liveEnddate"));
                            live.setCurrentPeopleCount(getIntValue(dataJson, "currentPeopleCount"));
                            live.setMaxPeopleCount(getIntValue(dataJson, "maxPeopleCount"));
                        }
                        return live;
                    }
                })
                .addParam("id", liveId)
                .addParam("operation", 2)
                .addParam("watchTime", watchTime)
                .build().enqueue();
    }

    /**
     * Loads one page of live records. PageRequestBuilder receives the page number and size, and
     * the override only supplies parseArray, which turns data.list into Live objects.
     */
    @Override
    public void getAllLiveList(int pageNo, int pageSize, PageConverter.PageResponseCallback<Live> callback) {
        new PageRequestBuilder<Live>(pageNo, pageSize)
                .url(RequestUrlManager.getLiveRecordUrl())
                .converter(new PageConverter<Live>() {
                    @Override
                    protected java.util.List<Live> parseArray(String root) {
                        JSONObject obj = JSONObject.parseObject(root);
                        JSONObject dataObj = obj.getJSONObject("data");

                        // A missing "data" object and a missing or empty "list" both return null
                        // rather than an empty list, so an empty page and a response without data
                        // give the same result.
                        if (dataObj == null) {
                            return null;
                        }
                        JSONArray listJson = dataObj.getJSONArray("list");
                        if (listJson == null || listJson.isEmpty()) {
                            return null;
                        }

                        Live info;
                        List<Live> lives = new ArrayList<Live>();

                        // The size is read once before the loop, and entries are visited in server
                        // order, so the list keeps that order.
                        for (int i = 0, c = listJson.size(); i < c; i++) {
                            JSONObject liveJson = listJson.getJSONObject(i);
                            // Null array entries are skipped, so the result can be shorter than
                            // the array: 10 entries with one null give 9 lives.
                            if (liveJson != null) {
                                info = new Live();
                                info.setId(getLongValue(liveJson, "id"));
                                info.setTitle(getStringValue(liveJson, "title"));
                                info.setTeacherName(getStringValue(liveJson, "teacherName"));
                                // Server flags become true only for the value exactly 1.
                                // openAndroid 1 sets toSchoolAll, userIsComment 1 marks the live
                                // as evaluated, and 0 or any other number leaves both false.
                                info.setToSchoolAll(getIntValueNoNull(liveJson, "openAndroid") == 1);
                                info.setLiveId(getStringValue(liveJson, "livePlayid"));
                                info.setLiveUrl(getStringValue(liveJson, "videoLiveUrl"));
                                info.setLiveStartDate(getLongValue(liveJson, "liveStartdate"));
                                info.setLiveEndDate(getLongValue(liveJson, "liveEnddate"));
                                info.setCurrentState(getIntValueNoNull(liveJson, "currentState"));
                                info.setCurrentPeopleCount(getIntValueNoNull(liveJson, "currentPeopleCount"));

                                int userIsComment = getIntValueNoNull(liveJson, "userIsComment"); // 1=已评论

                                info.setEvaluate(userIsComment == 1);
                                info.setScore(getDoubleValueNoNull(liveJson, "score"));
                                info.setRecordPlayCount(getIntValue(liveJson, "recordPlayCount"));
                                // watchTimes is written directly and copies recordPlayCount, so
                                // both fields hold the same play count for list items.
                                info.watchTimes = info.recordPlayCount;

                                lives.add(info);
                            }
                        }
                        return lives;
                    }
                })
                .callback(callback)
                .addParams(makerTokenMap())
                .build().enqueue();
    }

    @Override
    public void getLiveDetails(final long liveId, ResponseCallback<Live> callback) {
        // Same guard as checkLivePassword: a non-positive id only triggers onRequestFinish, and no
        // request is made.
        if (liveId <= 0) {
            if (callback != null) {
                callback.onRequestFinish();
            }
            return;
        }
        new CommonRequestBuilder<Live>()
                .url(RequestUrlManager.getLiveRecordDetailsUrl())
                .converter(new BaseCallConverter<Live>() {

                    @Override
                    public Live parse(String root) {
                        JSONObject obj = JSONObject.parseObject(root);
                        JSONObject dataJson = obj.getJSONObject("data");

                        if (dataJson == null) {
                            return null;
                        }

                        // The id comes from the method argument, not from the response, so the
                        // returned Live always carries the requested id.
                        Live info = new Live();
                        info.setId(liveId);
                        // The password string from the response is stored directly in the passwd
                        // field.
                        info.passwd = getStringValue(dataJson, "passwd");
                        info.setTeacherName(getStringValue(dataJson, "teacherName"));
                        info.setTeacherSummary(getStringValue(dataJson, "teacherSummary"));
                        info.setTeacherIconUrl(getStringValue(dataJson, "teacherIcon"));
                        info.setTitle(getStringValue(dataJson, "title"));
                        info.setContent(getStringValue(dataJson, "summary"));

                        info.setLiveUrl(getStringValue(dataJson, "videoLiveUrl"));
                        info.setLiveId(getStringValue(dataJson, "livePlayid"));
                        info.setLiveStartDate(getLongValue(dataJson, "liveStartdate"));
                        info.setLiveEndDate(getLongValue(dataJson, "liveEnddate"));
                        // isOpenPassword and isComment become true only for the value 1.
                        info.setIsOpenPassword(getIntValueNoNull(dataJson, "isOpenPassword") == 1);
                        info.setCurrentPeopleCount(getIntValue(dataJson, "currentPeopleCount"));
                        info.setMaxPeopleCount(getIntValue(dataJson, "maxPeopleCount"));
                        info.setCurrentState(getIntValueNoNull(dataJson, "currentState"));
                        info.setWatchTime(getIntValue(dataJson, "watchTime"));
                        info.setIsComment(getIntValueNoNull(dataJson, "isComment") == 1);
                        info.setScore(getDoubleValueNoNull(dataJson, "score"));
                        info.setRecordPlayCount(getIntValue(dataJson, "recordPlayCount"));
                        // The rating summary maps commentNum to evaluateSum and commentScore to
                        // evaluateScore, and fivesNum through onesNum to the five per-level
                        // counts.
                        info.setEvaluateSum(getIntValueNoNull(dataJson, "commentNum"));
                        info.setEvaluateScore(getDoubleValueNoNull(dataJson, "commentScore"));
                        info.setEvaluateFivesNum(getIntValueNoNull(dataJson, "fivesNum"));
                        info.setEvaluateFoursNum(getIntValueNoNull(dataJson, "foursNum"));
                        info.setEvaluateThreesNum(getIntValueNoNull(dataJson, "threesNum"));
                        info.setEvaluateTwosNum(getIntValueNoNull(dataJson, "twosNum"));
                        info.setEvaluateOnesNum(getIntValueNoNull(dataJson, "onesNum"));

                        return info;
                    }
                })
                .callback(callback)
                .addParams(makerTokenMap())
                .addParam("id", liveId)
                .build().enqueue();
    }

    /**
     * Polls the room with operation 3. The response's maxPeopleCount is stored as the watch people
     * count, not as the max people count, and no schedule strings are read.
     */
    @Override
    public void queryLiveWatchOnlineUserCount(long liveId, ResponseCallback<Live> callback) {
        new CommonRequestBuilder<Live>()
                .callback(callback)
                .url(RequestUrlManager.getLiveOnlineUserUrl())
                .addParams(makerTokenMap())
                .converter(new BaseCallConverter<Live>() {
                    @Override
                    public Live parse(String response) {
                        JSONObject object = JSONObject.parseObject(response);
                        JSONObject dataJson = object.getJSONObject("data");

                        Live live = null;
                        if (dataJson != null) {
                            live = new Live();
                            live.setCurrentPeopleCount(getIntValue(dataJson, "currentPeopleCount"));
                            live.setWatchPeopleCount(getIntValue(dataJson, "maxPeopleCount"));
                        }
                        return live;
                    }
                })
                .addParam("id", liveId)
                .addParam("operation", 3)
                .build().enqueue();
    }

    /**
     * Records a share with operation 2 on the share URL. The empty anonymous BaseCallConverter
     * keeps the base class's parsing for this Void result.
     */
    @Override
    public void recordLiveShare(long liveId, ResponseCallback<Void> callback) {
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getLiveShareRecordUrl())
                .addParams(makerTokenMap())
                .addParam("id", liveId)
                .addParam("operation", 2)
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(callback)
                .build().enqueue();
    }
}
